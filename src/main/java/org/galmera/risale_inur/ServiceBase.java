/*
 * Application component contract: it builds retained components for Hilt's retained-component
 * manager and carries the ApplicationInjector hook that BaseApplication calls at startup.
 */
package org.galmera.risale_inur;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceBase implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent, ApplicationInjector {}
