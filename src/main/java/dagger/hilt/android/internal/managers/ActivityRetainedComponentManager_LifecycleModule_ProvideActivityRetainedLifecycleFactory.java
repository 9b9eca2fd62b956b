package dagger.hilt.android.internal.managers;

import dagger.hilt.android.ActivityRetainedLifecycle;

/**
 * Provides the retained lifecycle of an ActivityRetainedComponent. The ViewModel of
 * ActivityRetainedComponentManager casts it back to ActivityRetainedComponentManager.Lifecycle
 * when the activity is finished, so the instance is made by that class's factory.
 */
public final class ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory {

  public static ActivityRetainedLifecycle provideActivityRetainedLifecycle() {
    return ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
  }
}
