/*
 * Static entry points for scheduling and cancelling a habit widget; calling either has no effect.
 */
package app.widget;

public final class WidgetUpdater {

    // Intentionally left empty.
    public static void scheduleWidget(final HabitComponent.Widget widget) {
    }

    public static void cancelWidget(final HabitComponent.Widget widget) {
    }
}
