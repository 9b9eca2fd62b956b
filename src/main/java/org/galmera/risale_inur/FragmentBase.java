package org.galmera.risale_inur;

import components.ViewModelScopedComponent;

import util.GeneratedComponent;

import viewmodel.ViewModelFactory;

/**
 * View-model scope component type. It supplies the view-model provider map to ViewModelFactory.
 */
public abstract class FragmentBase implements ViewModelScopedComponent, ViewModelFactory.FactoriesEntryPoint, GeneratedComponent {}
