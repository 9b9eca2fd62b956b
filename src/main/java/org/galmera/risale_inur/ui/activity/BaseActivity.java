package org.galmera.risale_inur.ui.activity;

/**
 * Base of the app's activities. Injection comes from InjectableActivity, which is the generated
 * Hilt base of this class.
 */
public abstract class BaseActivity extends InjectableActivity {
}
