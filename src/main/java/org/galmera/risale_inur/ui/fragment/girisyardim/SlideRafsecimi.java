/*
 * Drives the welcome-guide step where the user picks which book shelves to download. On first
 * start, onStart defers setupList, which builds the shelf list adapter and starts a five-second
 * fallback to the no-network panel. A SectionList event then fills the list and shows the choices.
 * The user either downloads a fixed set of shelves plus language-matched ones through btnindir, or
 * downloads shelves one by one from the list. Download progress and completion arrive as BookEntry
 * events over EventBus, received only between onStart and onStop. A CookieBar preview over a
 * fading overlay shows a shelf's books.
 */
package org.galmera.risale_inur.ui.fragment.girisyardim;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.cookie.CookieBar;
import ui.cookie.DialogCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.abdularis.buttonprogress.DownloadButtonProgress;

import app.messages.PageOverlay;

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
import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.extension.rafyoneticisi.IndirilecekKitaplarAdapter;
import app.events.SectionList;
import reader.BookEntry;
import app.core.ShelfSync;
import app.core.AppUtils;
import app.core.LanguageManager;
import app.core.PrefsManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.afollestad.materialdialogs.MaterialDialog;

public class SlideRafsecimi extends Fragment {

    @BindView(R.id.btnTamam)
    Button btntamam;

    @BindView(R.id.layoutnetyok)
    LinearLayout layoutnetyok;

    @BindView(R.id.llhazirlaniyor)
    LinearLayout llhazirlaniyor;

    @BindView(R.id.tvuyari)
    TextView tvuyari;


    @BindView(R.id.btnindir)
    Button btnindir;
    @BindView(R.id.rbKendim)
    RadioButton rbKendim;
    @BindView(R.id.rbVarsayilan)
    RadioButton rbVarsayilan;
    @BindView(R.id.rvkitaplar)
    RecyclerView rvIndirilecekler;

    @BindView(R.id.llbekle)
    LinearLayout llbekle;
    @BindView(R.id.llindirtmm)
    LinearLayout llindirtmm;
    @BindView(R.id.llsecenekler)
    ConstraintLayout llsecenekler;

    @BindView(R.id.tvindirmetamam)
    LinearLayout tvindirmetamam;


    @BindView(R.id.pbRafIndir)
    ProgressBar progressBarRafindir;
    @BindView(R.id.viewKoruyucu)
    View viewKoruyucu;



    /**
     * Empty-state views for the list, inflated in setupList and swapped in by updateEmptyView.
     */
    private View preparingView;
    private View noNetView;
    /**
     * Created in setupList. The event handlers and btnindir read it, so they rely on setupList
     * having already run.
     */
    private RafindirAdapter rafAdapter;
    /**
     * Used by startDownload for single-shelf downloads started from the list.
     */
    private ShelfSync downloadManager;
    private CountDownTimer timeoutTimer;
    /**
     * Makes the network check and list setup in onStart run once per fragment instance, not each
     * time the fragment starts again.
     */
    private boolean started = false;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvIndirilecekler.setNestedScrollingEnabled(true);
        final PrefsManager prefs = PrefsManager.getInstance();
        downloadManager = new ShelfSync(getContext());
        prefs.editor.putBoolean("rafsorldumu2", true).apply();
        rvIndirilecekler.setNestedScrollingEnabled(false);
        prefs.editor.putBoolean("ktphanyenile", true).apply();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates the slide layout and binds the annotated fields and click methods to its views.
        final View rootView = inflater.inflate(R.layout.slidegirisyardimrafindir, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Fills the list with the fetched header and shelf sections and hides the preparing and
     * no-network panels. Hiding the preparing panel also stops the five-second fallback from
     * firing. Showing the choices through post defers that to a later turn of the main thread's
     * message loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsonCekildiEvent(final SectionList event) {
        //Rafdakileri ve json çekildi bildir.
        rafAdapter.setNewData(event.sections);
        llhazirlaniyor.setVisibility(View.GONE);
        layoutnetyok.setVisibility(View.GONE);
        llsecenekler.post(new Runnable() {
            @Override
            public void run() {
                llsecenekler.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.ivtavsiyebilgi)
    void tavsiyeEdilenPopup() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.tavsiye_edilen_kitaplar)
                .content(R.string.tavsiye_edilen_kitaplarlistesi)
                .positiveText(R.string.tamam)
                .show();
    }

    /**
     * Retry button on the no-network panel. With a connection, it shows the preparing panel again
     * and reruns setupList on a later message-loop turn. Without one, the visible panels stay as
     * they are.
     */
    @OnClick(R.id.btnTamam)
    void internetBaglandi() {
        if (AppUtils.getInstance().hasInternetOrToast()) {
            layoutnetyok.setVisibility(View.GONE);
            llhazirlaniyor.setVisibility(View.VISIBLE);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setupList();
                }
            });
        }
    }

    /**
     * Default choice: hides the shelf list and shows the single download button. The other radio
     * button is unchecked by hand here.
     */
    @OnClick(R.id.rbVarsayilan)
    void rbVarsayilan() {
        rbKendim.setChecked(false);
        rvIndirilecekler.setVisibility(View.GONE);
        btnindir.setVisibility(View.VISIBLE);
    }

    /**
     * Custom choice: shows the shelf list for per-shelf downloads and hides the bulk download
     * button.
     */
    @OnClick(R.id.rbKendim)
    void rbKendim() {
        rbVarsayilan.setChecked(false);
        rvIndirilecekler.setVisibility(View.VISIBLE);
        btnindir.setVisibility(View.GONE);
    }

    /**
     * Bulk download: hides the choices and shows the wait panel. It then passes every book of the
     * chosen shelves, along with the shelf ids, to a new ShelfSync.
     */
    @OnClick(R.id.btnindir)
    void btnindir() {
        if (AppUtils.getInstance().hasInternetOrToast()) {
            llsecenekler.setVisibility(View.GONE);
            tvuyari.setVisibility(View.GONE);
            llbekle.setVisibility(View.VISIBLE);
            List<BookRecord> indirilecekler = new ArrayList<>();
            List<Integer> raflar = new ArrayList<>();
            String aktifDil = LanguageManager.getLanguageCode(getContext(), LanguageManager.LocaleSource.AKTiViTE);
            // These three shelf ids are added for every language.
            raflar.add(28);
            raflar.add(58);
            raflar.add(25);


            for (final Integer rafTid : raflar) {
                indirilecekler.addAll(BookRecord.tidleRafdakiKitaplariVer(rafTid));
            }

            // For any language other than tr, each non-header section whose language code equals
            // the active one is added as well. For example, with active code en and two en shelves
            // with ids 7 and 9, raflar ends as 28, 58, 25, 7, 9, and the books of 7 and 9 are
            // appended.
            if (!aktifDil.equals("tr")) {
                //önce json dan, indirilecek rafları bul
                for (final MySection section : rafAdapter.getData()) {
                    // Header rows carry no shelf, so only item rows are compared.
                    if (!section.isHeader) {
                        if (section.t.getDilkodu().equals(aktifDil)) {
                            raflar.add(section.t.getTid());
                            indirilecekler.addAll(BookRecord.tidleRafdakiKitaplariVer(section.t.getTid()));
                        }
                    }
                }
            }
            // This uses a fresh ShelfSync rather than the downloadManager field. Progress is
            // handled by the BookEntry events below.
            ShelfSync mdm = new ShelfSync(getContext());
            mdm.downloadBooks(getContext(), indirilecekler, raflar);
        }
    }

    /**
     * Dispatches on the event's title string. Titles not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuGorevEvent(BookEntry event) {
        switch (event.title) {
            // Fades out the overlay shown behind the shelf preview.
            case "temafragmentinisil":
                PageOverlay.getInstance().animateView(false, viewKoruyucu, R.anim.anim_fade_out, 100);
                break;
            // position carries either a list row index or a progress value. With the list visible,
            // it redraws that row. Otherwise it only moves the bar forward, so at 40 a late event
            // carrying 35 is dropped.
            case "rafindirprogressguncelle":

                if (rvIndirilecekler.getVisibility() == View.VISIBLE) {
                    //liste görünüyorsa satırı güncelle
                    rafAdapter.notifyItemChanged(event.position);
                } else if (event.position > progressBarRafindir.getProgress()) {
                    //ilerleme artıyorsa guncelle
                    progressBarRafindir.setProgress(event.position);
                }

                break;
            // Completion: cancels the timer if one is set, fills the bar to 100 and swaps the
            // progress panel for the done message.
            case "rafindirmebitti":

                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
                progressBarRafindir.setProgress(100);
                llindirtmm.setVisibility(View.GONE);
                tvindirmetamam.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStart() {
        // Registration here pairs with unregistering in onStop, so events are delivered only while
        // the fragment is started.
        super.onStart();
        EventBus.getDefault().register(this);
        if (!started) {
            started = true;
            // With a network, list setup is posted so it runs after onStart returns. Without one,
            // the no-network panel replaces the preparing panel immediately.
            if (AppUtils.getInstance().isNetworkAvailable()) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        setupList();
                    }
                });
            } else {
                layoutnetyok.setVisibility(View.VISIBLE);
                llhazirlaniyor.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the shelf list, its click handlers and its empty view. The list stays empty until a
     * SectionList event supplies data.
     */
    private void setupList() {
        //5 saniye sonra hâlâ hazırlanıyor görünüyorsa, netim yok göster
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check and catch keep the delayed callback from failing if the view
                // fields are not set when it fires. Any exception is only logged.
                try {
                    if (layoutnetyok != null && llhazirlaniyor != null) {
                        // A preparing panel still visible here means no sections arrived within
                        // the five seconds.
                        if (llhazirlaniyor.getVisibility() == View.VISIBLE) {
                            layoutnetyok.setVisibility(View.VISIBLE);
                            llhazirlaniyor.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);


        rvIndirilecekler.setHasFixedSize(true);
        rvIndirilecekler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both empty views are inflated against the list's parent for correct layout parameters,
        // but are not attached to it.
        preparingView = getLayoutInflater().inflate(R.layout.rafindir_hazirlaniyor, (ViewGroup) rvIndirilecekler.getParent(), false);
        noNetView = getLayoutInflater().inflate(R.layout.empty_hazirlaniyor_netyok, (ViewGroup) rvIndirilecekler.getParent(), false);
        // The retry button inside the no-network empty view only re-evaluates which empty view to
        // show. It does not request data again.
        noNetView.findViewById(R.id.btnTamam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.getInstance().hasInternetOrToast()) {
                    updateEmptyView();
                }
            }
        });
        // Sectioned adapter with separate item and header layouts, starting with no data.
        rafAdapter = new RafindirAdapter(R.layout.indir_item, R.layout.indir_baslik, new ArrayList<>());
        rafAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //ikon popup
                final MySection mSection = (MySection) adapter.getItem(position);
                // Header rows have no shelf, so tapping them does nothing. A shelf row becomes a
                // preview model holding its title, logo, and each book's name and image URL.
                if (mSection.t != null) {
                    RafJSON raf = mSection.t;
                    ModelKitapOnizle model = new ModelKitapOnizle();
                    model.baslik = raf.getBaslik();
                    model.logo = raf.getAnakatlogo();
                    for (final KitapJSON kitap : raf.getKitaplar()) {
                        model.kitaplar.add(new ModelKtbOnizle(kitap.getName(), kitap.getResimurli()));
                    }
                    showBookDialog(model);
                }
            }
        });
        rvIndirilecekler.setAdapter(rafAdapter);

        // The download button on each row acts as a toggle, driven by the shelf's download state.
        rafAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any open preview is closed before the tap is handled.
                CookieBar.dismiss(requireActivity());
                if (view.getId() == R.id.ibDownload) {
                    final RafJSON raf = ((MySection) rafAdapter.getItem(position)).t;
                    switch (raf.getIndirmeDurumu()) {
                        case indirilmedi:
                            if (AppUtils.getInstance().hasInternetOrToast()) {
                                //butona tıklayınca hemen animasyonu başlatır, indir metodunu daha sonra çağırır
                                final DownloadButtonProgress downButton = (DownloadButtonProgress) view;
                                downButton.setIndeterminate();
                                startDownload(raf, position);
                            }
                            break;
                        // Tapping during a download cancels the downloader if there is one, clears
                        // it, and resets the state. The full refresh then redraws the row as not
                        // downloaded.
                        case indiriliyor:
                            if (raf.multiFileDownloader != null) {
                                raf.multiFileDownloader.cancel();
                                raf.multiFileDownloader = null;
                            }
                            raf.setIndirmeDurumu(RafJSON.IndirmeDurumu.indirilmedi);
                            rafAdapter.notifyDataSetChanged();

                            break;
                        // Other states leave the row unchanged.
                        default:
                            break;
                    }

                }
            }
        });
        // Shows the preparing view, or the no-network view when offline.
        updateEmptyView();
    }

    /**
     * Starts the shelf download through the shared helper, passing the row position along. It then
     * marks the shelf as downloading and redraws every row so the button reflects the new state.
     */
    private void startDownload(final RafJSON raf, int position) {
        downloadManager.downloadShelf(getContext(), raf, position);
        raf.setIndirmeDurumu(RafJSON.IndirmeDurumu.indiriliyor);
        rafAdapter.notifyDataSetChanged();
    }

    /**
     * Fades in the overlay, then shows a bottom CookieBar with the shelf logo and its books in a
     * three-column grid under a centered heading. Swipe-to-dismiss is off, so the preview closes
     * through one of its buttons or a tap on the overlay.
     */
    private void showBookDialog(ModelKitapOnizle model) {
        PageOverlay.getInstance().animateView(true, viewKoruyucu, R.anim.anim_fade_in, 200);
        CookieBar.build(requireActivity())
                .setSwipeToDismiss(false)
                .setLayout(R.layout.mesaj_indirme_yoneticisi)
                .setBackgroundColor(R.color.grey_850)
                .setViewInflatedCallback(new CookieBar.ViewInflatedCallback() {
                    @Override
                    public void onViewInflated(View cookieView) {
                        RecyclerView rvkitaplar = (RecyclerView) cookieView.findViewById(R.id.rvkitaplar);
                        rvkitaplar.setLayoutManager(new GridLayoutManager(getContext(), 3));
                        BaseQuickAdapter<ModelKtbOnizle, BaseViewHolder> dialogAdapter = new IndirilecekKitaplarAdapter(model.kitaplar);
                        final TextView tvbaslik = new TextView(getContext());
                        tvbaslik.setPadding(0, 20, 0, 0);
                        tvbaslik.setText(getText(R.string.buraftakikitaplar));
                        tvbaslik.setTextColor(Color.BLACK);
                        tvbaslik.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                        dialogAdapter.setHeaderView(tvbaslik);
                        rvkitaplar.setAdapter(dialogAdapter);
                        ImageView ivLogo = (ImageView) cookieView.findViewById(R.id.ivLogo);
                        Glide.with(getContext()).load(model.logo).into(ivLogo);

                    }
                })
                .setTitle(model.baslik)
                .setGravity(Gravity.BOTTOM)
                .setAction(R.string.kapat, new DialogCallback() {
                    @Override
                    public void onClick() {
                        cookieyiKapat();

                    }
                })
                .setNegativeAction(R.string.sil, new DialogCallback() {
                    @Override
                    public void onClick() {
                        cookieyiKapat();
                    }
                })
                .setNeutralAction(R.string.indir, new DialogCallback() {
                    @Override
                    public void onClick() {
                        cookieyiKapat();
                    }
                })

                .show();
    }

    /**
     * Runs for taps on the overlay as well as for the preview's buttons.
     */
    @OnClick(R.id.viewKoruyucu)
    void cookieyiKapat() {
        CookieBar.dismiss(requireActivity());
    }

    /**
     * Sets the preparing view first and replaces it with the no-network view when offline. When
     * online, it cancels the application's notifications through MyApplication.
     */
    private void updateEmptyView() {
        rafAdapter.setEmptyView(preparingView);
        if (!AppUtils.getInstance().isNetworkAvailable()) {
            rafAdapter.setEmptyView(noNetView);
        } else {
            MyApplication.cancelNotifications();
        }
    }


}
