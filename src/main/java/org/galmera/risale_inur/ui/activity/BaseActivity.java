package org.galmera.risale_inur.ui.activity;

import android.content.Intent;

import presentation.BasePresenter;

/**
 * Base of the app's activities. Injection comes from InjectableActivity, which is the generated
 * Hilt base of this class. The habit screens show their presenter's root view through
 * setPresenter and restart themselves with restartActivity.
 */
public abstract class BaseActivity extends InjectableActivity {

    public void setPresenter(BasePresenter presenter) {
        setContentView(presenter.getRootView());
    }

    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
}
