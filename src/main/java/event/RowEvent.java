package event;

/**
 * EventBus event of the recommended-plan screens: an action name and, where it concerns a row, its
 * position.
 */
public class RowEvent {
    private final String action;
    private final int position;

    public RowEvent(String action) {
        this(action, -1);
    }

    public RowEvent(String action, int position) {
        this.action = action;
        this.position = position;
    }

    public String getAction() {
        return action;
    }

    public int getPosition() {
        return position;
    }
}
