package app.insets;

import androidx.core.view.n0_2;

public interface InsetsCallback {
    /**
     * Gets the insets as an n0_2, the type used here as it stands.
     */
    void onInsetsChanged(n0_2 insets);
}
