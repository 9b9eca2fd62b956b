/*
 * Feeds a RecyclerView of library rows from a list of LibraryItem, choosing a row layout and
 * ViewHolder from each item's viewType and diffing list updates through DIFF_CALLBACK. Items of
 * view type 2 are section headers, and the StickyHeaderInterface methods walk back from any
 * position to the nearest one so its header can stay pinned above its rows. Each holder's bind
 * wires clicks and long presses to the ShelfListener, and the header holder also reads the
 * fragment presenter's prayer-time state to pick which widget to show. The tickerView field is
 * shared state: the online-reader holder stores its view there and setTickerText writes to it
 * afterwards.
 */
package library.dik;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.FadeAnimator;
import app.core.AppUtils;
import app.core.PrefsManager;
import app.game.NurQuotes;
import app.habits.HabitPlanManager;
import shelf.ShelfListener;
import app.online.OnlineReaderService;
import popup.DroppyMenuItem;
import popup.DroppyMenuPopup;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Locale;

import org.galmera.ezanvakti.aktivite.NamazKonumEkleyici;
import org.galmera.ezanvakti.aktivite.NamazVakitleri;
import org.galmera.ezanvakti.preferences.Pref_Namazvakti;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.kutuphane.FragmentKutuphaneDikListe;
import com.robinhood.ticker.TickerView;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;

import stickyheader.StickyHeaderInterface;

public class LibraryListAdapter extends ListAdapter<LibraryItem, RecyclerView.ViewHolder>
        implements StickyHeaderInterface {

    /**
     * Identity is decided by title alone, so two items with equal titles are treated by DiffUtil
     * as the same row and only compared further with equals to decide whether to rebind it.
     */
    public static final DiffUtil.ItemCallback<LibraryItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<LibraryItem>() {
                @Override
                public boolean areContentsTheSame(LibraryItem oldItem, LibraryItem newItem) {
                    return oldItem.equals(newItem);
                }
                @Override
                public boolean areItemsTheSame(LibraryItem oldItem, LibraryItem newItem) {
                    return oldItem.title.equals(newItem.title);
                }
            };
    /**
     * Holds the ticker of the most recently constructed OnlineReaderHolder; it stays null until
     * one is created, and until then setTickerText does nothing.
     */
    private TickerView tickerView;
    private PrefsManager prefsManager = PrefsManager.getInstance();
    private ShelfListener listener;
    private FragmentKutuphaneDikListe fragment;
    private LayoutInflater inflater;

    /**
     * The fragment supplies the context and the prayer-time presenter used in header binding, and
     * the inflater builds the extra widgets placed inside headers.
     */
    public LibraryListAdapter(FragmentKutuphaneDikListe fragment, ShelfListener listener, LayoutInflater inflater) {
        super(DIFF_CALLBACK);
        this.listener = listener;
        this.fragment = fragment;
        this.inflater = inflater;
    }

    /**
     * Fills the pinned sticky header with the title of the header item at the given position,
     * which comes from findHeaderPosition.
     */
    @Override
    public void bindHeaderView(View view, Integer position) {
        TextView headerTitle = (TextView) view.findViewById(R.id.title_header);
        headerTitle.setText(getItem(position.intValue()).title);
    }

    @Override
    public Integer findHeaderPosition(Integer position) {
        Integer fallback = 0;
        Integer current = position;
        while (current > 0) {
            if (this.isHeader(current)) {
                return current;
            }
            current--;
        }
        return fallback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder mapping each view type to the same holder class; a
        // type handled in one method but not the other would throw a ClassCastException here.
        if (getItemViewType(position) == 2) {
            ((HeaderViewHolder) holder).bind(getItem(position));
        } else if (getItemViewType(position) == 3) {
            ((BookPostViewHolder) holder).bind(getItem(position));
        } else if (getItemViewType(position) == 4) {
            ((QuoteViewHolder) holder).bind(getItem(position));
        } else if (getItemViewType(position) == 6) {

            ((OnlineReaderHolder) holder).bind(getItem(position));
        } else {
            ((BookViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 6 is checked first, then 2, 3 and 4; any other view type gets the plain book row.
        // Inflating with attachToRoot false leaves attaching to the RecyclerView.
        if (viewType == 6) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.onlineokuyucu_item, parent, false);
            return new OnlineReaderHolder(v);
        }


        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kutuphanedik_header, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kutuphanedik_okumaprg, parent, false);
            return new BookPostViewHolder(v);
        } else if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.birsoz_item, parent, false);
            return new QuoteViewHolder(v);

        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kutuphanedik_kitap, parent, false);
        return new BookViewHolder(v);

    }

    /**
     * Silently ignores the text if no online-reader row has been created yet.
     */
    public void setTickerText(String text) {
        if (tickerView != null)
            tickerView.setText(text);
    }


    @Override
    public int getItemViewType(int position) {
        //2 header dik, 3 post dik, 4 quote alıntı, 6 online okuyucu, diğerleri klasik
        return getItem(position).viewType;
    }

    @Override
    public Integer getHeaderLayout(Integer position) {
        return R.layout.item_kutuphanedik_header;
    }

    @Override
    public Boolean isHeader(Integer position) {
        return getItem(position).viewType == 2;
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout itemLayout;

        public BookViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_post);
            itemLayout = view.findViewById(R.id.ll);
        }

        /**
         * A click opens the book, and a long press opens a menu whose kind is picked by the item's
         * category: 0 for KiTAP, 1 for SONOKUNANLAR, 2 for SIKKULLANILANLAR. Other categories
         * return false, so the long press is not consumed.
         */
        public void bind(LibraryItem item) {

            titleView.setText(item.book.getName());
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openBook(item);
                }
            });
            itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    switch (item.category) {
                        case KiTAP:
                            listener.showLongPressMenu(item, 0);
                            break;
                        case SONOKUNANLAR:
                            listener.showLongPressMenu(item, 1);
                            break;
                        case SIKKULLANILANLAR:
                            listener.showLongPressMenu(item, 2);
                            break;
                        default:
                            return false;
                    }
                    // Returning true consumes the long press once a menu is shown.
                    return true;
                }
            });
        }

    }

    class BookPostViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout itemLayout;
        public CheckBox checkBox;

        public BookPostViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_post);
            itemLayout = view.findViewById(R.id.ll);
            checkBox = view.findViewById(R.id.cb);
        }

        /**
         * Binds a reading-plan row whose click opens a habit content URI built from habitId, and
         * whose checkbox shows today's checkmark state.
         */
        public void bind(LibraryItem item) {

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.openHabit((Uri
                            .parse(String.format(Locale.US, "content://org.galmera.risale_inur/habit/%d", item.habitId))));

                }
            });

            boolean ischecked;
            // The box is checked only when today's checkmark value is exactly 2; any other value
            // leaves it unchecked.
            ischecked = (item.habitEntry.getCheckmarks().getTodayValue() == 2);
            if (item.book != null) {
                // For a book named X with pages 10 to 20 the title becomes "X (Sh :10-20)". Each
                // bind of such a row also calls advanceToday for the habit, so it runs again
                // whenever the row is rebound.
                titleView.setText(item.book.getName() + " (Sh :" + item.startPage + "-" + item.endPage + ")");
                HabitPlanManager habitPlanManager = new HabitPlanManager(fragment.getContext());
                habitPlanManager.advanceToday(item.habitId);
            } else {
                titleView.setText(item.title);
            }



            // The listener reads isChecked at click time, after the box has toggled, so it
            // receives the new state.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.showItemOptions(item, checkBox.isChecked());
                }
            });

            // A programmatic setChecked does not trigger the OnClickListener above, so restoring
            // the state here does not report a change to the listener.
            checkBox.setChecked(ischecked);

            itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long-press menu kind is 3 when the habit record is a plan and 4
                    // otherwise.
                    if (HabitRecord.get(item.habitId).isPlan()) {
                        listener.showLongPressMenu(item, 3);
                    } else {
                        listener.showLongPressMenu(item, 4);
                    }

                    return true;
                }
            });


        }

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout headerContainer;
        LinearLayout rr;

        HeaderViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title_header);
            rr = view.findViewById(R.id.rr);
            headerContainer = view.findViewById(R.id.llheader);


        }

        public void bind(LibraryItem item) {

            titleView.setText(item.title);
            // The background depends on headerState: 0, 998 and 999 each have their own color, and
            // every other value uses the default header color.
            if (item.headerState == 0) {
                rr.setBackgroundResource(R.color.kitapheaderpasif);
            } else if (item.headerState == 998) {
                rr.setBackgroundResource(R.color.green_500);

            } else if (item.headerState == 999) {
                rr.setBackgroundResource(R.color.white);
            } else {
                rr.setBackgroundResource(R.color.kitapheader);
            }


            // Holders are recycled, so widgets added for a previous item are cleared before this
            // item adds its own.
            headerContainer.removeAllViews();
            View view = null;
            switch (item.category) {

                case PLAN:
                    // PLAN headers get a single image button that reports the click to the
                    // listener's new-habit handler.
                    ImageView imageView = (ImageView) inflater.inflate(R.layout.dikartibtn, (ViewGroup) null, false);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            listener.onNewHabitClick(v);

                        }

                    });
                    headerContainer.addView(imageView);
                    break;

                case NAMAZVAKTI:
                    // The presenter flags are tested in order noAlarm, ended, hasAlarm, and only
                    // the first true one picks the layout; if none is true, view stays null and
                    // the header shows no widget.
                    if (fragment.presenter.state.noAlarm) {
                        view = (View) inflater.inflate(R.layout.dikvakitmodelikonum, (ViewGroup) null, false);
                        headerContainer.addView(view);
                        // Opens the location screen only when hasInternetOrToast reports a
                        // connection.
                        view.findViewById(R.id.btnKonumAyarla).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.getInstance().hasInternetOrToast()) {
                                    Intent intent = new Intent(fragment.getContext(), NamazKonumEkleyici.class);
                                    intent.putExtra("tetikleyen", "giristen");
                                    fragment.getContext().startActivity(intent);
                                }


                            }
                        });

                    } else if (fragment.presenter.state.ended) {
                        view = (View) inflater.inflate(R.layout.dikvakitmodeliguncelle, (ViewGroup) null, false);
                        headerContainer.addView(view);
                        view.findViewById(R.id.btnVakitGuncelle).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Asks the presenter to fetch prayer times again.
                                fragment.presenter.downloadPrayerTimes();
                            }
                        });

                    } else if (fragment.presenter.state.hasAlarm) {
                        view = (View) inflater.inflate(R.layout.dikvakitmodeli, (ViewGroup) null, false);
                        headerContainer.addView(view);


                        TextView tvVakitAdi = (TextView) view.findViewById(R.id.tvVakitAdi);
                        TextView tvIlceAdi = (TextView) view.findViewById(R.id.tvIlceAdi);
                        TextView tvTarih = (TextView) view.findViewById(R.id.tvtarih);
                        TextView tvKalanzaman = (TextView) view.findViewById(R.id.tvKalanzaman);
                        // Copies the presenter's current title, city, times text and countdown
                        // into the widget; the text only changes when the row is bound again.
                        tvVakitAdi.setText(fragment.presenter.state.title);
                        tvIlceAdi.setText(fragment.presenter.state.cityName);
                        tvTarih.setText(fragment.presenter.state.timesText);
                        tvKalanzaman.setText(fragment.presenter.state.countdown);
                        // Tapping the location area opens the same location screen as the no-alarm
                        // layout, with the same internet check and extra.
                        view.findViewById(R.id.linearLayout2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.getInstance().hasInternetOrToast()) {
                                    Intent intent = new Intent(fragment.getContext(), NamazKonumEkleyici.class);
                                    intent.putExtra("tetikleyen", "giristen");
                                    fragment.getContext().startActivity(intent);
                                }


                            }


                        });
                        // Tapping the times area opens the prayer-times screen without an internet
                        // check.
                        view.findViewById(R.id.llVakitler).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(fragment.getContext(), NamazVakitleri.class);
                                intent.putExtra("tetikleyen", "giristen");
                                fragment.getContext().startActivity(intent);
                            }


                        });
                    }
                    // The settings button is looked up on whichever of the three layouts was
                    // inflated.
                    if (view != null)
                        view.findViewById(R.id.ibayarlar).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(fragment.getContext(), Pref_Namazvakti.class);
                                fragment.getContext().startActivity(intent);
                            }

                        });
                    break;

                default:
                    break;
            }


        }
    }

    class OnlineReaderHolder extends RecyclerView.ViewHolder {

        ImageButton reenterButton;
        LottieAnimationView animationView;

        OnlineReaderHolder(View view) {
            super(view);
            // Stores the ticker in the adapter-wide field, replacing whatever an earlier holder
            // set, so setTickerText targets the latest one.
            tickerView = view.findViewById(R.id.onlineokuyucu);
            reenterButton = view.findViewById(R.id.ibyenidenbaglan);
            animationView = view.findViewById(R.id.ivlottie);
        }

        public void bind(LibraryItem item) {

            // With a network, the ticker is shown and, on devices AppUtils reports as high-end,
            // the animation is hidden. Without one, a reconnect button appears.
            if (AppUtils.getInstance().isNetworkAvailable()) {
                tickerView.setVisibility(View.VISIBLE);
                if (AppUtils.getInstance().isHighEndDevice())
                    animationView.setVisibility(View.GONE);
            } else {
                reenterButton.setVisibility(View.VISIBLE);
                reenterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reconnects only when hasInternetOrToast reports a connection, then shows
                        // the ticker and hides the button.
                        if (AppUtils.getInstance().hasInternetOrToast()) {

                            OnlineReaderService.getInstance().connect();
                            tickerView.setVisibility(View.VISIBLE);
                            reenterButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

    }

    class QuoteViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView shareButton;
        TextView moreButton;
        ConstraintLayout frame;

        QuoteViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tvtesvik);
            moreButton = (TextView) view.findViewById(R.id.btndahafazla);
            shareButton = view.findViewById(R.id.btnpaylas);
            frame = view.findViewById(R.id.cerceve);
        }

        /**
         * Replaces the shortened text with the full quote and hides the more button.
         */
        private void collapseText(final String originalText, final View view) {
            textView.setText(originalText);
            moreButton.setVisibility(View.GONE);
        }


        public void bind(LibraryItem item) {
            String trunk;
            String more;

            // A fresh random quote is drawn on each bind, so a rebound row can show different
            // text.
            String quoteOriginal = NurQuotes.randomQuote();
            // Quotes over 200 characters are cut: a 250-character quote shows its first 200
            // characters plus "..", and the more button shows all 250.
            if (quoteOriginal.length() > 200) {
                trunk = quoteOriginal.substring(0, 200) + "..";
                more = quoteOriginal;

                moreButton.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(v -> collapseText(more, v));


            } else {
                trunk = quoteOriginal;
                moreButton.setVisibility(View.GONE);
            }
            textView.setText(trunk);

            shareButton.setOnClickListener(this::showShareMenu);
        }

        private void showShareMenu(View v) {
            DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(fragment.getActivity(), shareButton);

            // Menu positions follow the order of addMenuItem: 0 is share and 1 is refresh, as
            // onShareMenuItem expects.
            droppyBuilder
                    .addMenuItem(new DroppyMenuItem(fragment.getActivity().getString(R.string.paylas)))
                    .addMenuItem(new DroppyMenuItem(fragment.getActivity().getString(R.string.yenile)))
                    .setOnDismissCallback(QuoteViewHolder::noop)
                    .setOnClick(this::onShareMenuItem)
                    .setAnimator(new FadeAnimator())
                    .setCancelable(false);
            droppyBuilder.build().show();
        }

        private static void noop() {
        }

        /**
         * Position 0 hides the more button and shares the frame, and position 1 shows a new random
         * quote in full with no truncation. Any other position does nothing.
         */
        private void onShareMenuItem(View view, int position) {
            switch (position) {
                case 0:
                    moreButton.setVisibility(View.GONE);
                    // Posting defers the share to a later message on the current thread's looper,
                    // so it runs after this click handler returns and the hide has been requested.
                    new Handler().post(this::shareQuote);
                    break;
                case 1:
                    textView.setText(NurQuotes.randomQuote());
                    moreButton.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * SHare Quote
         */
        private void shareQuote() {
            // Passes the quote frame view and the activity to AppUtils for sharing.
            AppUtils.getInstance().shareView(fragment.getActivity(), frame);
        }
    }
}
