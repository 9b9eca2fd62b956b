package app.resourceids;

/**
 * What an AnnotationHolder refers to.
 */
public class HolderDelegate {
}
