/*
 * Gathers the interfaces a retained-scope component must offer: building activity components,
 * exposing the retained lifecycle, and marking itself as a Hilt component, so the concrete
 * retained component can be returned by this type.
 */
package org.galmera.risale_inur;

import dagger.hilt.android.components.ActivityRetainedComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityRetainedBase implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {}
