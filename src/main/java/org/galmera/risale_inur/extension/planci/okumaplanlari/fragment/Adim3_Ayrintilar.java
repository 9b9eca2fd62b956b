/*
 * Drives the third step of the reading-plan wizard: it fills a form from the host activity's
 * planBuilder book list, keeps the page and day totals and the end date current as the user
 * changes the spinners, and stores the finished plan as a HabitRecord. The form is driven by
 * PlanChangeEvent messages received through EventBus while the fragment is started; a step-3 event
 * either saves the plan or rebuilds the form. populateForm, recalculateTotals and saveProgram all
 * read or write planBuilder, which is shared with the host activity, so its book list has to be
 * set before a step-3 event arrives.
 */
package org.galmera.risale_inur.extension.planci.okumaplanlari.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.habits.HabitPlanManager;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.extension.alarm.AlarmScheduler;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.galmera.risale_inur.ui.activity.plan.PlanOlusturActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plan.PlanChangeEvent;

import app.analytics.DebugLog;

import app.core.AppUtils;

public class Adim3_Ayrintilar extends Fragment {

    @BindView(R.id.spTamamlandiginda)
    public Spinner tamamlandiginda;
    @BindView(R.id.spGunlukSayfa)
    public Spinner gunlukOkunacakSh;
    @BindView(R.id.spBAsKitap)
    public Spinner baslanacakKitap;
    @BindView(R.id.spBasSh)
    public Spinner baslanacakSh;
    @BindView(R.id.editText1)
    public EditText programAdi;
    @BindView(R.id.tvBasTarih)
    TextView tvBasTarih;
    @BindView(R.id.tvBitisTarihi)
    TextView tvBitTarih;
    @BindView(R.id.tvTopSayfa)
    TextView tvToplamSh;
    @BindView(R.id.tvTopGun)
    TextView tvToplamGun;
    @BindView(R.id.btnGunlukBildirim)
    Button btnGunlukBildirim;
    @BindView(R.id.cbbildirim)
    CheckBox cbBildirim;
    /**
     * Set in onActivityCreated by casting the activity; every form method reaches planBuilder and
     * rafRecord through it.
     */
    private PlanOlusturActivity host;
    View rootView;
    /**
     * A position in the start-page spinner, not a page number, reselected each time a start book
     * is chosen if the new list is long enough.
     */
    int savedStartPage = 0;
    /**
     * When false, recalculateTotals does nothing, so totals, end date and their labels keep their
     * last values.
     */
    public boolean autoCalculate = true;

    public Adim3_Ayrintilar() {
        // Required empty public constructor
    }

    /**
     * Used when the plan has no books: greys out the inputs and shows the ktbsec string in a long
     * toast; the start-date label and the checkbox stay enabled.
     */
    protected void disableForm() {
        programAdi.setEnabled(false);
        gunlukOkunacakSh.setEnabled(false);
        baslanacakKitap.setEnabled(false);
        baslanacakSh.setEnabled(false);
        tamamlandiginda.setEnabled(false);
        tvBitTarih.setEnabled(false);
        tvToplamSh.setEnabled(false);
        tvToplamGun.setEnabled(false);
        btnGunlukBildirim.setEnabled(false);

        Toast.makeText(getContext(), getText(R.string.ktbsec), Toast.LENGTH_LONG).show();

    }

    /**
     * Re-enables the inputs and rebuilds every spinner from planBuilder.books, then wires the
     * listeners that keep the totals current; it reads books.get(0) without a check, so it needs
     * at least one book. Calling it again replaces the adapters and listeners and resets the name,
     * start date, checkbox and reminder time.
     */
    protected void populateForm() {

        programAdi.setEnabled(true);
        gunlukOkunacakSh.setEnabled(true);
        baslanacakKitap.setEnabled(true);
        baslanacakSh.setEnabled(true);
        tamamlandiginda.setEnabled(true);
        tvBitTarih.setEnabled(true);
        tvToplamSh.setEnabled(true);
        tvToplamGun.setEnabled(true);
        btnGunlukBildirim.setEnabled(true);

        // A single-book plan is named after that book; otherwise the shelf record's title is used.
        programAdi.setText(host.planBuilder.books.size() == 1
                ? host.planBuilder.books.get(0).getName()
                : host.rafRecord.getBaslik());
        //günlük okunacak sh spinner doldur
        List<String> spinnerArray = new ArrayList<>();
        String sh= " " + getString(R.string.sayfa);

        int maxsh= 250;

        // For a single book whose file1 is "cevsen", entries use the bab string as their unit
        // instead of sayfa.
        if (host.planBuilder.books.size() == 1 &&
                (host.planBuilder.books.get(0).getFile1().equals("cevsen")))
            sh =  " " + getString(R.string.bab);

        int kitaptaSayfa = (host.planBuilder.books.get(0).getBitisSh()-host.planBuilder.books.get(0).getBaslangicSh());
        // A single book shorter than 250 caps the list at its page count, bitis minus baslangic
        // plus one, so the list is never empty.
        if (host.planBuilder.books.size() == 1 &&
                (kitaptaSayfa < maxsh))
            maxsh = host.planBuilder.books.get(0).getBitisSh()-host.planBuilder.books.get(0).getBaslangicSh() + 1;

        // Entries are labelled 1 to maxsh, so the daily amount is always the spinner position plus
        // one, which recalculateTotals and saveProgram rely on.
        for(int i=0; i<maxsh; i++){
            spinnerArray.add((i + 1) + sh);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                org.galmera.risale_inur.R.layout.spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gunlukOkunacakSh.setAdapter(adapter);
        // The default daily amount is the 20th entry when the list is long enough, changed to 10
        // for kuran and 13 for celcelutiye; a shorter list keeps the spinner's own first
        // selection.
        if( spinnerArray.size() > 19 ) gunlukOkunacakSh.setSelection(19);
        if (host.planBuilder.books.size() == 1 &&
                (host.planBuilder.books.get(0).getFile1().equals("kuran"))){
            if( spinnerArray.size() > 9 ) gunlukOkunacakSh.setSelection(9);
        }else if (host.planBuilder.books.size() == 1 &&
                (host.planBuilder.books.get(0).getFile1().equals("celcelutiye"))){
            if( spinnerArray.size() > 12 ) gunlukOkunacakSh.setSelection(12);
        }
        // A change of daily amount only affects days and end date, but recalculateTotals still
        // redoes the whole page sum.
        gunlukOkunacakSh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                recalculateTotals();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The start date is always today, in the same dd/MM/yyyy form that recalculateTotals uses
        // for the end date; saveProgram stores this label text as it is.
        String date_n = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        tvBasTarih.setText(date_n);

        //Tamamlandiğında dizisi doldur
        String[] items = getResources().getStringArray(R.array.prgrtamamlandiginda);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getContext(),
                org.galmera.risale_inur.R.layout.spinner_item, items);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tamamlandiginda.setAdapter(adapter2);
        // Index 1 of the prgrtamamlandiginda array is the default; saveProgram stores the chosen
        // index as an int.
        tamamlandiginda.setSelection(1);

        //baslanacak kitap spinner doldur
        List<String> spinnerArray2 = new ArrayList<>();
        for(int i=0; i<host.planBuilder.books.size(); i++){
            spinnerArray2.add(host.planBuilder.books.get(i).getName());
        }
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(getContext(),
                org.galmera.risale_inur.R.layout.spinner_item, spinnerArray2);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        baslanacakKitap.setAdapter(adapter3);

        // Choosing a start book rebuilds the start-page spinner for that book, so the page list
        // and the totals always refer to the selected book.
        baslanacakKitap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                //listerini mevcut kitaba göre güncelle...
                List<String> spinnerArray1 = new ArrayList<>();
                // One entry per page from getBaslangicSh to getBitisSh inclusive; pages 5 to 8
                // give "5. sh" through "8. sh", so position 0 is the book's first page.
                for( int i=0; i<= host.planBuilder.books.get(position).getBitisSh()-host.planBuilder.books.get(position).getBaslangicSh(); i++){
                    spinnerArray1.add((host.planBuilder.books.get(position).getBaslangicSh()+i)+". sh");
                }
                ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getContext(),
                        org.galmera.risale_inur.R.layout.spinner_item, spinnerArray1);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                baslanacakSh.setAdapter(adapter1);
                // A new adapter resets the selection, so the stored position is reapplied only
                // when it fits the new list.
                if( baslanacakSh.getAdapter().getCount() > savedStartPage ) baslanacakSh.setSelection(savedStartPage);
                baslanacakSh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position1, long id1) {
                        DebugLog.logError("gunluk sh",":"+baslanacakSh.getSelectedItemId());
                        recalculateTotals();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                //formu güncelle
                recalculateTotals();
                // A positive planBuilder.startPage is applied once, on the first book selection
                // that sees it, then cleared so later book changes fall back to savedStartPage.
                if( host.planBuilder.startPage > 0 ){
                    if( baslanacakSh.getAdapter().getCount() > host.planBuilder.startPage )
                        baslanacakSh.setSelection(host.planBuilder.startPage);
                    host.planBuilder.startPage = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The reminder time button can be used only while the reminder checkbox is ticked.
        cbBildirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnGunlukBildirim.setEnabled(cbBildirim.isChecked());
            }
        });
        // Reminders default to on at 09:00; the button text is the only place that default time is
        // held until the user picks another.
        cbBildirim.setChecked(true);
        btnGunlukBildirim.setEnabled(cbBildirim.isChecked());
        btnGunlukBildirim.setText("09:00");
        btnGunlukBildirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens at the time parsed from the button's "HH:mm" text and uses
                // 24-hour mode, so the text has to keep that form.
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int sH, int sM) {
                        // The chosen time goes to planBuilder, where saveProgram reads it, and is
                        // shown zero-padded: hour 7 and minute 5 become "07:05".
                        host.planBuilder.reminderHour = sH;
                        host.planBuilder.reminderMinute = sM;
                        String sMinute = AppUtils.getInstance().padTwoDigits(String.valueOf(sM));
                        String sHour = AppUtils.getInstance().padTwoDigits(String.valueOf(sH));
                        btnGunlukBildirim.setText(sHour + ":" + sMinute);
                    }
                }, Integer.parseInt(btnGunlukBildirim.getText().toString().split(":")[0]), Integer.parseInt(btnGunlukBildirim.getText().toString().split(":")[1]), true).show();
            }
        });

    }

    /**
     * Recomputes planBuilder.totalPages, totalDays and endDate from the current spinner positions
     * and writes them into the three labels; every spinner listener calls it.
     */
    protected void recalculateTotals() {
        if (autoCalculate) {
            host.planBuilder.totalPages = 0;
            host.planBuilder.totalDays = 0;
            // Pages are summed from the selected start book to the end of the list, and books
            // before it are skipped. For books of pages 1–100 and 1–50, starting at book 0 with
            // start-page position 10, the first adds 100 − 10 = 90 and the second adds 50, giving
            // 140.
            for (int i = baslanacakKitap.getSelectedItemPosition(); i < host.planBuilder.books.size(); i++) {
                if (i == baslanacakKitap.getSelectedItemPosition())
                    host.planBuilder.totalPages += (host.planBuilder.books.get(i).getBitisSh() - host.planBuilder.books.get(i).getBaslangicSh() + 1) - baslanacakSh.getSelectedItemPosition();
                else
                    host.planBuilder.totalPages += (host.planBuilder.books.get(i).getBitisSh() - host.planBuilder.books.get(i).getBaslangicSh() + 1);
            }
            tvToplamSh.setText("" + host.planBuilder.totalPages);
            // The division rounds up. For example, 100 pages at 20 a day gives 5 days and 105
            // pages gives 6.
            host.planBuilder.totalDays = (int) Math.ceil(host.planBuilder.totalPages / (double) (gunlukOkunacakSh.getSelectedItemPosition() + 1));
            tvToplamGun.setText("" + host.planBuilder.totalDays);
            host.planBuilder.endDate = Calendar.getInstance();
            // Today counts as day one, so the end date is today plus totalDays − 1; a 5-day plan
            // that starts on the 1st ends on the 5th.
            host.planBuilder.endDate.add(Calendar.DAY_OF_MONTH, host.planBuilder.totalDays - 1);
            String date_nt = AppUtils.getInstance().padTwoDigits(host.planBuilder.endDate.get(Calendar.DAY_OF_MONTH) + "") + "/"
                    + AppUtils.getInstance().padTwoDigits((host.planBuilder.endDate.get(Calendar.MONTH) + 1) + "") + "/"
                    + host.planBuilder.endDate.get(Calendar.YEAR);
            tvBitTarih.setText(date_nt);
        }
    }

    /**
     * Checks the name, then builds a HabitRecord from the form and planBuilder, saves it,
     * schedules its alarm, advances it for today and closes the activity; nothing is saved when
     * the name is empty.
     */
    public void saveProgram() {

        if (programAdi.getText().length()==0){
            Toast.makeText(getContext(), getText(R.string.programadigirmelisiniz), Toast.LENGTH_LONG).show();
            return;
        }

        //kaydet.
        try {
            // The end date comes from planBuilder.endDate as last set by recalculateTotals, not
            // from the end-date label.
            String date_n = AppUtils.getInstance().padTwoDigits(host.planBuilder.endDate.get(Calendar.DAY_OF_MONTH) + "") + "/"
                    + AppUtils.getInstance().padTwoDigits((host.planBuilder.endDate.get(Calendar.MONTH) + 1) + "") + "/"
                    + host.planBuilder.endDate.get(Calendar.YEAR);

            //books file1 to StringBuffer
            StringBuffer bufferBooks = new StringBuffer();
            // The file1 keys of every book are joined with "|": three books a, b and c give
            // "a|b|c".
            for (int i = 0; i < host.planBuilder.books.size(); i++) {
                bufferBooks.append(host.planBuilder.books.get(i).getFile1());
                if (i < host.planBuilder.books.size() - 1)
                    bufferBooks.append("|");
            }

            String ActiveFile = host.planBuilder.books.get(baslanacakKitap.getSelectedItemPosition()).getName();
            // A page number, not a position: the chosen book's first page plus the spinner
            // position, so first page 5 and position 3 give 8.
            int ActiveSH = host.planBuilder.books.get(baslanacakKitap.getSelectedItemPosition()).getBaslangicSh() + baslanacakSh.getSelectedItemPosition();
            int dailyPages = gunlukOkunacakSh.getSelectedItemPosition() + 1;

            HabitRecord newRec = new HabitRecord();

            newRec.setTamamlandiginda(tamamlandiginda.getSelectedItemPosition());
            newRec.setGunluksh(dailyPages);
            newRec.setAktifBasFile1(host.planBuilder.books.get(baslanacakKitap.getSelectedItemPosition()).getFile1());
            newRec.setAktifBasSh(ActiveSH);
            newRec.setBaslik(programAdi.getText().toString());
            newRec.setBasTarih(tvBasTarih.getText().toString());
            newRec.setBitTarih(date_n);
            newRec.setToplamGun(host.planBuilder.totalDays);
            newRec.setToplamSayfa(host.planBuilder.totalPages);
            newRec.setKitaplar(bufferBooks.toString());
            newRec.name = programAdi.getText().toString();
            newRec.archived = 0;
            newRec.color = 0;
            newRec.description = getString(R.string.okumaniyaptinmi);
            newRec.freqDen = 1;
            newRec.freqNum = 1;
            newRec.highlight = 0;
            // The position equals the number of HabitRecord rows already stored, so the new habit
            // goes after all of them.
            newRec.position = new Select().all().from(HabitRecord.class).execute().size();
            // With reminders off, reminderDays is 0 and the hour and minute are left unset.
            if( cbBildirim.isChecked() ) {
                newRec.reminderDays = 127;
                newRec.reminderHour = host.planBuilder.reminderHour;
                newRec.reminderMin = host.planBuilder.reminderMinute;
            }
            else newRec.reminderDays = 0;

            // The record is saved before the alarm is scheduled and before advanceToday is given
            // its id.
            newRec.save();
            AlarmScheduler.AlarmTypes.PlanAlarm.schedulePlan(getContext(), newRec);
            HabitPlanManager h = new HabitPlanManager(getContext());
            h.advanceToday(newRec.getid());

            Toast.makeText(getContext(), getText(R.string.programkaydedildi), Toast.LENGTH_LONG).show();
            HabitPlanManager.refreshData(getContext());
            requireActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), getText(R.string.uzgunhata), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // host is assigned here, before onStart registers for events, so the event handler can use
        // it.
        host = (PlanOlusturActivity) getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_adim3__ayrintilar, container, false);
        // Binds the annotated view fields to the inflated layout; they stay null until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(PlanChangeEvent event) {
        // Only step-3 events are handled: save events save the plan, others rebuild the form, or
        // disable it when the plan has no books.
        if (event.step == 3) {
            if( event.save ) saveProgram();
            else {
                if (host.planBuilder.books.size() > 0) {
                    populateForm();
                } else {
                    disableForm();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only between onStart and onStop, so events posted while it is
        // stopped are not received and the form is not rebuilt then.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
