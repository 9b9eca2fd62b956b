/*
 * Carries one action plus the values set by the constructor used: minutes, a year and month, or a
 * diamond record. Values that constructor does not set stay 0 or null.
 */
package app.game;

import org.galmera.risale_inur.data.local.dao.OyunElmasRecord;

/** EventBus event of the reading game: an action name with the values that go with it. */
public class ActionEvent {
    private final String action;
    /**
     * Set only by the (action, minutes) constructor.
     */
    private int minutes;
    private int year;
    private int month;
    /**
     * Null unless the event was made with the diamond constructor.
     */
    private OyunElmasRecord diamond;

    public ActionEvent(String action) {
        this.action = action;
    }

    public ActionEvent(String action, int minutes) {
        this.action = action;
        this.minutes = minutes;
    }

    public ActionEvent(String action, int year, int month) {
        this.action = action;
        this.year = year;
        this.month = month;
    }

    public ActionEvent(String action, OyunElmasRecord diamond) {
        this.action = action;
        this.diamond = diamond;
    }

    public String getAction() {
        return action;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public OyunElmasRecord getDiamond() {
        return diamond;
    }
}
