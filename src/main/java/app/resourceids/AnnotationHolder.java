/*
 * Stores the HolderDelegate given at construction; only subclasses and same-package code can
 * create it.
 */
package app.resourceids;

public class AnnotationHolder {

    private final HolderDelegate annotationRef;

    protected AnnotationHolder(HolderDelegate annotationRef) {
        this.annotationRef = annotationRef;
    }
}
