/*
 * Declares controls for status and navigation bar tinting, an inset foreground color, system UI
 * visibility, and access to its view group.
 */
package app.insets;

import android.view.ViewGroup;

public interface SystemBarsController {

    void setTintNavigationBar(boolean tint);

    void setTintStatusBar(boolean tint);

    void setInsetForeground(int color);

    void setSystemUIVisible(boolean visible);

    ViewGroup getView();
}
