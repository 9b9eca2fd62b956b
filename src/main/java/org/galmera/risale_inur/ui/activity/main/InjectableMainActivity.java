/*
 * Runs Hilt injection into MainActivity once its context is available, using a listener registered
 * in the constructor. The generated component is cast to MainInjector and injects this instance,
 * which the cast requires to be a MainActivity.
 */
package org.galmera.risale_inur.ui.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.util.Casts;
import dagger.hilt.internal.GeneratedComponentManager;

import org.galmera.risale_inur.ui.activity.BaseActivity;

abstract class InjectableMainActivity extends BaseActivity {

    /**
     * Registering here, in the constructor, makes injection run when the context becomes
     * available, which is before onCreate.
     */
    InjectableMainActivity() {
        registerListener();
    }

    private boolean injected = false;

    // Runs the injection only once, on the first call.
    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((MainInjector) ((GeneratedComponentManager) Casts.cast(this)).generatedComponent())
                    .inject((MainActivity) Casts.cast(this));
        }
    }

    private void registerListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

}
