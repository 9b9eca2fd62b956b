/*
 * Gathers the activity-scope contracts in one abstract type: Hilt's activity component and
 * view-model factory entry point, plus this app's ActivityComponent and MainInjector injection
 * methods.
 */
package org.galmera.risale_inur;


import org.galmera.risale_inur.ui.activity.ActivityComponent;
import org.galmera.risale_inur.ui.activity.main.MainInjector;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseActivity implements dagger.hilt.android.components.ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, GeneratedComponent, ActivityComponent, MainInjector {}
