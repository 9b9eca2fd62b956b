package org.galmera.risale_inur.extension.sayfakaydirma;

/**
 * The edge a SwipyRefreshLayout is pulled from.
 */
public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
