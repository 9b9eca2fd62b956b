/*
 * Declares a single callback that receives the current window insets as a WindowInsetsCompat.
 */
package app.insets;

import androidx.core.view.WindowInsetsCompat;

public interface InsetsCallback {
    void onInsetsChanged(WindowInsetsCompat insets);
}
