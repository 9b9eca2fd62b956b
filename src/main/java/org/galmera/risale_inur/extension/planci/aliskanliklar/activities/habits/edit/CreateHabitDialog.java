/*
 * Adds a new plain habit with only a name. loadHabit starts from a fresh factory habit and hides
 * the plan table and delete button. saveHabit writes a new record with fixed defaults, then lets
 * habitSaver refresh the habit data.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.edit;

import android.view.View;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;

/**
 * The dialog that adds a new habit (not a reading plan): only its name.
 */
public class CreateHabitDialog extends BaseDialog {

    @Override
    protected void loadHabit() {
        modifiedHabit = habitFactory.create();
        // A new habit has no saved record, so the plan fields and delete do not apply.
        binding.tabloProgram.setVisibility(View.GONE);
        btnSil.setVisibility(View.GONE);
    }

    @Override
    protected int getTitleRes() {
        return R.string.create_habit_prayer;
    }

    @Override
    protected void saveHabit() {
        // An empty name saves nothing, though BaseDialog still closes the dialog.
        if (modifiedHabit.getName().isEmpty()) return;
        HabitRecord record = new HabitRecord();
        record.name = modifiedHabit.getName();
        record.description = "";
        record.color = modifiedHabit.getColor();
        record.archived = 0;
        record.freqNum = 1;
        record.freqDen = 1;
        // The new record's position is the current list size, so it goes after the existing
        // habits: with 4 habits it gets position 4.
        record.position = habitList.size();
        record.save();
        // The record's id is read after save.
        habitSaver.save(modifiedHabit, record.getId());
    }
}
