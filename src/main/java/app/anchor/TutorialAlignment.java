/*
 * Names the two alignment choices, auto or center, for a tutorial.
 */
package app.anchor;

public enum TutorialAlignment {
	auto,
	center,
}
