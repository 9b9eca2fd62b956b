/*
 * Gives the application a Hilt component held by an ApplicationComponentManager, whose supplier
 * builds DaggerAppComponent around this application as its context module. onCreate fetches that
 * component, injects this instance through ApplicationInjector, and only then runs the parent
 * startup.
 */
package org.galmera.risale_inur;

import base.RootApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import app.util.Casts;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class BaseApplication extends RootApplication implements GeneratedComponentManager {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The manager calls this supplier when the component is first requested, so the graph is
      // built on the first generatedComponent call, which onCreate makes.
      return DaggerAppComponent.builder().appModule(new ApplicationContextModule(BaseApplication.this)).build();
    }
  });

  @Override
  public void onCreate() {
    ((ApplicationInjector) generatedComponent()).inject((MyApplication) Casts.cast(this));
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }
}
