/*
 * Wires the app's dependency graph in Hilt's component shape: the application component holds two
 * singleton providers and hands out retained components, which hand out activity components and
 * view-model components. Each nested level keeps a reference to the application component so it
 * can reach the shared providers. SwitchingProvider and LifecycleSwitchingProvider choose what to
 * build by an integer index, and DoubleCheck wraps them so each binding is created once per owning
 * component. MainActivity is the only class whose fields are set here.
 */
package org.galmera.risale_inur;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import app.core.PrefsManager;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

import membership.AccountManager;

import dagger.internal.DoubleCheck;
import app.di.core.Preconditions;

import javax.inject.Provider;

import java.util.Map;

import dagger.hilt.android.ActivityRetainedLifecycle;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

import org.galmera.risale_inur.ui.activity.main.MainActivity;

import providers.AccountManagerFactory;
import providers.PrefsManagerFactory;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent extends ServiceBase {
  private final ApplicationContextModule appModule;

  // Passed to providers and builders in place of this; it always refers to this same object.
  private final DaggerAppComponent self = this;

  // DoubleCheck makes the first get() build the PrefsManager and every later get() return that
  // same object, so all activity injections share one instance.
  private Provider<PrefsManager> settingsProvider;

  // Same once-only wrapping for the AccountManager, which injectMainActivity hands to setDatabase.
  private Provider<AccountManager> databaseProvider;

  // Indices 0 and 1 must match the cases in SwitchingProvider.get; a mismatch would pass the wrong
  // object through the unchecked cast, and the failure would show up later as a ClassCastException
  // where the value is used.
  private void initialize(final ApplicationContextModule appModuleParam) {
    this.settingsProvider = DoubleCheck.provider(new SwitchingProvider<PrefsManager>(self, 0));
    this.databaseProvider = DoubleCheck.provider(new SwitchingProvider<AccountManager>(self, 1));
  }

  // Private, so the only way to get an instance is builder().appModule(...).build().
  private DaggerAppComponent(final ApplicationContextModule appModuleParam) {
    this.appModule = appModuleParam;

    initialize(appModuleParam);
  }

  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  @Override
  public void inject(final MyApplication o) {
  }

  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder(self);
  }

  public static final class ApplicationComponentBuilder {
    private ApplicationContextModule appModule;

    private ApplicationComponentBuilder() {
    }

    public DaggerAppComponent.ApplicationComponentBuilder appModule(final ApplicationContextModule appModule) {
      // A null module is rejected here rather than when build runs.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public ServiceBase build() {
      // Fails if appModule was never called, so no component exists without its context module.
      Preconditions.checkSet(appModule, ApplicationContextModule.class);
      return new DaggerAppComponent(appModule);
    }
  }

  // Creates the application-wide binding selected by index.
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerAppComponent component;

    private final int index;

    SwitchingProvider(final DaggerAppComponent component, final int index) {
      this.component = component;
      this.index = index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      // Index 0 yields PrefsManagerFactory.provide() and index 1 yields
      // AccountManagerFactory.provide(); any other index throws an AssertionError carrying that
      // index.
      switch (index) {
        case 0:
        return (T) PrefsManagerFactory.provide();

        case 1:
        return (T) AccountManagerFactory.provide();

        default:
        throw new AssertionError(index);
      }
    }
  }

  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final DaggerAppComponent component;

    private ActivityRetainedComponentBuilder(final DaggerAppComponent component) {
      this.component = component;
    }

    @Override
    public ActivityRetainedBase build() {
      // Every build makes a new retained component; they all share the one application component
      // by reference.
      return new ActivityRetainedComponentImpl(component);
    }
  }

  private static final class ActivityRetainedComponentImpl extends ActivityRetainedBase {
    private final DaggerAppComponent component;

    private final ActivityRetainedComponentImpl self = this;

    /**
     * Raw type; it holds the ActivityRetainedLifecycle that getActivityRetainedLifecycle casts
     * back.
     */
    private Provider provider;

    private ActivityRetainedComponentImpl(final DaggerAppComponent component) {
      this.component = component;

      initialize();
    }

    private void initialize() {
      // Wrapped in DoubleCheck so repeated getActivityRetainedLifecycle calls on one retained
      // component return the same lifecycle object.
      this.provider = DoubleCheck.provider(new LifecycleSwitchingProvider(component, self, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) provider.get();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // A new builder for each call; every activity component built from it shares this retained
      // component.
      return new ActivityComponentBuilder(component, self);
    }

    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
      private final DaggerAppComponent component;

      private final ActivityRetainedComponentImpl activityRetainedImpl;

      private Activity activity;

      private ActivityComponentBuilder(final DaggerAppComponent component,
          final ActivityRetainedComponentImpl activityRetainedImpl) {
        this.component = component;
        this.activityRetainedImpl = activityRetainedImpl;
      }

      @Override
      public ActivityComponentBuilder activity(final Activity activity) {
        // Rejects null immediately; build then checks that this was called at all.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public BaseActivity build() {
        // Throws if activity() was never called before build.
        Preconditions.checkSet(activity, Activity.class);
        return new ActivityComponentImpl(component, activityRetainedImpl, activity);
      }
    }

    private static final class ActivityComponentImpl extends BaseActivity {
      private final DaggerAppComponent component;

      private final ActivityRetainedComponentImpl activityRetainedImpl;

      private final ActivityComponentImpl self = this;

      private ActivityComponentImpl(final DaggerAppComponent component,
          final ActivityRetainedComponentImpl activityRetainedImpl, final Activity activity) {
        this.component = component;
        this.activityRetainedImpl = activityRetainedImpl;
      }

      @Override
      public void injectActivity(final org.galmera.risale_inur.ui.activity.BaseActivity p) {
      }

      @Override
      public void inject(final MainActivity p) {
        injectMainActivity(p);
      }

      @CanIgnoreReturnValue
      private MainActivity injectMainActivity(final MainActivity instance) {
        // Both values come from the application-level DoubleCheck providers, so every MainActivity
        // instance receives the same PrefsManager and AccountManager objects.
        org.galmera.risale_inur.ui.activity.main.MainFieldSetter.setSession(instance, component.settingsProvider.get());
        org.galmera.risale_inur.ui.activity.main.MainFieldSetter.setDatabase(instance, component.databaseProvider.get());
        return instance;
      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Builds Hilt's default factory from the application object, an empty set of view-model
        // keys and a fresh view-model component builder tied to this retained component.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.appModule), ImmutableSet.<String>of(), new FragmentComponentBuilder(component, activityRetainedImpl));
      }
    }

    // Creates the retained-scope binding selected by index.
    private static final class LifecycleSwitchingProvider<T> implements Provider<T> {
      private final DaggerAppComponent component;

      private final ActivityRetainedComponentImpl activityRetainedImpl;

      private final int index;

      LifecycleSwitchingProvider(final DaggerAppComponent component,
          final ActivityRetainedComponentImpl activityRetainedImpl, final int index) {
        this.component = component;
        this.activityRetainedImpl = activityRetainedImpl;
        this.index = index;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (index) {
          case 0:
          // Returns a new lifecycle on each call; the DoubleCheck in ActivityRetainedComponentImpl
          // turns that into one per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default:
          throw new AssertionError(index);
        }
      }
    }

    /**
     * Builds a view-model component from a SavedStateHandle, which must be supplied before build.
     */
    private static final class FragmentComponentBuilder implements ViewModelComponentBuilder {
      private final DaggerAppComponent component;

      private final ActivityRetainedComponentImpl activityRetainedImpl;

      private SavedStateHandle fragment;

      private FragmentComponentBuilder(final DaggerAppComponent component,
          final ActivityRetainedComponentImpl activityRetainedImpl) {
        this.component = component;
        this.activityRetainedImpl = activityRetainedImpl;
      }

      @Override
      public FragmentComponentBuilder savedStateHandle(final SavedStateHandle fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
      }

      @Override
      public FragmentBase build() {
        // Throws if savedStateHandle() was never called before build.
        Preconditions.checkSet(fragment, SavedStateHandle.class);
        return new FragmentComponentImpl(component, activityRetainedImpl, fragment);
      }
    }

    private static final class FragmentComponentImpl extends FragmentBase {
      private final DaggerAppComponent component;

      private final ActivityRetainedComponentImpl activityRetainedImpl;

      private final FragmentComponentImpl self = this;

      private FragmentComponentImpl(final DaggerAppComponent component,
          final ActivityRetainedComponentImpl activityRetainedImpl, final SavedStateHandle fragment) {
        this.component = component;
        this.activityRetainedImpl = activityRetainedImpl;
      }

      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // An empty map, so Hilt's view-model factory finds no providers through this component.
        return ImmutableMap.<String, Provider<ViewModel>>of();
      }
    }
  }
}
