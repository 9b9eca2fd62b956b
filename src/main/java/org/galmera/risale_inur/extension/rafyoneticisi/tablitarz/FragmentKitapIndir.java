/*
 * Shows a sectioned list of shelves that can be downloaded, with a download button on each row and
 * a bottom sheet that previews a shelf's books. onActivityCreated creates the ShelfSync and sets
 * two preference flags. onStart registers with EventBus and builds the list, adapter and empty
 * views once per view. SectionList events replace the whole list, and BookEntry events either
 * refresh one row's progress or mark a deleted shelf as not downloaded. Tapping a row's download
 * button starts a download through ShelfSync or cancels a running one, and tapping the row opens
 * the preview.
 */
package org.galmera.risale_inur.extension.rafyoneticisi.tablitarz;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.cookie.CookieBar;
import ui.cookie.DialogCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.abdularis.buttonprogress.DownloadButtonProgress;

import app.core.AppUtils;
import app.core.LanguageManager;
import app.core.PrefsManager;
import app.core.ShelfSync;

import app.events.SectionList;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.raf.KitapJSON;
import org.galmera.risale_inur.data.jsonModel.raf.ModelKitapOnizle;
import org.galmera.risale_inur.data.jsonModel.raf.ModelKtbOnizle;
import org.galmera.risale_inur.data.jsonModel.raf.MySection;
import org.galmera.risale_inur.data.jsonModel.raf.RafJSON;
import org.galmera.risale_inur.data.jsonModel.raf.RafindirAdapter;
import org.galmera.risale_inur.extension.rafyoneticisi.IndirilecekKitaplarAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import reader.BookEntry;

import com.afollestad.materialdialogs.MaterialDialog;

public class FragmentKitapIndir extends Fragment {

    @BindView(R.id.rvkitaplar)
    RecyclerView rvIndirilecekler;

    private ShelfSync downloadManager;

    /**
     * Recreated in setupRecyclerView, and read by both event handlers, so events are only handled
     * safely after the list has been set up.
     */
    private RafindirAdapter adapter;
    /**
     * onStart runs on every return to the screen. This flag keeps the adapter and empty views from
     * being built more than once per view.
     */
    private boolean initialized = false;
    /**
     * Both views are inflated in setupRecyclerView and swapped by updateEmptyView. The adapter
     * shows its empty view only while its data list is empty.
     */
    private View noNetworkEmptyView;
    private View progressEmptyView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        rvIndirilecekler.setNestedScrollingEnabled(false);
        downloadManager = new ShelfSync(getContext());
        PrefsManager sp = PrefsManager.getInstance();
        sp.editor.putBoolean("rafsorldumu2", true).apply();
        sp.editor.putBoolean("ktphanyenile", true).apply();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        String locale = LanguageManager.getLanguageCode(getContext(), LanguageManager.LocaleSource.AKTiViTE);
        if(locale.equals("tr")) {
            inflater.inflate(R.menu.menu_yardim, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_kitapindirici, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry event) {
        int retVal = -1;
        switch (event.title) {
            case "rafindirprogressguncelle":
                retVal = 1;
                break;
            case "rafsilindi":
                retVal = 2;
                break;
            case "rafindirmebitti":
                retVal = 3;
                break;
            case "temafragmentinisil":
                retVal = 0;
                break;
        }
        switch (retVal) {
            //burada adepterin sadece rafevent indirmedurumuna rafpozisyona sahip item ını güncelele
            case 1:
                adapter.notifyItemChanged(event.position);
                break;
            case 0:
                break;
            case 2:
                // Example: for event.position 7, the first non-header section whose shelf tid is 7
                // is reset to indirilmedi and the loop stops. setNewData with the same list then
                // redraws every row.
                List<MySection> sections = adapter.getData();
                for (MySection section : sections) {
                    if (!section.isHeader) {
                        if (section.t.getTid() == event.position) {
                            section.t.setIndirmeDurumu(RafJSON.IndirmeDurumu.indirilmedi);
                            break;
                        }
                    }
                }
                adapter.setNewData(sections);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_yardim) {
            new MaterialDialog.Builder(getContext()).title(R.string.menu_yardim).content(R.string.kitapindirmeyardim, true).positiveText(R.string.tamam).show();
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (!initialized) {
            initialized = true;
            setupRecyclerView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        initialized = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsonCekildiEvent(SectionList event) {
        adapter.setNewData(event.sections);
    }


    /**
     * The empty views are inflated against the RecyclerView's parent only to get layout params;
     * they are not attached to that parent.
     */
    private void setupRecyclerView() {
        rvIndirilecekler.setHasFixedSize(true);
        rvIndirilecekler.setLayoutManager(new LinearLayoutManager(getContext()));

        progressEmptyView = getLayoutInflater().inflate(R.layout.empty_progressbar, (ViewGroup) rvIndirilecekler.getParent(), false);
        noNetworkEmptyView = getLayoutInflater().inflate(R.layout.empty_hazirlaniyor_netyok, (ViewGroup) rvIndirilecekler.getParent(), false);
        noNetworkEmptyView.findViewById(R.id.btnTamam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.getInstance().hasInternetOrToast()) {
                    updateEmptyView();
                }
            }
        });
        // When the list is rebuilt after onDestroyView, the old adapter's data list is passed to
        // the new one, so sections received earlier survive. On the first build, adapter is null
        // and the list starts empty.
        adapter = new RafindirAdapter(R.layout.indir_item, R.layout.indir_baslik, adapter != null ? adapter.getData() : new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int i) {
                // A row without a shelf object is ignored. Otherwise the shelf's title, logo and
                // books are copied into a preview model for the bottom sheet.
                RafJSON rafJSON = ((MySection) adapter1.getItem(i)).t;
                if (rafJSON != null) {
                    ModelKitapOnizle kitapOnizle = new ModelKitapOnizle();
                    kitapOnizle.baslik = rafJSON.getBaslik();
                    kitapOnizle.logo = rafJSON.getAnakatlogo();
                    for (KitapJSON ktb : rafJSON.getKitaplar()) {
                        kitapOnizle.kitaplar.add(new ModelKtbOnizle(ktb.getName(), ktb.getResimurli()));
                    }
                    showDownloadDialog(kitapOnizle);
                }
            }
        });
        rvIndirilecekler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int i) {
                // Any child click first dismisses a preview sheet that may still be open.
                CookieBar.dismiss(getActivity());

                if (view.getId() == R.id.ibDownload) {
                    RafJSON rafJSON = ((MySection) adapter.getItem(i)).t;
                    // indirilmedi starts a download only when hasInternetOrToast reports a
                    // connection, switching the button to its indeterminate state first.
                    // indiriliyor cancels a running downloader if there is one, clears it, and
                    // resets the state. Any other state does nothing.
                    switch (rafJSON.getIndirmeDurumu()) {
                        case indirilmedi:
                            if (AppUtils.getInstance().hasInternetOrToast()) {
                                DownloadButtonProgress bPogress = (DownloadButtonProgress) view;
                                bPogress.setIndeterminate();
                                startDownload(rafJSON, i);
                            }
                            break;
                        case indiriliyor:
                            //download is ongoing
                            if (rafJSON.multiFileDownloader != null) {
                                rafJSON.multiFileDownloader.cancel();
                                rafJSON.multiFileDownloader = null;
                            }
                            rafJSON.setIndirmeDurumu(RafJSON.IndirmeDurumu.indirilmedi);
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        });
        // Chooses the initial empty view from the current network state.
        updateEmptyView();
    }

    private void startDownload(RafJSON rafJSON, int i) {
        // i is the adapter position, the same kind of value the progress handler passes to
        // notifyItemChanged. Setting the state to indiriliyor means a second tap on the button
        // cancels the download.
        downloadManager.downloadShelf(getContext(), rafJSON, i);
        rafJSON.setIndirmeDurumu(RafJSON.IndirmeDurumu.indiriliyor);
        adapter.notifyDataSetChanged();
    }

    private void showDownloadDialog(ModelKitapOnizle kitapOnizle) {
        // Builds a bottom CookieBar that stays until it is swiped away or a button is pressed. Its
        // inflated layout gets a three-column grid of the shelf's books under a centred text
        // header, and the logo is loaded with Glide. All three actions only dismiss the sheet.
        CookieBar
                .build(getActivity())
                .setAutoDismiss(false)
                .setSwipeToDismiss(true)
                .setLayout(R.layout.mesaj_indirme_yoneticisi)
                .setActionColor(R.color.grey_850)
                .setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
                    @Override
                    public void onViewInflated(View view) {

                        final RecyclerView rv = view.findViewById(R.id.rvkitaplar);
                        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
                        rv.setLayoutManager(manager);
                        BaseQuickAdapter<ModelKtbOnizle, BaseViewHolder> baseQuickAdapter = new IndirilecekKitaplarAdapter(kitapOnizle.kitaplar);
                        //header ekleyelim
                        TextView tv = new TextView(getContext());
                        tv.setPadding(0, 20, 0, 0);
                        tv.setText(getText(R.string.buraftakikitaplar));
                        tv.setTextColor(Color.BLACK);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        baseQuickAdapter.setHeaderView(tv);
                        rv.setAdapter(baseQuickAdapter);

                        ImageView ilogo = view.findViewById(R.id.ivLogo);
                        Glide.with(getContext())
                                .load(kitapOnizle.logo)
                                .into(ilogo);
                    }
                })
                .setTitle(kitapOnizle.baslik)
                .setGravity(Gravity.BOTTOM)
                .setNegativeAction(R.string.kapat, new DialogCallback() {
                    @Override
                    public void onClick() {
                        CookieBar.dismiss(getActivity());
                    }
                })
                .setNeutralAction(R.string.sil, new DialogCallback() {
                    @Override
                    public void onClick() {
                        CookieBar.dismiss(getActivity());
                    }
                })
                .setAction(R.string.indir, new DialogCallback() {
                    @Override
                    public void onClick() {
                        CookieBar.dismiss(getActivity());
                    }
                })
                .show();
    }


    private void updateEmptyView() {
        // The progress view is set first and replaced by the no-network view when offline. When
        // online, the progress view stays and app notifications are cancelled. The retry button
        // calls this again only after hasInternetOrToast succeeds.
        adapter.setEmptyView(progressEmptyView);
        if (!AppUtils.getInstance().isNetworkAvailable()) {
            adapter.setEmptyView(noNetworkEmptyView);
        } else
            MyApplication.cancelNotifications();
    }

}
