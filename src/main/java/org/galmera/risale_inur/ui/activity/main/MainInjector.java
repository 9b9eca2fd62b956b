/*
 * The interface that the generated component is cast to, letting InjectableMainActivity inject a
 * MainActivity.
 */
package org.galmera.risale_inur.ui.activity.main;

public interface MainInjector {
    void inject(MainActivity activity);
}
