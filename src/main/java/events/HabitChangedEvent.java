package events;

/**
 * EventBus event: a habit changed; payload says how (e.g. a HabitAlarm).
 */
public class HabitChangedEvent {
    public final Object payload;

    public HabitChangedEvent(Object payload) {
        this.payload = payload;
    }
}
