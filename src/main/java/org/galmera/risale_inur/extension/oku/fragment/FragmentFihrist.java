/*
 * Shows a book's table of contents both as an expandable tree and as a filterable flat list, and
 * turns taps on either into page-navigation BookEntry events on the EventBus. A sticky
 * ReaderRequest of kind Fihrist, delivered on the main thread while the fragment is started,
 * passes the book, its section list and the saved node ids to loadBook. For a different book,
 * TreeLoadTask builds the tree state in the background and then wires the adapters, collapses the
 * tree and, 150 ms later, re-expands the saved path; for the same book only that restore runs. The
 * tree, the search list and the context menu all share the nodes list, where a node's index is
 * also its tree id.
 */
package org.galmera.risale_inur.extension.oku.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.events.ReaderRequest;

import java.util.ArrayList;

import tree.TreeState;
import tree.TreeStateLoader;

import ui.booktree.BookTreeAdapter;

import habit.index.list.IndexAdapter;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.np.AltSayfaHtml5;
import org.galmera.risale_inur.extension.np.AltSayfaNormal;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.polidea.treeview.TreeViewList;

import app.analytics.DebugLog;
import app.core.AppUtils;
import app.core.BookSection;
import app.core.PrefsManager;
import reader.BookEntry;
import tutorial.SearchTutorial;

public class FragmentFihrist extends Fragment {

    @BindView(R.id.treeview)
    TreeViewList treeView;
    View rootView;
    /**
     * Stays null until the first TreeLoadTask runs; restoreTreeState returns early while it is
     * null.
     */
    TreeState<Long> treeState = null;

    /**
     * Tapping a filtered search result posts the same navigation event as tapping a tree row,
     * after hiding the keyboard.
     */
    IndexAdapter.OnItemClickListener searchClickListener = new IndexAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BookSection item) {
            AppUtils.getInstance().hideKeyboard(requireActivity());
            EventBus.getDefault().post(new BookEntry("sayfayagit_sh_ve_metinile", item.page, item.name));
        }
    };

    @BindView(R.id.etSuz)
    EditText etSuz;
    @BindView(R.id.recyclerViewSuz)
    RecyclerView recyclerViewSuz;
    private IndexAdapter searchAdapter;
    @BindView(R.id.ibfiltretemizle)
    ImageButton ibfiltretemizle;
    BookTreeAdapter treeAdapter;
    /**
     * Flat section list in tree order; index i is tree id i, and index 0 is the book root that the
     * context menu treats as the whole book.
     */
    ArrayList<BookSection> nodes;
    /**
     * Tree ids to expand on restore; they are expanded from last to first, and the tree then
     * scrolls to the last one.
     */
    ArrayList<Integer> savedPositions;
    BookRecord book;
    AppUtils utils = AppUtils.getInstance();
    PrefsManager prefs = PrefsManager.getInstance();

    /**
     * Builds treeState from the node levels in doInBackground, then sets up the views in
     * onPostExecute on the main thread.
     */
    class TreeLoadTask extends AsyncTask<String, Void, String> {
        /**
         * Nothing in this class changes level, so the tree adapter always receives level + 1 = 1.
         */
        int level = 0;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Replaces the shared treeState from the background thread; loadLevel(i, level)
            // registers node i at its depth, so tree id i maps to nodes.get(i), and a node that
            // fails to load is skipped.
            treeState = new TreeState<Long>();
            TreeStateLoader stateLoader = new TreeStateLoader<Long>(treeState);
            int enk;
            int maxLevel = 0;
            int count = nodes.size();
            for (int i = 0; i < count; i++) {
                enk = nodes.get(i).level;
                if (enk > maxLevel) {
                    maxLevel = nodes.get(i).level;
                }
                try {
                    stateLoader.loadLevel(i, nodes.get(i).level);
                } catch (Exception e) {
                }
            }
            publishProgress();
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            // The task can finish after the fragment is detached or the activity starts finishing;
            // in that case it returns before touching any view.
            if (getActivity() == null || requireActivity().isFinishing()) return;

            final FragmentFihrist fragmentFihrist = FragmentFihrist.this;


            treeAdapter = new BookTreeAdapter(requireActivity(), fragmentFihrist.nodes, treeState, level + 1, book.getMetinyonu());

            treeView.setAdapter(treeAdapter);
            final int count = fragmentFihrist.nodes.size();
            treeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//id=0 den basliyor


                    // The tree's id is the node index, so clearing every flag and then setting
                    // this one leaves exactly one selected node. The root, id 0, is never toggled,
                    // so it stays open; any other tap toggles its branch and also navigates.
                    int pos = (int) id;
                    for (int i = 0; i < count; i++)
                        nodes.get(i).selected = false;
                    nodes.get(pos).selected = true;
                    if (pos != 0)
                        treeState.toggle(id);
                    EventBus.getDefault().post(new BookEntry("sayfayagit_sh_ve_metinile", nodes.get(pos).page, nodes.get(pos).name));
                }
            });

            // Every non-root node that starts expanded is collapsed, unless the book's file1 is
            // "tesbihat", in which case the loaded state is kept; a failed lookup is logged with
            // the id and the node title.
            boolean tesbihat = book.getFile1().equals("tesbihat");
            if (!tesbihat) {
                for (int i = 1; i < count; i++) {
                    long id = i;
                    try {
                        if (treeState.getState(id).isExpanded())
                            treeState.toggle(id);
                    } catch (Exception e) {
                        DebugLog.logError("hata fihrist dosyas\u0131nda fazla bo\u015fluk var", ":" + id + " - " + nodes.get(i).title);
                    }
                }
            }

            registerForContextMenu(treeView);
            // Handler() binds to the main looper because onPostExecute runs there, so the restore
            // runs on the UI thread 150 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    restoreTreeState();
                }
            }, 150);//milisaniye


            // Each edit re-filters searchAdapter. Non-empty text shows the filtered list and the
            // clear button and hides the tree; empty text reverses this.
            etSuz.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    searchAdapter.filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (etSuz.getText().length() > 0) {
                        recyclerViewSuz.setVisibility(View.VISIBLE);
                        ibfiltretemizle.setVisibility(View.VISIBLE);
                        treeView.setVisibility(View.GONE);
                    } else {
                        recyclerViewSuz.setVisibility(View.GONE);
                        ibfiltretemizle.setVisibility(View.GONE);
                        treeView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // searchAdapter must be created before the setText call below, because that call fires
            // onTextChanged, which uses searchAdapter.
            recyclerViewSuz.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            searchAdapter = new IndexAdapter(getContext(), nodes, searchClickListener);
            recyclerViewSuz.setAdapter(searchAdapter);
            // Setting empty text runs the watcher once, so the view starts with the tree shown and
            // the search list and clear button hidden.
            etSuz.setText("");
            EventBus.getDefault().post(new BookEntry("fihristListelendi"));
            final FragmentActivity activity = requireActivity();
            new SearchTutorial(activity, rootView);
        }
    }

    /**
     * savedPositions is replaced on every call. If the book's file1 matches the current book,
     * nodes is ignored and only the expansion state is restored. On the first call book is null,
     * so a full load always happens. The 5-unit padding is converted with intToPx before the task
     * starts.
     */
    public void loadBook(BookRecord bookRecord, ArrayList<BookSection> nodes, final ArrayList<Integer> savedPositions) {
        this.savedPositions = savedPositions;
        if ((book != null) && bookRecord.getFile1().equals(book.getFile1())) {
            restoreTreeState();
            return;
        }

        this.nodes = nodes;
        this.book = bookRecord;
        DebugLog.logError("kitapad\u0131", bookRecord.getName());
        treeView.setPadding(utils.intToPx(5), utils.intToPx(5), utils.intToPx(5), utils.intToPx(5));

        new TreeLoadTask().execute();

    }

    /**
     * Clearing the text fires the watcher with empty text, which hides the search list and the
     * clear button and shows the tree again.
     */
    @OnClick(R.id.ibfiltretemizle)
    void filtreyiTemizle() {
        etSuz.setText("");
        AppUtils.getInstance().hideKeyboard(requireActivity());
    }

    /**
     * First collapses every expanded non-root node, then expands the saved ids from last to first
     * and scrolls to the row of the last saved id, 10 px from the top. For example, [3, 7, 12]
     * expands 12, 7 and 3, then scrolls to id 12's row. For "tesbihat" both the collapse and the
     * expand are skipped, but the scroll still happens.
     */
    private void restoreTreeState() {
        if (treeState == null) return;
        int len = nodes.size();
        for (int i = 1; i < len; i++) {
            long id = i;
            try {
                if (treeState.getState(id).isExpanded()) {
                    if (!book.getFile1().equals("tesbihat"))
                        treeState.toggle(id);
                }
            } catch (Exception e) {
            }
        }
        if (savedPositions != null) {
            len = savedPositions.size();
            if (len > 0) {
                if (!book.getFile1().equals("tesbihat"))
                    for (int i = len; i > 0; i--) {
                        long id = savedPositions.get(i - 1);
                        try {
                            treeState.expand(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                treeView.smoothScrollToPositionFromTop(treeState.getRow((long) savedPositions.get(len - 1)), 10);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // The menu info's id is the pressed node's index. Section-level entries read npid or srnid
        // from that node's parent (parentIndex); book-level entries read them from node 0. A page
        // opens only when that id is above zero and hasInternetOrToast returns true, and it
        // receives a URL built from the id as the "gidenAdres" extra.
        long packedPosition = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
        int ust_kat;
        Intent intent;
        Bundle mBundle;
        String gidenAdres;
        switch (item.getItemId()) {
            case R.id.agacVideoDersler:
                ust_kat = nodes.get((int) packedPosition).parentIndex;
                int vid = nodes.get(ust_kat).npid;
                if (vid > 0) {
                    intent = new Intent(getContext(), AltSayfaHtml5.class);
                    gidenAdres = "http://m.nurpenceresi.com/kategorilendirme.php?uclu_kategori=" + vid + "&kat_tur=risale";
                    mBundle = new Bundle();
                    mBundle.putString("gidenAdres", gidenAdres);
                    intent.putExtras(mBundle);
                    if(utils.hasInternetOrToast())
                        startActivity(intent);
                }
                break;
            case R.id.agacSoruCevap:
                ust_kat = nodes.get((int) packedPosition).parentIndex;
                int qid = nodes.get(ust_kat).srnid;
                if (qid > 0) {
                    intent = new Intent(getContext(), AltSayfaNormal.class);
                    gidenAdres = "http://m.sorularlarisale.com/index.php?kategori=" + qid;
                    mBundle = new Bundle();
                    mBundle.putString("gidenAdres", gidenAdres);
                    intent.putExtras(mBundle);
                    if(utils.hasInternetOrToast())
                        startActivity(intent);
                }
                break;
            case R.id.agacVideoDerslerKitap:
                int parent = 0;
                vid = nodes.get(parent).npid;
                if (vid > 0) {
                    intent = new Intent(getContext(), AltSayfaHtml5.class);
                    gidenAdres = "http://m.nurpenceresi.com/kategorilendirme.php?uclu_kategori=" + vid + "&kat_tur=risale";
                    mBundle = new Bundle();
                    mBundle.putString("gidenAdres", gidenAdres);
                    intent.putExtras(mBundle);
                    if(utils.hasInternetOrToast())
                        startActivity(intent);
                }
                break;
            case R.id.agacSoruCevapKitap:
                parent = 0;
                qid = nodes.get(parent).srnid;
                if (qid > 0) {
                    intent = new Intent(getContext(), AltSayfaNormal.class);
                    gidenAdres = "http://m.sorularlarisale.com/index.php?kategori=" + qid;
                    mBundle = new Bundle();
                    mBundle.putString("gidenAdres", gidenAdres);
                    intent.putExtras(mBundle);
                    if(utils.hasInternetOrToast())
                        startActivity(intent);
                }
                break;

            // Unknown items return true without reaching super; the handled cases fall through to
            // super's result.
            default:
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        requireActivity().getMenuInflater().inflate(R.menu.menu_agac, menu);
        menu.findItem(R.id.agacAc).setVisible(false);
        long packedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
        int ust_kat = nodes.get((int) packedPosition).parentIndex;
        if (packedPosition == 0) {
            menu.findItem(R.id.agacSoruCevap).setVisible(false);
            menu.findItem(R.id.agacVideoDersler).setVisible(false);
        } else {
            if (nodes.get(ust_kat).srnid == 0)
                menu.findItem(R.id.agacSoruCevap).setVisible(false);
            if (nodes.get(ust_kat).npid == 0)
                menu.findItem(R.id.agacVideoDersler).setVisible(false);
        }
        if (nodes.get(0).srnid == 0)
            menu.findItem(R.id.agacSoruCevapKitap).setVisible(false);
        if (nodes.get(0).npid == 0)
            menu.findItem(R.id.agacVideoDerslerKitap).setVisible(false);
        menu.findItem(R.id.agacSoruCevap).setTitle("Soru-Cevap (" + nodes.get(ust_kat).title + ")");
        menu.findItem(R.id.agacVideoDersler).setTitle("Video Sohbetler (" + nodes.get(ust_kat).title + ")");
        menu.findItem(R.id.agacSoruCevapKitap).setTitle("Soru-Cevap (" + nodes.get(0).title + ")");
        menu.findItem(R.id.agacVideoDerslerKitap).setTitle("Video Sohbetler (" + nodes.get(0).title + ")");

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields and wires the clear button; loadBook uses
        // treeView, so binding must happen before any event is handled.
        rootView = inflater.inflate(R.layout.first_frag, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Because the subscription is sticky, a request posted before registration arrives when
     * onStart registers. Removing the event after a Fihrist load stops it from replaying at the
     * next start; events of other kinds stay sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ReaderRequest rr) {
        DebugLog.logError("EventSolmenuFragment", "1");
        if (rr.kind == ReaderRequest.Tool.Fihrist) {
            DebugLog.logError("EventSolmenuFragment", "2");
            loadBook(rr.book, rr.entries, rr.indexes);
            EventBus.getDefault().removeStickyEvent(rr);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop; a sticky request posted while
        // stopped is delivered at the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public static FragmentFihrist newInstance() {
        return new FragmentFihrist();
    }
}
