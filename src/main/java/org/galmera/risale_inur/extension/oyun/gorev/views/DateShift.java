/*
 * Values that DateRange.shift turns into a step of -1, +1 or 0 periods.
 */
package org.galmera.risale_inur.extension.oyun.gorev.views;

enum DateShift {
    birGeriye,
    birIleriye,
    bulundugumuzZamana
}
