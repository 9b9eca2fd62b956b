package org.galmera.risale_inur;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

import util.GeneratedComponent;

/**
 * Application component type returned by build(). It also implements ApplicationInjector so the
 * cast in BaseApplication succeeds.
 */
public abstract class ServiceBase implements ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent, ApplicationInjector {}
