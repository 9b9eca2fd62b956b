/*
 * Manages reading plans stored as HabitRecord rows, each walking a pipe-separated list of book
 * files by a fixed number of pages a day. advanceToday moves a plan's current start and end pages
 * forward once per calendar day. It crosses into later books through computeEndPosition and
 * resolveBook, and resolveBook calls completeOrArchive when the list runs out. Dialogs let the
 * user pick a plan type, name a new plan at the reader's position and view a plan's progress.
 * addPageMarkers draws start and end icons on the shown page and schedules reminders for plans not
 * yet done that day.
 */
package app.habits;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.data.Habit;
import app.core.AppUtils;
import app.core.PrefsManager;
import events.HabitAlarm;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.util.Clock;
import app.util.ColorHelper;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.activeandroid.query.Select;
import org.galmera.risale_inur.data.local.activeandroid.util.SQLiteUtils;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.alarm.AlarmScheduler;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.show.ShowHabitActivity;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;
import org.galmera.risale_inur.ui.activity.plan.PlanOlusturActivity;
import org.galmera.risale_inur.ui.activity.plan.PlanTavsiyeOlusturActivity;

import presentation.ListPresenter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class HabitPlanManager {
    Context context;
    /**
     * Shared preferences holder; advanceToday reads the "okunmasadailerle" flag from it.
     */
    PrefsManager prefsManager = PrefsManager.getInstance();

    public HabitPlanManager(Context context) {
        this.context = context;
    }

    // OKUNACAK KITAP KISMI (KITABILERLE KISMI)
    // hedef kitap bulunur. Toplam 7 kitap olsun. Hedef kitap 5. kitap. next = 6.kitap
    private BookRecord resolveBook(String current, String kitaplar, HabitRecord habit) {
        // Returns the book after current in the list: with seven books and current fifth, it
        // returns the sixth. When current is last, or absent so the loop runs off the end, the
        // plan is completed or archived and the first book is returned.
        String[] kiptabPaths = kitaplar.split("\\|");
        int index=0;
        for (; index<kiptabPaths.length; ++index) if (kiptabPaths[index].equals(current)) break;
        // Moves from the match to its successor; with no match, index becomes length + 1, which
        // the check below also treats as past the end.
        ++index;
        if (index >= kiptabPaths.length) {
            completeOrArchive(habit, kiptabPaths);
            index = 0;
        }
        return BookRecord.file1leSatiriVer(kiptabPaths[index]);
    }

    /**
     * Asks the application's data cache to refresh its list cache; it is called after a new plan
     * is saved.
     */
    public static void refreshData(Context context) {
        ((MyApplication) context.getApplicationContext()).getDataCache().getComponent().getListCache().refresh();
    }

    /**
     * Dispatches the chosen row of the plan type list: rows 0 and 1 each start an activity, row 2
     * asks the presenter to create a habit, and any other row does nothing.
     */
    private static void onPlanTypeChosen(ListPresenter presenter, MaterialDialog materialDialog, View view, int selected, CharSequence charSequence) {
        switch (selected) {
            case 0:
                presenter.context.startActivity(new Intent(presenter.context, PlanTavsiyeOlusturActivity.class));
                break;
            case 1:
                presenter.context.startActivity(new Intent(presenter.context, PlanOlusturActivity.class));
                break;
            case 2:
                presenter.createHabit();
        }
    }

    /**
     * Handles every button of the name dialog. Negative only closes it. Positive builds and saves
     * a new plan starting at the given book file and page with the given text offset. Any other
     * action does nothing.
     */
    private void onPlanConfirmed(String baskitap, int bassh,int index, MaterialDialog materialDialog, DialogAction dialogAction) {
        switch (dialogAction) {
            case NEGATIVE:
                materialDialog.dismiss();
                return;
            case POSITIVE:
            {
                HabitRecord habit = new HabitRecord();
                habit.color = new Random().nextInt((11) + 1);
                habit.description = "";
                Editable editable = materialDialog.getInputEditText().getText();
                habit.name = editable.toString();
                // This assignment replaces the random color drawn above, so each new plan is saved
                // with color 1.
                habit.color = 1;
                habit.aktifBasFile1 = baskitap;
                habit.aktifBasSh = bassh;
                habit.metinOfset = index;
                habit.archived = 0;
                habit.freqDen = 1;
                habit.freqNum = 1;
                habit.highlight = 0;
                // The position equals the current number of habit rows, which places the new one
                // after all existing ones.
                habit.position = new Select().all().from(HabitRecord.class).execute().size();
                habit.reminderDays = 127;
                habit.reminderHour = 19;
                habit.reminderMin = 0;
                habit.save();
                AlarmScheduler.AlarmTypes.PlanAlarm.schedulePlan(context, habit);

                refreshData(context);

                final String TEMPLATE = "content://org.galmera.risale_inur/habit/%d";

                // Builds the plan's URI from its id, so id 42 ends it in /habit/42; Locale.US
                // keeps the digits ASCII whatever the device locale.
                Uri uri = Uri.parse(String.format(Locale.US, TEMPLATE, habit.getid()));
                context.startActivity(new Intent(context, ShowHabitActivity.class).setData(uri).putExtra("duzenle", true));
                break;
            }
        }
    }

    /**
     * Result of computeEndPosition: the page and book file where a day's reading lands.
     */
    static class PlanPosition {
        int page;
        String file;
    }

    /**
     * Builds the plan type chooser. Its positive button carries the cancel text and has no
     * callback, while the neutral button calls openNoteOrHelp.
     */
    public static void showPlanTypeDialog(ListPresenter presenter) {
        new MaterialDialog.Builder(presenter.context)
                .iconRes(R.drawable.ic_aliskanlik)
                .title(R.string.aliskanliksec)
                .neutralText(R.string.menu_yardim)
                .items(R.array.aliskanlikturleri).onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                    AppUtils.getInstance().openNoteOrHelp(134,false);
            }
        })
                .itemsCallback((dialog, view, which, text)->{
                    onPlanTypeChosen(presenter, dialog, view, which, text);
                })
                .positiveText(R.string.vazgec).show();
    }

    /**
     * Runs when resolveBook passes the end of the book list. When getTamamlandiginda() is 1, the
     * plan is kept and gets a new total page count and finish date; otherwise it is archived. The
     * record is saved in both cases.
     */
    private void completeOrArchive(HabitRecord habitRecord, String[] kiptabPaths) {
        if (habitRecord.getTamamlandiginda()==1) {
            // toplam kaç gün sürebileceğini bul ve onu atama yap

            Calendar calendar = Calendar.getInstance();

            // Sums the pages of every listed book: two books spanning 1..100 and 1..50 give 150.
            int toplamsh = 0;
            for (int j = 0 ; j<kiptabPaths.length; ++j){
                BookRecord bookRecord = BookRecord.file1leSatiriVer(kiptabPaths[j]);
                // Pages per book are end minus start plus one, so a book spanning 1..100 counts
                // 100.
                int baskitapsh = bookRecord.getBitisSh()-bookRecord.getBaslangicSh() + 1;
                toplamsh += baskitapsh;
            }

            // The division is on ints and rounds up, so 250/20 gives 13 days and 240/20 gives 12.
            // A getGunluksh() of 0 throws
            // ArithmeticException.
            calendar.add(Calendar.DAY_OF_MONTH, (toplamsh + habitRecord.getGunluksh() - 1) / habitRecord.getGunluksh());  // her bir gün için artır.
            // Formats the finish date as day/month/year, with each part padded to two digits and
            // the month shifted up from Calendar's zero-based value.
            String bitdegun = AppUtils.getInstance().padTwoDigits (calendar.get(Calendar.DAY_OF_MONTH)+"")+"/"+ AppUtils.getInstance().padTwoDigits ( (calendar.get(Calendar.MONTH)+1)+"")+"/"+ AppUtils.getInstance().padTwoDigits  (calendar.get(Calendar.YEAR)+"");
            habitRecord.setToplamSayfa(toplamsh);
            habitRecord.setBitTarih(bitdegun);
        } else {
            habitRecord.archived = 1;
        }
        habitRecord.save();
    }

    /**
     * Finds where a day's reading ends when it runs past todayBook. gunluksh starts as the pages
     * still owed after todayBook, less two; each following book then either absorbs it or has its
     * page count subtracted from it. Daily 20, start 95, book ending at 100: remaining is 5 and
     * gunluksh is 13. A next book spanning 1..50 (count 49) absorbs it, giving page 1 + 13 + 1 =
     * 15.
     */
    private PlanPosition computeEndPosition(BookRecord todayBook, Integer start, HabitRecord habitRecord) {
        PlanPosition planPosition = new PlanPosition();
        int remaining = todayBook.getBitisSh() - start;
        int gunluksh = habitRecord.getGunluksh() - remaining -2;

        String current = todayBook.getFile1();

        while (true) {
            // Each step goes through resolveBook, so running past the last book completes or
            // archives the plan and continues from the first book.
            BookRecord book = resolveBook(current, habitRecord.getKitaplar(), habitRecord);
            int pagecount = book.getBitisSh() - book.getBaslangicSh();
            boolean found = pagecount >= gunluksh;
            if (found) {
                planPosition.page = book.getBaslangicSh() + gunluksh + 1;
                planPosition.file = book.getFile1();
                return planPosition;
            } else {
                // This book is too short, so its count is subtracted and the search moves on to
                // the next book.
                gunluksh -= pagecount;
                current = book.getFile1();
            }
        }
    }

    /**
     * Fills the plan details dialog for one habit id. Elapsed days, pages read and pages left are
     * computed from the start date and the daily amount, not from the reader's actual position.
     * The other listed books are split into those before and after the current one.
     */
    public void showHabitDetails(int itemId) {
        HabitRecord habitRecord = HabitRecord.get(itemId);
        String title = habitRecord.getBaslik();
        int gunluksh=habitRecord.getGunluksh();
        int aktifbassh=habitRecord.getAktifBasSh();
        int toplamgun = habitRecord.getToplamGun();
        int toplamsh = habitRecord.getToplamSayfa();
        String baskitap = habitRecord.getAktifBasFile1();
        String bastarih = habitRecord.getBasTarih();
        String sontarih = habitRecord.getBitTarih();
        String kitaplar = habitRecord.getKitaplar();
        BookRecord todayKitap = BookRecord.file1leSatiriVer(baskitap);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        View customLayout = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.program_ayrintilar, null);

        TextView p1 = (TextView) customLayout.findViewById(R.id.p1);
        TextView p2 = (TextView) customLayout.findViewById(R.id.p2);
        TextView p3 = (TextView) customLayout.findViewById(R.id.p3);
        TextView p4 = (TextView) customLayout.findViewById(R.id.p4);
        TextView p5 = (TextView) customLayout.findViewById(R.id.p5);
        TextView p6 = (TextView) customLayout.findViewById(R.id.p6);
        TextView p7 = (TextView) customLayout.findViewById(R.id.p7);
        TextView p8 = (TextView) customLayout.findViewById(R.id.p8);
        TextView p9 = (TextView) customLayout.findViewById(R.id.p9);
        TextView p10 = (TextView) customLayout.findViewById(R.id.p10);
        TextView p11 = (TextView) customLayout.findViewById(R.id.p11);
        TextView p12 = (TextView) customLayout.findViewById(R.id.p12);
        TextView p13 = (TextView) customLayout.findViewById(R.id.p13);
        TextView p14 = (TextView) customLayout.findViewById(R.id.p14);
        TextView p15 = (TextView) customLayout.findViewById(R.id.p15);
        TextView p16 = (TextView) customLayout.findViewById(R.id.p16);

        // Dates are stored as day/month/year strings split on '/'.
        String[] bastrh = bastarih.split("\\/");
        String[] sontrh = sontarih.split("\\/");

        Calendar bast_calendar = Calendar.getInstance();
        // Only the date fields are set, so each calendar keeps the current time of day and the
        // difference below comes out in whole days, apart from daylight saving shifts.
        bast_calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(bastrh[0]));
        bast_calendar.set(Calendar.MONTH, Integer.parseInt(bastrh[1]) - 1);
        bast_calendar.set(Calendar.YEAR, Integer.parseInt(bastrh[2]));

        Calendar son_calendar = Calendar.getInstance();
        son_calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sontrh[0]));
        son_calendar.set(Calendar.MONTH, Integer.parseInt(sontrh[1]) - 1);
        son_calendar.set(Calendar.YEAR, Integer.parseInt(sontrh[2]));

        Calendar simdiki = Calendar.getInstance();
        long milis1 = simdiki.getTimeInMillis();
        long milis2 = bast_calendar.getTimeInMillis();

        long diff = milis1 - milis2;

        // Integer division counts whole days, and the +1 makes the start day itself day 1, so a
        // plan started three days ago shows 4.
        long diffDays = diff / (24 * 60 * 60 * 1000)+1;

        // Pages read assume the full daily amount every day: 4 days at 10 pages gives 40.
        int bugune_kadar_okunan = (int) diffDays * (gunluksh);

        // Shows today's range as start to start plus daily; with start 90 and 10 pages a day, it
        // reads 90 - 100.
        p2.setText(todayKitap.getName() +" ("+aktifbassh+" - "+(aktifbassh+gunluksh)+" arası)");
        AppUtils.getInstance();
        p3.setText(todayKitap.getCurrentPage()+"");
        p4.setText(gunluksh+"");
        p5.setText((toplamsh - bugune_kadar_okunan)+"");
        p6.setText(bugune_kadar_okunan+"");
        p7.setText(toplamsh+"");
        p8.setText(toplamgun+"");
        p9.setText(diffDays+"");
        p10.setText((toplamgun-diffDays)+"");
        p11.setText(bastarih);
        p12.setText(sontarih);


        String[] kitaplist = kitaplar.split("\\|");

        StringBuffer stringBuffer_once = new StringBuffer();
        StringBuffer stringBuffer_sonra = new StringBuffer();
        // Becomes true at the current book. Names seen before it go to the first buffer and names
        // after it to the second; the current book goes to neither.
        boolean basladimi = false;


        for (int i = 0; i<kitaplist.length; ++i){
            BookRecord bookRecord = BookRecord.file1leSatiriVer(kitaplist[i]);
            if (bookRecord.getFile1().equals(baskitap)) basladimi = true; else {
                if (basladimi) {
                    if (stringBuffer_sonra.length() > 0) stringBuffer_sonra.append(", ");
                    stringBuffer_sonra.append(bookRecord.getName());
                } else {
                    if (stringBuffer_once.length() > 0) stringBuffer_once.append(", ");
                    stringBuffer_once.append(bookRecord.getName());
                }
            }
        }
        // An empty list shows "-".
        p15.setText(stringBuffer_once.length()>0?stringBuffer_once.toString():"-");
        p16.setText(stringBuffer_sonra.length()>0?stringBuffer_sonra.toString():"-");
        // Set the custom layout as alert dialog view
        alert.setView(customLayout);
        alert.show();
    }

    /**
     * Rolls a plan forward once per calendar day and returns the done-today flag; missing,
     * non-plan and archived records return false untouched. The first call, with no stored date,
     * only sets the end of the first day. Later calls on the same date return the flag unchanged.
     * On a new date, both start and end move ahead by the daily amount if the day was marked done
     * or the "okunmasadailerle" preference is on.
     */
    public boolean advanceToday(int id) {
        HabitRecord habitRecord = HabitRecord.get(id);
        if (habitRecord == null) return false;
        if (!habitRecord.isPlan()) return false;
        if (habitRecord.isArchived()) return false;

        String date = habitRecord.bugunTarih;
        if (date==null) {
            BookRecord book = BookRecord.file1leSatiriVer(habitRecord.getAktifBasFile1());

            // Last page of the first day: start 90 at 10 a day gives 99. When that is beyond the
            // book's last page, the end is found in later books.
            int baslangicsh = habitRecord.getAktifBasSh() + habitRecord.getGunluksh() - 1;

            if (baslangicsh > book.getBitisSh()) {
                PlanPosition planPosition = computeEndPosition(book, habitRecord.getAktifBasSh(), habitRecord);
                habitRecord.setAktifSonSh(planPosition.page);
                habitRecord.setAktifSonFile1(planPosition.file);
            } else {
                habitRecord.setAktifSonSh(habitRecord.getAktifBasSh() + habitRecord.getGunluksh() - 1);
                habitRecord.setAktifBasFile1(book.getFile1());
                habitRecord.setAktifSonFile1(book.getFile1());
            }

        } else {
            // Already handled today, so the record is left as it is.
            if (date.equals(AppUtils.getInstance().getCurrentDate())) {
                return habitRecord.getBugunYapildimi();
            }
            // okunmadıysa yalnızca ayar açıksa yine de ilerle
            if (habitRecord.getBugunYapildimi() || prefsManager.preferences.getBoolean("okunmasadailerle", false)) {
                BookRecord baskitap = BookRecord.file1leSatiriVer(habitRecord.getAktifBasFile1());
                BookRecord sonkitap = BookRecord.file1leSatiriVer(habitRecord.getAktifSonFile1());
                if (baskitap==null){
                    // kitap bulunamadı, alarmlar kapatılır
                    MyApplication.cancelNotifications();
                    // When the start book cannot be found, notifications are cancelled and nothing
                    // is moved or saved.
                    return habitRecord.getBugunYapildimi();
                }
                // Stays in the same book when the day's last page is before the book's end. With
                // start 90, daily 10 and end 100, 99 < 100, so start becomes 100. Start 91 gives
                // 100, which moves into the next book instead.
                if (habitRecord.getAktifBasSh() + habitRecord.getGunluksh() - 1 < baskitap.getBitisSh()) {
                    habitRecord.setAktifBasSh(habitRecord.getAktifBasSh() + habitRecord.getGunluksh());
                } else {
                    // kitap başlangıcı değişti
                    PlanPosition planPosition = computeEndPosition(baskitap, habitRecord.getAktifBasSh(), habitRecord);
                    habitRecord.setAktifBasSh(planPosition.page);
                    habitRecord.setAktifBasFile1(planPosition.file);
                }
                // The end page follows the same rule against its own book.
                if (habitRecord.getAktifSonSh() + habitRecord.getGunluksh() - 1 < sonkitap.getBitisSh()) {
                    habitRecord.setAktifSonSh(habitRecord.getAktifSonSh() + habitRecord.getGunluksh());
                } else {
                    // kitap sonu değişti
                    PlanPosition planPosition = computeEndPosition(sonkitap, habitRecord.getAktifSonSh(), habitRecord);
                    habitRecord.setAktifSonSh(planPosition.page);
                    habitRecord.setAktifSonFile1(planPosition.file);
                }
            }
        }

        // Clears the done flag for the new day and stamps the date, so a second call today takes
        // the early return above.
        habitRecord.setBugunYapildi(false);
        habitRecord.setBugunTarih(AppUtils.getInstance().getCurrentDate());

        habitRecord.save();
        return habitRecord.getBugunYapildimi();
    }

    /**
     * Adds plan icons to the page view where a plan's current start or end falls on this page of
     * this book. The query matches non-archived plans on either position. Start matches get a
     * tinted icon at the layout's default top-left, and end matches get one aligned to the bottom
     * right. Tapping an icon shows the plan title in a toast.
     */
    public void addPageMarkers(BookRecord book, RelativeLayout relativeLayout, int scrollHizasinda) {
        String kitap = book.getFile1();
        String bassh = book.getFile1();
        List<HabitRecord> habits = SQLiteUtils.rawQuery(HabitRecord.class, "SELECT * FROM Habits " +
                " WHERE (baskitap = ? AND bassh  = " + (scrollHizasinda) + " OR sonkitap = ? AND sonsh = " + (scrollHizasinda) + ")" +
                " AND archived = 0 AND sonkitap IS NOT NULL", new String[]{kitap, bassh});
        // Icons are 90dp square, converted to pixels.
        int boyut = AppUtils.getInstance().dpToPx(90.0F);
        for (HabitRecord habit : habits) {
            if (habit.getAktifBasFile1().equals(book.getFile1())) {
                if (scrollHizasinda == habit.getAktifBasSh()) {
                    if (habit.isPlan()) {
                        try {
                            ImageView imageView = new ImageView(context);
                            imageView.setImageResource(R.drawable.ic_prgbas);
                            imageView.setOnClickListener(v -> onStartClicked(habit, v));
                            // MULTIPLY tints the icon with the plan's color.
                            imageView.setColorFilter(ColorHelper.getColor(habit.color), PorterDuff.Mode.MULTIPLY);
                            relativeLayout.addView(imageView, new ViewGroup.LayoutParams(boyut, boyut));

                            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                            p.setMargins(0, 0, 0, 0);
                            imageView.requestLayout();

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (habit.getAktifSonFile1().equals(book.getFile1())) {
                if (scrollHizasinda == habit.getAktifSonSh()) {
                    if (habit.isPlan()) {
                        try {
                            ImageView imageView = new ImageView(context);

                            imageView.setImageResource(R.drawable.ic_prgson);
                            imageView.setOnClickListener(v -> onEndClicked(habit, v));
                            imageView.setColorFilter(ColorHelper.getColor(habit.color), PorterDuff.Mode.MULTIPLY);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(boyut, boyut);
                            // -1 equals RelativeLayout.TRUE, which switches each alignment rule
                            // on.
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                            relativeLayout.addView(imageView, layoutParams);
                        } catch (NullPointerException e2) {
                            e2.printStackTrace();
                        }
                    }
                    // A reminder is scheduled only for plans whose end falls on this page and that
                    // are not yet marked done today.
                    if (!habit.getBugunYapildimi()) {
                        scheduleReminder(habit.getid());
                    }
                }
            }
        }
    }

    /**
     * Asks for a new plan name of 1 to 25 characters. Every button goes to onPlanConfirmed with
     * the reader's book, page and offset, and the name is read from the input field there.
     */
    public void showAddPlanDialog(final String readerGoToKitap, final int readerGotoPos, final int index) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .title(R.string.planaekle)
                .content(R.string.planaekleaciklama)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.kaydet).inputRange(1, 25)
                .negativeText(R.string.vazgec).onAny((dialog, action) -> {
                    onPlanConfirmed(readerGoToKitap, readerGotoPos,index, dialog, action);
                })
                .input(context.getString(R.string.planadiornek), "", false, (dialog, input) -> onPlanNameEntered(dialog, input));
        dialogBuilder.show();
    }

    private static void onPlanNameEntered(MaterialDialog materialDialog, CharSequence charSequence) {
    }


    /**
     * Looks the plan up by id in the cached habit list, builds an alarm stamped with the current
     * time, and hands it to the reminder scheduler with the habit's reminder setting.
     */
    public void scheduleReminder(int relativeId) {
        MyApplication application = ((MyApplication) context.getApplicationContext());
        Habit habit = application.getDataCache().getComponent().getHabitList().getById(relativeId);
        long now = Clock.now();
        HabitAlarm alarm = new HabitAlarm(habit, now);
        application.getDataCache().getComponent().getReminderScheduler().schedule(alarm, habit.getReminder());
    }

    /**
     * Start and end icon taps show the plan title followed by a label string in a long toast.
     */
    private void onStartClicked(HabitRecord habitRecord, View v) {
        Toast.makeText(context, habitRecord.getBaslik()+" "+context.getText(R.string.prgbas), Toast.LENGTH_LONG).show();
    }

    private void onEndClicked(HabitRecord habitRecord, View v) {
        Toast.makeText(context, habitRecord.getBaslik()+" "+context.getText(R.string.prgbit), Toast.LENGTH_LONG).show();
    }
}
