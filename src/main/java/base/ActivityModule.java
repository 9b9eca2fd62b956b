package base;

import android.app.Activity;

/**
 * Hands the activity to the parts of its screen.
 */
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
