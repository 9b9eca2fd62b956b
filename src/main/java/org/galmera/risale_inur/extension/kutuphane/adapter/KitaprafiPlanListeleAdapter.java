/*
 * Binds habit records to program cards. Each card shows a title, an optional book cover with a
 * page-range line, and a done or not-done state for today. Plan and single-section habits look up
 * their start book by file. If that book is found, the card gets the book's cover. If it is not
 * found, the card looks like a habit without a book. Today's completion is read from a habit list
 * loaded once in the constructor. Clicks reach the owner through the adapter's child-click
 * listeners.
 */
package org.galmera.risale_inur.extension.kutuphane.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.data.HabitListManager;

import app.habits.HabitPlanManager;

import java.util.List;

import app.util.ColorHelper;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;

public class KitaprafiPlanListeleAdapter extends BaseQuickAdapter<HabitRecord, BaseViewHolder> {


    /**
     * Moves a plan habit's progress to today each time its card is bound.
     */
    private HabitPlanManager reminderScheduler;
    /**
     * Used for colour lookups. MyApplication.context is used for the page-range strings instead.
     */
    private Context context;
    /**
     * Loaded once in the constructor, so completion values read in convert go stale until a new
     * adapter is made.
     */
    private HabitListManager habitListManager;

    public KitaprafiPlanListeleAdapter(List<HabitRecord> data, Context context) {
        super(R.layout.program_buyukkitap, data);
        this.context = context;
        habitListManager = HabitRecord.habitListesiniVer(context);
        reminderScheduler = new HabitPlanManager(context);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HabitRecord habit) {
        helper.setText(R.id.tvBaslik, habit.getBaslik());
        BookRecord book1 = null;
        // Other habit types skip the lookup and never get a cover.
        if (habit.isPlan() || habit.isTekbirBolum())
            book1 = BookRecord.file1leSatiriVer(habit.getAktifBasFile1());
        // When no book matches the start file, the row is bound like a habit without a book.
        if (book1 != null) {



            // The cover always comes from the URL here, and is never saved to a file as in the
            // shelf adapters.
            Glide.with(mContext)
                    .load(book1.getResimurl())
                    .placeholder(R.drawable.soluk_kitap)
                    .into((ImageView) helper.getView(R.id.btn));
            // A long press on the cover goes to the owner's OnItemChildLongClickListener, but only
            // on cards that have a book.
            helper.addOnLongClickListener(R.id.btn);


            if (habit.isPlan()) {
                // This runs on every bind, including rebinds while scrolling.
                reminderScheduler.advanceToday(habit.getid());
            }

            if (habit.isTekbirBolum()) {
                // false means GONE, so single-section habits show no page range.
                helper.setGone(R.id.tvAltbilgi, false);
            } else {

                String bas_kitap_adi;

                // The start and end are in the same book, so only pages appear. For example, start
                // 12 and end 40 are passed as 12 and 41, because the end page is shown plus one.
                if (habit.getAktifBasFile1().equals(habit.getAktifSonFile1())) {
                    bas_kitap_adi = MyApplication.context.getString(R.string.prgaraligi, habit.getAktifBasSh(), habit.getAktifSonSh() + 1);
                } else {
                    BookRecord book2 = BookRecord.file1leSatiriVer(habit.getAktifSonFile1());
                    // If the end book is not found, this falls back to the same-book format.
                    // Otherwise the first letter of each book name is placed before its page.
                    bas_kitap_adi = book2 == null
                            ? MyApplication.context.getString(R.string.prgaraligi, habit.getAktifBasSh(), habit.getAktifSonSh() + 1)
                            : MyApplication.context.getString(R.string.prgaraligi2, book1.getName().charAt(0), habit.getAktifBasSh(), book2.getName().charAt(0), habit.getAktifSonSh() + 1);
                }

                helper.setGone(R.id.tvAltbilgi, true);
                helper.setText(R.id.tvAltbilgi, bas_kitap_adi);
            }

        } else {
            // With no book, the subtitle is hidden and a fixed icon stands in for the cover.
            helper.setGone(R.id.tvAltbilgi, false);
            helper.setImageResource(R.id.btn, R.drawable.alis);

        }

        helper.addOnClickListener(R.id.llPrg);
        helper.addOnClickListener(R.id.btn);



        // A habit counts as done today only when today's checkmark value equals 2. Any other value
        // shows the cross and the neutral colour.
        boolean tamamlandi = habitListManager.getById(habit.getid()).getCheckmarks().getTodayValue() == 2;
        View llPrg1 = helper.getView(R.id.llPrg);
        // The card background must be a GradientDrawable. Its colour is set on every bind, so
        // recycled views never keep the previous habit's colour.
        GradientDrawable gradientDrawablePrg = (GradientDrawable) llPrg1.getBackground();
        if (tamamlandi) {
            helper.setImageResource(R.id.ivikon, R.drawable.ic_check_prgicin);
            gradientDrawablePrg.setColor(ColorHelper.getColor(habit.color));
        } else {
            helper.setImageResource(R.id.ivikon, R.drawable.ic_carpi_prgicin);
            gradientDrawablePrg.setColor(ContextCompat.getColor(context, R.color.prgkatman));

        }

    }


}
