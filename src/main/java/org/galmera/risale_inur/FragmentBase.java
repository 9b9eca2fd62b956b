/*
 * Groups the view-model component contracts, including the entry point from which Hilt's
 * view-model factory reads its provider map.
 */
package org.galmera.risale_inur;

import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class FragmentBase implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {}
