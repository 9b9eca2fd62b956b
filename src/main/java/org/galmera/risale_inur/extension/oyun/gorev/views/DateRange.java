/*
 * Tracks one calendar period, whose length is chosen by PeriodUnit, as start and end times in
 * milliseconds, and moves it one period back or forward. shift() recomputes calendar, startMillis
 * and endMillis together, then invalidates the garden in TaskGardenManager, so every move triggers
 * a garden refresh. The constructor shifts to the present, which also sets the anchor that
 * isAfterAnchor() and isAtAnchor() compare against.
 */
package org.galmera.risale_inur.extension.oyun.gorev.views;

import java.util.GregorianCalendar;

import app.analytics.DebugLog;
import app.garden.TaskGardenManager;

import util.DateUtils;

class DateRange {
    public long startMillis = 0l;
    public long endMillis = 0l;
    // start of the period that contained the present moment when the range was created
    private long anchorMillis = 0l;
    private PeriodUnit unit = PeriodUnit.gun;
    protected GregorianCalendar calendar = DateUtils.now();

    DateRange(PeriodUnit unit) {
        this.unit = unit;
        shift(DateShift.bulundugumuzZamana);
    }

    /**
     * Maps birGeriye to -1, birIleriye to +1 and anything else to 0, then passes delta with the
     * current calendar to the DateUtils start helper for the unit. The end is computed from a
     * clone so calendar stays at the period start.
     */
    void shift(DateShift shift) {
        int delta = 0;
        switch (shift) {
            case birGeriye:
                delta = -1;
                break;
            case birIleriye:
                delta = +1;
                break;
            default:
                break;
        }
        switch (unit) {
            case gun:
                calendar = DateUtils.dayStart(calendar, delta);
                endMillis = DateUtils.dayEnd((GregorianCalendar) calendar.clone()).getTimeInMillis();
                break;
            case hafta:
                calendar = DateUtils.weekStart(calendar, delta);
                endMillis = DateUtils.weekEnd((GregorianCalendar) calendar.clone()).getTimeInMillis();
                break;
            case ay:
                calendar = DateUtils.monthStart(calendar, delta);
                endMillis = DateUtils.monthEnd((GregorianCalendar) calendar.clone()).getTimeInMillis();
                break;
            case yil:
                calendar = DateUtils.yearStart(calendar, delta);
                endMillis = DateUtils.yearEnd((GregorianCalendar) calendar.clone()).getTimeInMillis();
                break;
            default:
                break;
        }
        startMillis = calendar.getTimeInMillis();
        // Only a zero-delta shift moves the anchor, so stepping back and forward leaves it at the
        // period that was current at the last reset.
        if (delta == 0) {
            anchorMillis = startMillis;
        }
        DebugLog.logError("tarihtamam", this.unit + " - " + startMillis + " - " + endMillis);
        TaskGardenManager.getInstance().invalidateGarden();
    }

    boolean isAfterAnchor() {
        return startMillis > anchorMillis;
    }

    boolean isAtAnchor() {
        return startMillis == anchorMillis;
    }
}
