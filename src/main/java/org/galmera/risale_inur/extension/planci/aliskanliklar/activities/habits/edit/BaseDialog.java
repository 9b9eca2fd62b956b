/*
 * Builds the shared edit form and wires its save, cancel and delete buttons. Subclasses fill the
 * hooks: loadHabit must set modifiedHabit, and may set originalHabit. saveHabit runs after the
 * trimmed name is copied into modifiedHabit, and the dialog closes after it. Deletion goes through
 * a confirmation dialog and removes the record found by originalHabit's id.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import app.data.Habit;
import app.data.HabitListManager;
import app.habits.HabitPlanManager;
import factories.HabitFactory;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.common.dialogs.ConfirmDeleteDialogFactory;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;

/**
 * The habit/plan form dialog: the name, and for plans the current book, start page, pages a day,
 * completion action and the computed dates and totals. Save writes the changes, the delete button
 * removes the habit after a confirmation.
 */
public abstract class BaseDialog extends AppCompatDialogFragment {

    /** The form's views. */
    public static class Binding {
        public final EditText etAdi;
        public final View tabloProgram;
        public final Spinner spAktifKitap;
        public final Spinner spBasSh;
        public final Spinner spGunlukSayfa;
        public final Spinner spTamamlandiginda;
        public final TextView tvBasTarihi;
        public final TextView tvBitTarih;
        public final TextView tvToplamSh;
        public final TextView tvToplamGun;

        Binding(View view) {
            etAdi = view.findViewById(R.id.etAdi);
            tabloProgram = view.findViewById(R.id.tabloProgram);
            spAktifKitap = view.findViewById(R.id.spAktifKitap);
            spBasSh = view.findViewById(R.id.spBasSh);
            spGunlukSayfa = view.findViewById(R.id.spGunlukSayfa);
            spTamamlandiginda = view.findViewById(R.id.spTamamlandiginda);
            tvBasTarihi = view.findViewById(R.id.tvBasTarihi);
            tvBitTarih = view.findViewById(R.id.tvBitTarih);
            tvToplamSh = view.findViewById(R.id.tvToplamSh);
            tvToplamGun = view.findViewById(R.id.tvToplamGun);
        }
    }

    /** Writes a modified copy of a habit into the original and into its record. */
    public static class HabitEditor {
        public Habit applyChanges(HabitListManager habitList, Habit original, Habit modified) {
            // The copy comes first, so the record receives the modified name and colour. A habit
            // with no id is updated only in memory.
            original.copyFrom(modified);
            HabitRecord record = original.getId() == null ? null : HabitRecord.get(original.getId());
            if (record != null) {
                record.name = original.getName();
                record.color = original.getColor();
                record.save();
            }
            return original;
        }
    }

    public static class EditorProvider {
        /**
         * Each provider keeps one editor for all of its calls.
         */
        private final HabitEditor editor = new HabitEditor();

        public HabitEditor getEditor() {
            return editor;
        }
    }

    /** Makes a saved habit show everywhere: reloads the habit list. */
    public class HabitSaver {
        public void save(Habit habit, Long habitId) {
            HabitPlanManager.refreshData(requireContext());
        }
    }

    protected Binding binding;
    /**
     * The habit as loaded. The delete button reads its id, so it must be set wherever delete stays
     * visible.
     */
    protected Habit originalHabit;
    /**
     * The working copy the form edits. loadHabit must assign it before the name is shown.
     */
    protected Habit modifiedHabit;
    protected HabitListManager habitList;
    protected HabitFactory habitFactory = new HabitFactory();
    protected EditorProvider editorProvider = new EditorProvider();
    protected HabitSaver habitSaver = new HabitSaver();
    protected Button btnSil;

    /**
     * Runs after binding and btnSil exist and before modifiedHabit's name goes into the form.
     */
    protected abstract void loadHabit();

    protected abstract int getTitleRes();

    protected abstract void saveHabit();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_plan_duzenle, container, false);
        binding = new Binding(view);
        btnSil = view.findViewById(R.id.btnSil);
        // The habit list comes from the application's data cache component, so the context's
        // application must be MyApplication.
        habitList = ((MyApplication) requireContext().getApplicationContext()).getDataCache().getComponent().getHabitList();
        // There is no dialog when the fragment is embedded, and then the title is skipped.
        if (getDialog() != null) getDialog().setTitle(getTitleRes());
        loadHabit();
        binding.etAdi.setText(modifiedHabit.getName());
        view.findViewById(R.id.btnKaydet).setOnClickListener(v -> {
            // The name is trimmed before saveHabit, so subclasses see no surrounding spaces.
            modifiedHabit.setName(binding.etAdi.getText().toString().trim());
            saveHabit();
            dismiss();
        });
        view.findViewById(R.id.btnVazgec).setOnClickListener(v -> dismiss());
        btnSil.setOnClickListener(v -> new ConfirmDeleteDialogFactory(this::requireContext).create(() -> {
            HabitRecord record = HabitRecord.get(originalHabit.getId());
            // A record that is already gone is skipped, but the dialog still closes.
            if (record != null) record.programiSil(requireContext());
            dismiss();
        }).show());
        return view;
    }
}
