/*
 * Builds the habit screen's controls in code, in a vertical column, and exposes them as public
 * fields. bind fills the title and the check from a habit. setController wires only the check box,
 * leaving both buttons for the caller to wire.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.Habit;

import org.galmera.risale_inur.R;

/**
 * The habit screen: the habit's name, today's check, and the buttons that move the plan on
 * (ilerle) or back to its start (sifirla).
 */
public class ShowHabitRootView extends LinearLayout {

    /** What the screen's controls do. */
    public interface Controller {
        void onToggleToday();
    }

    public final TextView title;
    public final CheckBox txtshno;
    public final Button ilerle;
    public final Button sifirla;

    public ShowHabitRootView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 that gives 32 px on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(20);
        addView(title);
        txtshno = new CheckBox(context);
        txtshno.setText(R.string.okumaniyaptinmi);
        addView(txtshno);
        ilerle = new Button(context);
        ilerle.setText(R.string.ilerle_prayer);
        addView(ilerle);
        sifirla = new Button(context);
        sifirla.setText(R.string.sifirla_prayer);
        addView(sifirla);
    }

    public void setController(Controller controller) {
        // On a click the box toggles its own checked state before the controller runs; bind sets
        // it back to the habit's state.
        txtshno.setOnClickListener(v -> controller.onToggleToday());
    }

    public void bind(Habit habit) {
        title.setText(habit.getName());
        // Only a today value of 2 counts as done; any other value leaves the box unchecked.
        txtshno.setChecked(habit.getCheckmarks().getTodayValue() == 2);
    }
}
