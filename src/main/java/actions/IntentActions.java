package actions;

/**
 * Broadcast actions the app sends to itself.
 */
public final class IntentActions {
    /** A repeat (tekrar) reminder is due again (snooze from the repeat alarm screen). */
    public static final String REPEAT_REMINDER = "org.galmera.risale_inur.REPEAT_REMINDER";
    /** The repeat (tekrar) rows changed, e.g. one was deleted in the review screen. */
    public static final String REPEATS_CHANGED = "org.galmera.risale_inur.REPEATS_CHANGED";

    private IntentActions() {
    }
}
