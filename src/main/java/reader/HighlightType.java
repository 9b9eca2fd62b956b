/*
 * Four highlight states: RENK_YOK, AJANDA, NOT_VAR and VURGU_VAR.
 */
package reader;

public enum HighlightType {
    RENK_YOK,
    AJANDA,
    NOT_VAR,
    VURGU_VAR
}
