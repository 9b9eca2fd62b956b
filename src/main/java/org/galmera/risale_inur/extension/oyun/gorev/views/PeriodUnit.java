/*
 * Chooses the day, week, month or year helpers DateRange.shift uses.
 */
package org.galmera.risale_inur.extension.oyun.gorev.views;

enum PeriodUnit {
    gun,
    hafta,
    ay,
    yil
}
