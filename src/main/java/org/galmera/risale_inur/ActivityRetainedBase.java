package org.galmera.risale_inur;

import components.RetainedScopedComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

import util.GeneratedComponent;

/**
 * Retained-scope component type. It exposes the activity component builder and the retained
 * lifecycle to the Hilt managers.
 */
public abstract class ActivityRetainedBase implements RetainedScopedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint, GeneratedComponent {}
