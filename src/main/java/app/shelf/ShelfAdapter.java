/*
 * Renders the library screen as a vertical list whose rows are a prayer-time frame, a random quote
 * card, or a collapsible shelf that holds a horizontal list of books or plans. Each LibraryItem
 * carries its own viewType. getItemViewType returns it, and both onCreateViewHolder and
 * onBindViewHolder branch on the same codes (5, 4, anything else), so the cast made while binding
 * matches the holder that was created. Shelf rows read their open or closed state from the
 * RafRecord and save it back there. Each bind builds a fresh inner adapter. List updates go
 * through ListAdapter diffing with DIFF_CALLBACK.
 */
package app.shelf;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.game.NurQuotes;
import callbacks.BookActionCallback;
import callbacks.BookItemCallback;
import shelf.ShelfListener;
import app.core.PrefsManager;
import library.dik.LibraryItem;

import java.util.ArrayList;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.data.local.dao.SikKullanilanlarRecord;
import org.galmera.risale_inur.extension.kutuphane.adapter.KutuphaneHorzantalAdapterYatayRenki;
import org.galmera.risale_inur.extension.kutuphane.adapter.KutuphaneHorzantalPlanAdapter;
import org.galmera.risale_inur.extension.kutuphane.renkli_receylerview_deneme.FragmentKutuphaneYatayListeRenkliYeni;
import org.galmera.risale_inur.extension.planci.aliskanliklar.models.sqlite.records.HabitRecord;

public class ShelfAdapter extends ListAdapter<LibraryItem, RecyclerView.ViewHolder> {

    /**
     * ListAdapter first pairs old and new items by id, and only for paired items asks equals
     * whether the row needs rebinding. The id field must be non-null, because equals is called on
     * it.
     */
    private static final DiffUtil.ItemCallback<LibraryItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<LibraryItem>() {
                @Override
                public boolean areContentsTheSame(LibraryItem oldItem, LibraryItem newItem) {
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areItemsTheSame(LibraryItem oldItem, LibraryItem newItem) {
                    return oldItem.id.equals(newItem.id);
                }
            };

    private ShelfListener listener;
    private FragmentKutuphaneYatayListeRenkliYeni fragment;
    private LayoutInflater inflater;

    public ShelfAdapter(FragmentKutuphaneYatayListeRenkliYeni fragment, ShelfListener listener, LayoutInflater inflater, PrefsManager prefs) {
        super(DIFF_CALLBACK);
        this.listener = listener;
        this.fragment = fragment;
        this.inflater = inflater;

    }


    /**
     * The cast in each branch relies on onCreateViewHolder having built the holder for the same
     * viewType. A new row kind needs a matching branch in both methods.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // View type 5: prayer time frame, 4: quote, anything else: a shelf
        if (getItemViewType(position) == 5) {

            NamazVaktiViewHolder namazVaktiViewHolder = (NamazVaktiViewHolder) holder;
            namazVaktiViewHolder.bind(getItem(position));
        }
        else if (getItemViewType(position) == 4) {


            QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;
            quoteViewHolder.bind(getItem(position));
        }
        else {

            // RECYCLER (BOOKS) WITHIN RECYCLERS (SHELVES)
            ShelfViewHolder holderOwnClass = (ShelfViewHolder) holder;
            holderOwnClass.bind(getItem(position));
        }
    }

    /**
     * Any viewType other than 5 or 4 inflates the shelf layout, so an unknown code is rendered as
     * a shelf.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if ( viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.namazvakti_frame, parent, false);
            return new NamazVaktiViewHolder(view);
        } else if ( viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.birsoz_item, parent, false);
            return new QuoteViewHolder(view);
        } else  {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raf_layout, parent, false);
            return new ShelfViewHolder(view);
        }

    }

    // Header clicks currently do nothing
    private void handleShelfClick(RafRecord rafItem) {
    }

    /**
     * Holds one shelf row: a header with title and toggle icon, and a nested horizontal
     * RecyclerView of the shelf's contents.
     */
    class ShelfViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ConstraintLayout headerLayout;
        ImageView toggleIcon;

        RecyclerView bookList;


        public ShelfViewHolder(View v) {
            super(v);
            bookList = v.findViewById(R.id.rvkitaplar);
            titleText = v.findViewById(R.id.tvRafbaslik);
            headerLayout = v.findViewById(R.id.rvRafBaslik);
            toggleIcon = v.findViewById(R.id.iblistele);
        }



        public void bind(LibraryItem item) {
            final RafRecord rafRecord = item.shelf;

            // Rows whose item has no shelf record are left with whatever the views already show.
            if (rafRecord == null) return;

            final RafRecord.RAF_TURU shelfturu = rafRecord.getRafturu();
            // Built-in shelf types take a localized title from resources. Every other type,
            // including KiTAP, shows the title stored on the record.
            switch (shelfturu) {

                case PLAN:

                    titleText.setText(fragment.getContext().getString(R.string.planlar));
                    break;

                case NAMAZVAKTI:

                    titleText.setText(fragment.getContext().getString(R.string.namazvakti));
                    break;

                case SONOKUNANLAR:

                    titleText.setText(fragment.getContext().getString(R.string.sonokunanlar));
                    break;

                case SIKKULLANILANLAR:

                    titleText.setText(fragment.getContext().getString(R.string.sikkullanilanlar));
                    break;

                default:

                    titleText.setText(rafRecord.getBaslik());
                    break;

            }

            // Visibility and icon are reset from the saved flag on every bind, because a recycled
            // holder still carries the previous shelf's state.
            if ( rafRecord.getRafAcikmi()) {
                bookList.setVisibility(View.VISIBLE);
                toggleIcon.setImageResource(R.drawable.expanded);
            } else {
                bookList.setVisibility(View.GONE);
                toggleIcon.setImageResource(R.drawable.collapsed);
            }

            // Header layout, regardless of the visibility state of the recyclerView
            headerLayout.setOnClickListener(view -> {
                onHeaderClick(rafRecord, view);
            });

            // The chevron down-up arrows
            toggleIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The views are switched from the current flag before the flag is inverted and
                    // saved, so views and stored state stay in step. For example, an open shelf
                    // becomes hidden with the collapsed icon, and false is saved.
                    if (rafRecord.getRafAcikmi()) {
                        bookList.setVisibility(View.GONE);
                        toggleIcon.setImageResource(R.drawable.collapsed);
                    } else {
                        bookList.setVisibility(View.VISIBLE);
                        toggleIcon.setImageResource(R.drawable.expanded);
                    }

                    rafRecord.setRafAcikmi(!rafRecord.getRafAcikmi());
                    rafRecord.save();

                }

            });

            // -----------  RecyclerView  ---------------

            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.requireActivity(), LinearLayoutManager.HORIZONTAL, false);
            // A new layout manager and adapter are set on each bind, so the nested list's scroll
            // position is not kept when the row is rebound.
            bookList.setLayoutManager(layoutManager);

            // Inflated without a parent and handed to the inner adapter, which shows it when its
            // list is empty.
            View emptyview = fragment.getLayoutInflater().inflate(R.layout.empty_rafbos, null, false);

            final BookActionCallback bookActionCallback = new BookActionCallback() {
                @Override
                public void onBookClicked(BookRecord item) {
                }

                @Override
                public void onBookMenuClicked(BookRecord item, RafRecord.RAF_TURU shelfturu) {
                }
            };

            switch (rafRecord.getRafturu()) {

                case PLAN:

                    // Every method here is empty, so taps on plan items have no effect beyond what
                    // the plan adapter does itself.
                    BookItemCallback bookItemCallback = new BookItemCallback() {
                        @Override
                        public void onBookMenuClicked(BookRecord book, int kactane) {

                        }

                        @Override
                        public void onAddPlan(int sh) {

                        }

                        @Override
                        public void onUriOpened(Uri yol) {

                        }

                        @Override
                        public void onCompletionToggled(int sh, boolean mutlakGuncelle) {

                        }
                    };

                    // PLAN shelves show HabitRecord items through the plan adapter, not BookRecord
                    // items.
                    BaseQuickAdapter<HabitRecord, BaseViewHolder> horzantalAdapter =
                            new KutuphaneHorzantalPlanAdapter(fragment.getContext(), bookItemCallback);
                    horzantalAdapter.setEmptyView(emptyview);
                    bookList.setAdapter(horzantalAdapter);

                    break;

                case SONOKUNANLAR:

                    // The recently read shelf starts from an empty list, so only the empty view
                    // appears until the adapter is given items elsewhere.
                    BaseQuickAdapter<BookRecord, BaseViewHolder> horzantalAdapterSonOkunanlar =
                            new KutuphaneHorzantalAdapterYatayRenki(new ArrayList<BookRecord>(),
                                    fragment.getContext(), rafRecord.getRafturu(),
                                    bookActionCallback);
                    horzantalAdapterSonOkunanlar.setEmptyView(emptyview);
                    bookList.setAdapter(horzantalAdapterSonOkunanlar);

                    break;

                case SIKKULLANILANLAR:

                    // The frequently used shelf loads every frequently used entry as a BookRecord
                    // when the row is bound.
                    BaseQuickAdapter<BookRecord, BaseViewHolder> horzantalAdapterSikKullanilanlar =
                            new KutuphaneHorzantalAdapterYatayRenki(SikKullanilanlarRecord.tumunuKitapolarakVer(),
                                    fragment.getContext(), rafRecord.getRafturu(),
                                    bookActionCallback);
                    horzantalAdapterSikKullanilanlar.setEmptyView(emptyview);
                    bookList.setAdapter(horzantalAdapterSikKullanilanlar);

                    break;

                case KiTAP:

                    // The books listed are those whose shelf matches this record's tid.
                    BaseQuickAdapter<BookRecord, BaseViewHolder> horzantalAdapterKitap = new KutuphaneHorzantalAdapterYatayRenki(
                            BookRecord.tidleRafdakiKitaplariVer(rafRecord.getTid()),
                            fragment.getContext(), rafRecord.getRafturu(),
                            bookActionCallback);
                    horzantalAdapterKitap.setEmptyView(emptyview);
                    bookList.setAdapter(horzantalAdapterKitap);

                    break;

                default:
                    // Other types, such as NAMAZVAKTI, get no inner adapter, so the nested list
                    // stays blank.
                    bookList.setAdapter(null);
                    break;

            }

        }

        /**
         * Header clicks go to the adapter-level handleShelfClick, so all shelf rows share one
         * handler.
         */
        private void onHeaderClick(RafRecord rafItem, View view) {
            handleShelfClick(rafItem);
        }


    }

    /**
     * Shows one quote with an optional button that expands it to its full text.
     */
    class QuoteViewHolder extends RecyclerView.ViewHolder {

        TextView contentText;
        TextView moreButton;


        QuoteViewHolder(View v) {
            super(v);

            contentText = v.findViewById(R.id.tvtesvik);
            moreButton = v.findViewById(R.id.btndahafazla);

        }

        /**
         * Each bind draws a new random quote, so a card scrolled away and back usually shows
         * different text. A 250-character quote is shown as its first 200 characters plus "..",
         * 202 in all, and the button then shows all 250.
         */
        public void bind(LibraryItem item) {

            String quote = NurQuotes.randomQuote();
            if (quote.length() > 200) {

                final String quoteStripped = quote.substring(0, 200) + "..";

                // Show the "more" button
                moreButton.setVisibility(View.VISIBLE);

                // The full text is captured per bind, so a reused holder's button always expands
                // the quote it currently shows.
                final String fullQuote = quote;
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentText.setText(fullQuote);
                        moreButton.setVisibility(View.GONE);
                    }
                });

                quote = quoteStripped;
            } else {
                // The listener is removed so a recycled holder cannot restore a longer quote from
                // an earlier bind.
                moreButton.setVisibility(View.GONE);
                moreButton.setOnClickListener(null);
            }

            contentText.setText(quote);

        }
    }

    /**
     * Wraps the prayer-time frame row. The layout's root view must be a FrameLayout, or the cast
     * in the constructor throws.
     */
    class NamazVaktiViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;

        NamazVaktiViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;
        }

        /**
         * Binding leaves the frame as it was inflated. The item's data is not applied to it.
         */
        public void bind(LibraryItem item) {
        }
    }

    /**
     * The type comes straight from the item, so whatever builds the list decides each row's
     * layout. getItem fails for a position outside the current list.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }
}
