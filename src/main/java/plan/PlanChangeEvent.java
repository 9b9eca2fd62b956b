package plan;

/**
 * EventBus event between the plan wizard and its steps: the step now shown, and whether to save.
 */
public class PlanChangeEvent {
    public final int step;
    public final boolean save;

    public PlanChangeEvent(int step) {
        this(step, false);
    }

    public PlanChangeEvent(int step, boolean save) {
        this.step = step;
        this.save = save;
    }
}
