package presentation;

import android.view.View;

/**
 * A screen's presenter: owns the view shown as the activity's content.
 */
public abstract class BasePresenter {
    public abstract View getRootView();
}
