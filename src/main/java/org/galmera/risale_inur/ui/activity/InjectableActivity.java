/*
 * Base activity that wires in Hilt dependency injection. The component manager is created lazily
 * on first use. Once a context becomes available, the generated activity component injects this
 * instance, at most once per instance, and default ViewModel factories are routed through Hilt.
 */
package org.galmera.risale_inur.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.util.Casts;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class InjectableActivity extends AppCompatActivity implements GeneratedComponentManager {

	private volatile ActivityComponentManager compMgr;
	private final Object compLock = new Object();
	private boolean injectedSuccessfully = false;

	InjectableActivity() {
		// Registered in the constructor so the listener is in place before the context-available
		// event fires.
		registerContextListener();
	}

	public final ActivityComponentManager getComponentManager() {
		// Double-checked locking on the volatile field, so concurrent first calls still create
		// only one manager.
		if (compMgr == null) {
			synchronized (compLock) {
				if (compMgr == null) {
					compMgr = createComponentManager();
				}
			}
		}
		return compMgr;
	}

	protected void inject() {
		if (!injectedSuccessfully) {
			// The flag is set before injecting, so a second context event does not inject again
			// even if the first attempt threw.
			injectedSuccessfully = true;
			((ActivityComponent) generatedComponent()).injectActivity(Casts.cast(this));
		}
	}

	private void registerContextListener() {
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	protected ActivityComponentManager createComponentManager() {
	  return new ActivityComponentManager(this);
	}
}
