package toolbar;

import android.view.View;

import androidx.appcompat.app.ActionBar;

import app.core.PrefsManager;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.main.MainActivity;

/**
 * Puts the main screen's toolbar in the library tab's state when a library fragment creates its
 * options menu (the horizontal styles call it; it also stands for menus.MenuHelper.setup).
 */
public final class ToolbarStyler {

    private ToolbarStyler() {
    }

    public static void apply(MainActivity activity, PrefsManager prefs) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) return;
        // The library fragments stay in the hidden pager while a drawer section is shown; a menu
        // rebuilt for that section must leave the section's title.
        View library = activity.findViewById(R.id.view_pager);
        if (library != null && library.getVisibility() != View.VISIBLE) return;
        actionBar.setTitle(R.string.kutuphane);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }
}
