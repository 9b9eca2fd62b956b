package popup;

import android.view.View;

/**
 * Hears the choice of a popup menu row; position counts the rows (separators not counted).
 */
public interface DroppyClickCallbackInterface {
    void call(View view, int position);
}
