/*
 * Shows every active habit as a card in a horizontal row. Each card has a title, a cover for plan
 * or single-section habits, a page-range subtitle, and today's done state. Its data comes from
 * HabitRecord.tumAktifKayitlariVer, both when the adapter is built and in refreshHabits, which
 * also reloads the habit list used for completion. Every tap goes to a BookItemCallback. Cards
 * with a book offer a book menu. Cards without one offer to add a plan. Tapping a card toggles
 * today's completion, and tapping the cover opens the habit's content URI.
 */
package org.galmera.risale_inur.extension.kutuphane.adapter;

import com.bumptech.glide.request.RequestListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.data.HabitListManager;

import callbacks.BookItemCallback;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import java.util.Locale;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import app.util.ColorHelper;

import app.habits.HabitPlanManager;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;

public class KutuphaneHorzantalPlanAdapter extends BaseQuickAdapter<HabitRecord, BaseViewHolder> {

    /**
     * Receives all taps from the cards. It is used without a null check.
     */
    private BookItemCallback listener;

    /**
     * Moves a plan habit's progress to today each time its card is bound.
     */
    private final HabitPlanManager reminderScheduler;

    private Context appContext;
    /**
     * Read in convert for today's value. It is replaced only by refreshHabits, so completion shown
     * between refreshes can be stale.
     */
    private HabitListManager habitListManager;

    /**
     * The list is loaded here, not passed in, so the caller cannot supply its own data.
     */
    public KutuphaneHorzantalPlanAdapter(Context context,BookItemCallback listener) {
        super(R.layout.program_buyukkitap, HabitRecord.tumAktifKayitlariVer());
        this.listener=listener;
        this.appContext = context;
        reminderScheduler = new HabitPlanManager(context);
        habitListManager = HabitRecord.habitListesiniVer(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HabitRecord habit) {
        helper.setText(R.id.tvBaslik, habit.getBaslik());
        final BookRecord book1 = (habit.isPlan() || habit.isTekbirBolum()) ? BookRecord.file1leSatiriVer(habit.getAktifBasFile1()) : null;
        // Only plan and single-section habits have a start book and a cover. A habit whose start
        // book is missing binds like a habit without a plan.
        if (book1 != null) {


            // A local cover file takes priority over the URL.
            if (book1.getResimFile().exists()) {


                // Only the disk cache is off. The memory cache is not skipped here, unlike the
                // shelf adapters, so a changed file may still show an old in-memory image.
                Glide.with(mContext)
                        .load(book1.getResimFile())
                        .diskCacheStrategy( DiskCacheStrategy.NONE )
                        .placeholder( R.drawable.soluk_kitap2)
                        .centerCrop()
                        .into((ImageView) helper.getView(R.id.btn));
            } else {

                // Downloads the cover, and after success saves it so later binds read the local
                // file.
                Glide.with(mContext)
                        .load(book1.getResimurl())
                        .placeholder( R.drawable.soluk_kitap2)
                        .centerCrop()
                        .listener( new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false after the save still lets Glide show the image
                                // in the view.
                                book1.resimDosyasiniKaydet(mContext);
                                return false;
                            }
                        })
                        .into((ImageView) helper.getView(R.id.btn));


            }

            // With a book, the menu opens the book menu for this book and habit id.
            helper.setOnClickListener(R.id.ivmenu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onBookMenuClicked(book1,habit.getid());
                }
            });


            if (habit.isPlan()) {
                // Runs on every bind of a plan card, including rebinds while scrolling.
                reminderScheduler.advanceToday(habit.getid());
            }

            if (habit.isTekbirBolum()) {
                // Single-section habits hide the page-range line. false means GONE in this adapter
                // library.
                helper.setGone(R.id.tvAltbilgi, false);
            } else {

                String bas_kitap_adi;

                if (habit.getAktifBasFile1().equals(habit.getAktifSonFile1())) {
                    // Same start and end file, so only page numbers appear. Start 5 and end 20 are
                    // passed as 5 and 21.
                    bas_kitap_adi = MyApplication.context.getString(R.string.prgaraligi, habit.getAktifBasSh(), habit.getAktifSonSh() + 1);
                } else {
                    BookRecord book2 = BookRecord.file1leSatiriVer(habit.getAktifSonFile1());
                    // If the end book is missing, an empty string takes the place of its short
                    // name instead of falling back to the same-book format.
                    bas_kitap_adi = MyApplication.context.getString(R.string.prgaraligi2, book1.getKisaad(), habit.getAktifBasSh(), book2 != null ? book2.getKisaad() : "", habit.getAktifSonSh() + 1);
                }

                helper.setText(R.id.tvAltbilgi, bas_kitap_adi);
                helper.setGone(R.id.tvAltbilgi, true);
            }

        } else {

            // Without a book, the card hides the subtitle, shows a fixed icon, and turns the menu
            // into an add-plan action.
            helper.setGone(R.id.tvAltbilgi, false);
            helper.setImageResource(R.id.btn, R.drawable.alis);
            helper.setOnClickListener(R.id.ivmenu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddPlan(habit.getid());
                }
            });

        }
        helper.setOnClickListener(R.id.btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locale.US keeps the id in ASCII digits, so id 7 always ends the URI with
                // /habit/7.
                listener.onUriOpened(Uri.parse(String.format(Locale.US, "content://org.galmera.risale_inur/habit/%d", habit.getid())));
            }
        });


        // Done means today's checkmark value equals 2. The value is captured when the card is
        // bound.
        final boolean tamamlandi = habitListManager.getById(habit.getid()).getCheckmarks().getTodayValue() == 2;
        View llPrg1 = helper.getView(R.id.llPrg);
        // The background must be a GradientDrawable. Its colour is set on both branches so
        // recycled cards do not keep the previous state.
        GradientDrawable gradientDrawablePrg = (GradientDrawable) llPrg1.getBackground();
        if (tamamlandi) {
            helper.setImageResource(R.id.ivikon, R.drawable.ic_check_prgicin);
            gradientDrawablePrg.setColor(ColorHelper.getColor(habit.color));
        } else {
            helper.setImageResource(R.id.ivikon, R.drawable.ic_carpi_prgicin);
            gradientDrawablePrg.setColor(ContextCompat.getColor(appContext, R.color.prgkatman));

        }
        helper.setOnClickListener(R.id.llPrg,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the opposite of the state captured at bind time. A repeated tap before
                // a rebind sends the same request again.
                listener.onCompletionToggled(habit.getid(),!tamamlandi);
            }
        });

    }


    /**
     * Reloads the habit list before the data, so the new cards read completion values that are up
     * to date.
     */
    public void refreshHabits() {
        habitListManager = HabitRecord.habitListesiniVer(appContext);
        setNewData(HabitRecord.tumAktifKayitlariVer());
    }

}
