/*
 * Names three placement choices for a tutorial: outside, anywhere or targetView.
 */
package app.anchor;

public enum TutorialPosition {
	outside,
	anywhere,
	targetView
}
