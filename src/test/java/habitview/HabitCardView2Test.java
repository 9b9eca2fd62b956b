package habitview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.Habit;

/** A habit card follows the changes of its habit while it is shown. */
@RunWith(RobolectricTestRunner.class)
public class HabitCardView2Test {

    /** A habit set before the card is shown redraws the card once for each change. */
    @Test
    public void aHabitSetBeforeTheCardIsShownRedrawsItOncePerChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] renders = {0};
        HabitCardView2 card = new HabitCardView2(activity, null) {
            @Override
            protected void render() {
                renders[0]++;
            }
        };
        Habit habit = new Habit();
        card.setHabit(habit);
        activity.setContentView(card);
        shadowOf(Looper.getMainLooper()).idle();
        renders[0] = 0;
        habit.getObservable().notifyListeners();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, renders[0]);
    }
}
