/*
 * Fills six spinners and turns their selections into an estimate of average free hours per day.
 * onCreateView inflates and binds the layout. onActivityCreated then fills each spinner, picks a
 * default and attaches listeners that all call updateAverageFreeTime. That method does nothing
 * until the initialized flag is set by a task that runs one second later and makes the first
 * calculation. Each result is shown in tvOrtalamaboszaman, written into the host activity's
 * stepCount and currentStep, and announced with a RowEvent.
 */
package org.galmera.risale_inur.extension.planci.tavsiyeolustur.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.plan.PlanTavsiyeOlusturActivity;
import org.greenrobot.eventbus.EventBus;

import event.RowEvent;

public class FragmentAdim1 extends Fragment {

    Spinner occupationSpinner, socialActivitySpinner, sleepSpinner, socialActivityHoursSpinner;
    private Spinner workSpinner, workDaySpinner;
    PlanTavsiyeOlusturActivity planActivity;
    View rootView;
    @BindView(R.id.tvOrtalamaboszaman)
    TextView tvOrtalamaboszaman;

    /**
     * Stays false while the spinners are being set up, so the selection callbacks fired by that
     * setup do not start calculations.
     */
    boolean initialized = false;

    /**
     * Kept so that onDestroyView can cancel the delayed start task.
     */
    private Handler startHandler;

    /**
     * Reads rootView, so it may only run after onCreateView has inflated the layout.
     */
    private void bindSpinners() {
        workSpinner = rootView.findViewById(R.id.spcalisma);
        workDaySpinner = rootView.findViewById(R.id.spgundecalisma);
        occupationSpinner = rootView.findViewById(R.id.spistipi);
        socialActivitySpinner = rootView.findViewById(R.id.spsosyalmesaguliyet);
        sleepSpinner = rootView.findViewById(R.id.spUyku);
        socialActivityHoursSpinner = rootView.findViewById(R.id.spsosyalmesaguliyetsaat);
    }

    /**
     * Uses spinner indices directly as hour or day counts. Sleep is the one exception, because its
     * list starts at one hour.
     */
    private void updateAverageFreeTime() {
        if (!initialized) return;
        int sleepHour = sleepSpinner.getSelectedItemPosition() + 1;
        int occupationDay = occupationSpinner.getSelectedItemPosition();

        // Weekly busy hours are sleep times 7, plus work days times daily work hours, plus social
        // hours times 7. A hidden spinner counts as 0, so choosing the first work or social option
        // drops that term.
        int sum = 7 * sleepHour + workSpinner.getSelectedItemPosition() *
                (workDaySpinner.getVisibility() == View.VISIBLE ? workDaySpinner.getSelectedItemPosition() : 0) +
                7 * (socialActivityHoursSpinner.getVisibility() == View.VISIBLE ? socialActivityHoursSpinner.getSelectedItemPosition() : 0);

        // Integer division floors the daily average. With the defaults (sleep 7 hours, work 5 days
        // of 10 hours, social 4 hours) the sum is 49 + 50 + 28 = 127, 127 / 7 = 18, and the result
        // is 24 - 18 = 6. Nothing clamps the result, so it can be zero or negative.
        int sonuc = 24 - (sum / 7);
        Log.e("sonuc", "Ortalama boş vakit = " + sonuc);
        tvOrtalamaboszaman.setVisibility(View.VISIBLE);
        tvOrtalamaboszaman.setText(getString(R.string.ortalamabaszaman, sonuc));
        // Both activity fields are set before the event is posted, so subscribers see the new free
        // hours and the raw occupation index.
        planActivity.stepCount = sonuc;
        planActivity.currentStep = occupationDay;
        EventBus.getDefault().post(new RowEvent("tavsiyeyiyenile"));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws if the host activity is not PlanTavsiyeOlusturActivity, whose fields the
        // calculation writes.
        planActivity = (PlanTavsiyeOlusturActivity) requireActivity();
        bindSpinners();
        ArrayList<String> uykuSaatleri = new ArrayList<>();
        // Entries cover 1 to 23 hours, so index i means i + 1 hours, which is why
        // updateAverageFreeTime adds 1.
        for (int i = 1; i < 24; i++) {
            uykuSaatleri.add(getString(R.string.saatuyku, i));
        }
        ArrayAdapter<String> saatadapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, uykuSaatleri);
        saatadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sleepSpinner.setAdapter(saatadapter);
        // Each default is applied only when the list is long enough; here index 6 means 7 hours.
        if (sleepSpinner.getAdapter().getCount() > 6)
            sleepSpinner.setSelection(6);
        sleepSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int which, long id) {
                updateAverageFreeTime();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        ArrayList<String> mesguliyetler = new ArrayList<>();
        String[] temp = getResources().getStringArray(R.array.mesguliyetler);
        for (String m : temp) {
            mesguliyetler.add(m);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, mesguliyetler);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupationSpinner.setAdapter(adapter);
        if (occupationSpinner.getAdapter().getCount() > 3)
            occupationSpinner.setSelection(3);
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int which, long id) {
                updateAverageFreeTime();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        ArrayList<String> gundeSaatler = new ArrayList<>();
        // Index equals hours per day, from 0 to 23, and the labels are built inline rather than
        // from a string resource.
        for (int i = 0; i <= 23; i++) {
            gundeSaatler.add("Günde " + i + " saat");
        }
        ArrayAdapter<String> gsadapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, gundeSaatler);
        gsadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workDaySpinner.setAdapter(gsadapter);
        // Defaults to index 10, which is 10 hours a day.
        if (workDaySpinner.getAdapter().getCount() > 10)
            workDaySpinner.setSelection(10);
        workDaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int which, long id) {
                updateAverageFreeTime();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        ArrayList<String> calisma = new ArrayList<>();
        calisma.add(getString(R.string.calismiyorum));
        // Index 0 is the not-working entry and indices 1 to 7 are days per week, so the index is
        // the day count.
        for (int i = 1; i <= 7; i++) {
            calisma.add(getString(R.string.haftadagun, i));
        }
        ArrayAdapter<String> cadapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, calisma);
        cadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workSpinner.setAdapter(cadapter);

        if (workSpinner.getAdapter().getCount() > 5)
            workSpinner.setSelection(5);
        workSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Hiding the daily-hours spinner for index 0 is what zeroes the work term in the
                // calculation.
                if (i == 0)
                    workDaySpinner.setVisibility(View.GONE);
                else
                    workDaySpinner.setVisibility(View.VISIBLE);
                updateAverageFreeTime();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        ArrayList<String> sosyalMesguliyet = new ArrayList<>();
        // Only two entries, so index 1 is the one that reveals the hours spinner.
        sosyalMesguliyet.add(getString(R.string.baskamesguliyetimyok));
        sosyalMesguliyet.add(getString(R.string.mesguliyetimvar));
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, sosyalMesguliyet);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        socialActivitySpinner.setAdapter(adapter2);
        if (socialActivitySpinner.getAdapter().getCount() > 1)
            socialActivitySpinner.setSelection(1);
        socialActivitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // As with work, index 0 hides the hours spinner and makes social time count as
                // zero.
                if (i == 0)
                    socialActivityHoursSpinner.setVisibility(View.GONE);
                else
                    socialActivityHoursSpinner.setVisibility(View.VISIBLE);
                updateAverageFreeTime();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        ArrayList<String> gunOrtalamasoh = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            gunOrtalamasoh.add(getString(R.string.gundesaat, i));
        }
        ArrayAdapter<String> gosohadapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, gunOrtalamasoh);
        gosohadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Defaults to index 4, which is 4 hours a day.
        socialActivityHoursSpinner.setAdapter(gosohadapter);
        if (socialActivityHoursSpinner.getAdapter().getCount() > 4)
            socialActivityHoursSpinner.setSelection(4);
        socialActivityHoursSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int which, long id) {
                updateAverageFreeTime();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // Start computing once the initial selections have settled
        startHandler = new Handler();
        // Until this task runs, every listener call returns at once. The task then sets the flag
        // and forces one calculation even if no selection changes later.
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                updateAverageFreeTime();
            }
        }, 1000);


    }


    @Override
    public void onDestroyView() {
        // Cancels the delayed start if the view goes away within the first second, so it never
        // runs against views that are gone.
        if (startHandler != null) startHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fragment_adim1, container, false);
        // Fills tvOrtalamaboszaman through the binding. onActivityCreated runs after this, so
        // rootView is set before bindSpinners reads it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
