package presentation;

import habits.ModelObservable;

/**
 * Carries "the habits changed" from the list screen's parts to their listeners.
 */
public class ModelObjectBus extends ModelObservable {
}
