package org.galmera.risale_inur;

import components.ActivityScopedComponent;

import org.galmera.risale_inur.ui.activity.ActivityComponent;
import org.galmera.risale_inur.ui.activity.main.MainInjector;

import util.GeneratedComponent;

import viewmodel.DefaultViewModelFactories;

/**
 * Activity-scope component type. It bundles the entry points for view-model factories and
 * MainActivity injection.
 */
public abstract class BaseActivity implements ActivityScopedComponent, DefaultViewModelFactories.ActivityEntryPoint, GeneratedComponent, ActivityComponent, MainInjector {}
