/*
 * Renders one summary card for a monthly race record. The constructor stores the profile, file
 * provider, record and time scope, then initViews inflates the layout, binds views, loads the
 * intro image and avatar, sets the title and calls renderRaceState. renderRaceState chooses texts,
 * colours and visibilities from the record's status and, for KATILDI and KATILMADI, the time
 * scope. Only a KATILDI record in BUAY reads minutes and positions the progress bar, pin and
 * diamond marker. Clicks are reported as EventBus ActionEvents, and most of them carry the
 * record's year and month.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import membership.AccountManager;

import app.game.ActionEvent;
import app.game.DailyGoalManager;

import java.util.List;

import util.DateUtils;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunElmasRecord;
import org.galmera.risale_inur.data.local.dao.OyunGecmisiRecord;
import org.galmera.risale_inur.data.local.dao.OyunYarisRecord;
import org.greenrobot.eventbus.EventBus;

import app.core.AppUtils;
import core.ApiUrls;

public class OyunBirlikteOzetItem extends ConstraintLayout {

    /**
     * Selects the branch of renderRaceState for KATILDI and KATILMADI records; a CIKTI record
     * renders the same for every value.
     */
    public enum TimeScope {
        GECENAY, BUAY, GELECEKAY
    }

    @BindView(R.id.tvYarisAdi)
    TextView tvYarisAdi;
    @BindView(R.id.ivharitatanitim)
    ImageView ivharitatanitim;
    @BindView(R.id.tvbindk)
    TextView tvbindk;
    @BindView(R.id.sbdurum)
    OyunBirlikteOzetItemYolView sbdurum;
    @BindView(R.id.llelmas)
    ConstraintLayout llelmas;
    @BindView(R.id.tvelmas)
    TextView tvelmas;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.btnyarisakatil)
    Button btnyarisakatil;
    @BindView(R.id.userPinCerceve)
    ConstraintLayout userPinCerceve;
    @BindView(R.id.tvsira)
    TextView tvsira;
    @BindView(R.id.tvkatilbilgi)
    TextView tvkatilbilgi;
    @BindView(R.id.ivcarpi)
    ImageView ivcarpi;
    @BindView(R.id.llyarisakatil)
    LinearLayout llyarisakatil;
    @BindView(R.id.tvtopdakikabilgi)
    TextView tvtopdakikabilgi;
    @BindView(R.id.tvtoplamdakika)
    TextView tvtoplamdakika;
    @BindView(R.id.tvkureselyaris)
    TextView tvkureselyaris;
    @BindView(R.id.constraintLayoutozet)
    ConstraintLayout constraintLayoutozet;
    @BindView(R.id.ivsiralama)
    Button ivsiralama;

    /**
     * These four fields must be set before initViews runs, since it and renderRaceState read all
     * of them.
     */
    AccountManager userProfile;
    DailyGoalManager mapFiles;
    OyunYarisRecord yarisRecord;
    TimeScope timeScope = TimeScope.BUAY;
    /**
     * Holds the first diamond record still ALINABILIR whose minute threshold lies above the
     * minutes read. It is null when the latest render found none.
     */
    OyunElmasRecord elmasRecord = null;

    /**
     * initViews is called last because it reads the fields assigned just above.
     */
    public OyunBirlikteOzetItem(Context context, AccountManager userGameProfile, DailyGoalManager gameFileProvider, OyunYarisRecord yarisRecord, TimeScope timeScope) {
        super(context);
        this.userProfile = userGameProfile;
        this.mapFiles = gameFileProvider;
        this.yarisRecord = yarisRecord;
        this.timeScope = timeScope;
        initViews(context);
    }

    /**
     * Each branch sets only the views it names, so any other view keeps what the layout or an
     * earlier render left; ivsiralama is hidden first so that only the KATILDI with BUAY branch
     * shows it.
     */
    private void renderRaceState() {
        ivsiralama.setVisibility(GONE);
        switch (yarisRecord.getDurum()) {
            case KATILDI: // Kullanıcı yarışa katılmıs
                switch (timeScope) {
                    case BUAY: // Yaris bu ayda
                        // Takes the first entry, in list order, that is ALINABILIR and above the
                        // minutes read; with 450 minutes read and ALINABILIR entries at 300, 600
                        // and 900 in that order, 600 is chosen.
                        List<OyunElmasRecord> elmasRecordList = OyunElmasRecord.yil_ve_ay_ile_elmasKayitlariniVer(yarisRecord);
                        int readMinutes = OyunGecmisiRecord.getBuAyOkunmusDk(yarisRecord.getYil(), yarisRecord.getAy());
                        // Reset so a diamond found by an earlier render is not shown again.
                        elmasRecord = null;
                        for (OyunElmasRecord irecord : elmasRecordList) {
                            if (irecord.getDurum().equals(OyunElmasRecord.ELMAS_TURU.ALINABILIR) && irecord.getDk() > readMinutes) {
                                elmasRecord = irecord;
                                break;
                            }
                        }

                        // Posted to the view's queue so the width-based math runs on a later
                        // main-thread pass, when sbdurum normally has a measured width; before
                        // measurement the width is 0 and every margin would come out 0.
                        sbdurum.post(() -> {
                            // Minutes read become an integer percent of the monthly target. For
                            // example, 450 minutes read against a target of 1000 gives 45.
                            // Reaching or passing the target pins it at 100.
                            float offset = sbdurum.setProgress(readMinutes < yarisRecord.getAylikhedef() ? (int) (readMinutes * 100L / yarisRecord.getAylikhedef()) : 100);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) userPinCerceve.getLayoutParams();
                            // setProgress returns the filled length in pixels, which becomes the
                            // pin's left margin, so the pin sits at the end of the filled part.
                            layoutParams.setMargins((int) offset, 0, 0, 0);
                            userPinCerceve.setLayoutParams(layoutParams);


                            if (elmasRecord != null) {
                                llelmas.setVisibility(VISIBLE);
                                // Places the marker at the diamond's share of the target along the
                                // bar; for a 500 px bar, a 600 minute diamond and a 1000 minute
                                // target it gives 300.
                                float elmasBarLeftMargin = sbdurum.getMeasuredWidth() * elmasRecord.getDk() / yarisRecord.getAylikhedef();
                                ConstraintLayout.LayoutParams layoutParamselmas = (ConstraintLayout.LayoutParams) llelmas.getLayoutParams();
                                layoutParamselmas.setMargins((int) elmasBarLeftMargin, 0, 0, (int) AppUtils.getInstance().dpToPx(10));
                                llelmas.setLayoutParams(layoutParamselmas);
                                tvelmas.setText(getContext().getString(R.string.sayivedk, elmasRecord.getDk()));
                                // A diamond whose threshold equals the monthly target hides
                                // tvbindk.
                                if (elmasRecord.getDk() == yarisRecord.getAylikhedef()) {
                                    tvbindk.setVisibility(GONE);
                                }

                            } else {
                                llelmas.setVisibility(GONE);
                            }
                        });
                        // Runs right away, not inside the posted block; reaching the target swaps
                        // the summary panel for the congratulation message.
                        if (readMinutes >= yarisRecord.getAylikhedef()) { //Yaris bitmis
                            constraintLayoutozet.setVisibility(GONE);
                            llyarisakatil.setVisibility(VISIBLE);
                            btnyarisakatil.setVisibility(GONE);
                            tvkatilbilgi.setText(getContext().getString(R.string.tebrikleryarisibitirdiniz));
                            tvkatilbilgi.setTextColor(ContextCompat.getColor(getContext(), R.color.green_700));
                        } else {
                            constraintLayoutozet.setVisibility(VISIBLE);
                            llyarisakatil.setVisibility(GONE);
                        }
                        ivcarpi.setVisibility(GONE);
                        ivsiralama.setVisibility(VISIBLE);
                        tvtopdakikabilgi.setText(R.string.toplamdakika);
                        // The empty string turns the int into text for setText.
                        tvtoplamdakika.setText("" + readMinutes);
                        tvsira.setText(getContext().getString(R.string.siranizintli, yarisRecord.getSira()));
                        break;
                    // A past race the user joined shows participant count and rank, and ivcarpi
                    // lets the card be dismissed.
                    case GECENAY: // Katıldı ama gectigi ay
                        tvtopdakikabilgi.setText(R.string.katilimcilar);
                        constraintLayoutozet.setVisibility(GONE);
                        llyarisakatil.setVisibility(VISIBLE);
                        tvtoplamdakika.setText("" + yarisRecord.getKatilimci());
                        tvsira.setText(getContext().getString(R.string.siranizintli, yarisRecord.getSira()));
                        tvkatilbilgi.setText(getContext().getString(R.string.yaristamamlandi) + "\n" + getContext().getString(R.string.elinizdengeleniyaptin));
                        tvkatilbilgi.setTextColor(ContextCompat.getColor(getContext(), R.color.green_700));
                        btnyarisakatil.setVisibility(GONE);
                        ivcarpi.setVisibility(VISIBLE);
                        break;
                    case GELECEKAY: // Katıldı, yarış gelecek ay
                        tvtopdakikabilgi.setText(R.string.katilimcilar);
                        constraintLayoutozet.setVisibility(GONE);
                        llyarisakatil.setVisibility(VISIBLE);
                        tvtoplamdakika.setText("" + yarisRecord.getKatilimci());
                        tvsira.setText(getContext().getString(R.string.dakikahedefi, yarisRecord.getAylikhedef()));
                        tvkatilbilgi.setText(R.string.buyarisgelecekaybasi);
                        tvkatilbilgi.setTextColor(ContextCompat.getColor(getContext(), R.color.green_500));
                        btnyarisakatil.setVisibility(GONE);
                        ivcarpi.setVisibility(GONE);
                        break;
                }
                break;
            case KATILMADI: // Kullanıcı yarışa katılmamış
                switch (timeScope) {
                    // BUAY falls through to GELECEKAY, so both share this layout and differ only
                    // in whether ivcarpi shows.
                    case BUAY: // Katilmadi, yaris bu ay veya gelecek ay
                    case GELECEKAY:
                        tvtopdakikabilgi.setText(R.string.katilimcilar);
                        constraintLayoutozet.setVisibility(GONE);
                        llyarisakatil.setVisibility(VISIBLE);
                        tvtoplamdakika.setText("" + yarisRecord.getKatilimci());
                        tvsira.setText(getContext().getString(R.string.dakikahedefi, yarisRecord.getAylikhedef()));
                        tvkatilbilgi.setText(R.string.maneviyatveokumakicinyaris);
                        if (timeScope.equals(TimeScope.GELECEKAY)) {
                            ivcarpi.setVisibility(GONE);
                        } else {
                            ivcarpi.setVisibility(VISIBLE);
                        }
                        break;
                    case GECENAY: // Katilmadi ve geçmişte kaldi
                        tvtopdakikabilgi.setText(R.string.katilimcilar);
                        constraintLayoutozet.setVisibility(GONE);
                        llyarisakatil.setVisibility(VISIBLE);
                        btnyarisakatil.setVisibility(GONE);
                        tvsira.setText(getContext().getString(R.string.dakikahedefi, yarisRecord.getAylikhedef()));
                        tvkatilbilgi.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
                        tvtoplamdakika.setText("" + yarisRecord.getKatilimci());
                        tvkatilbilgi.setText(R.string.buyarisgecmistekaldi);
                        ivcarpi.setVisibility(VISIBLE);
                        break;
                }
                break;
            // The user left the race; the same layout is used whatever the time scope.
            case CIKTI: //yaristan ciktiklari

                tvtopdakikabilgi.setText(R.string.katilimcilar);
                constraintLayoutozet.setVisibility(GONE);
                llyarisakatil.setVisibility(VISIBLE);
                btnyarisakatil.setVisibility(GONE);
                tvtoplamdakika.setText("" + yarisRecord.getKatilimci());
                tvsira.setText(getContext().getString(R.string.dakikahedefi, yarisRecord.getAylikhedef()));
                tvkatilbilgi.setText(R.string.buyarictanciktiniz);
                tvkatilbilgi.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
                ivcarpi.setVisibility(VISIBLE);
                break;
        }
    }

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.oyun_birlikte_item, this, true);
        ButterKnife.bind(this, v);

        // The intro image comes from a local file when one exists for the record's month.
        if (mapFiles.getIntroImageFile(yarisRecord.getAy()).exists()) {
            // With skipImageCache set, Glide bypasses both memory and disk cache, so a file
            // replaced under the same name is shown fresh.
            if (ApiUrls.skipImageCache) {
                RequestBuilder<Drawable> request = Glide.with(getContext()).load(mapFiles.getIntroImageFile(yarisRecord.getAy())).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                request.into(ivharitatanitim);
            }else {
                Glide.with(getContext()).load(mapFiles.getIntroImageFile(yarisRecord.getAy())).into(ivharitatanitim);
            }
        } else {
            // Without a local file, the image loads from the provider's path and a download of
            // that month's map files is started, so a later build of this card can take the
            // local-file branch.
            Glide.with(getContext()).load(mapFiles.getIntroImagePath(yarisRecord.getAy())).into(ivharitatanitim);
            mapFiles.downloadMapFiles(yarisRecord.getAy());
        }
        ((RequestBuilder<Drawable>) Glide.with(getContext()).load(userProfile.getAvatarUrl()).placeholder(R.drawable.ic_uye)).into(ivAvatar);
        // The title joins the month name from DateUtils with the provider's name for that month.
        tvYarisAdi.setText(DateUtils.getMonthName(yarisRecord.getAy()) + ", " + mapFiles.getMonthName(yarisRecord.getAy()));
        renderRaceState();
    }

    /**
     * Re-reads the stored record for the same year and month, then renders again over the current
     * view state.
     */
    public void reloadRecord() {
        yarisRecord = OyunYarisRecord.verYilveAylaKayit(yarisRecord.getYil(), yarisRecord.getAy());
        renderRaceState();
    }

    @OnClick(R.id.ivcarpi)
    void ivcarpi() {
        // Hides only this card; the event tells listeners which year and month to remove.
        setVisibility(GONE);
        EventBus.getDefault().post(new ActionEvent("blogukaldir", yarisRecord.getYil(), yarisRecord.getAy()));
    }


    @OnClick(2131297596)
    void oyunitemcerceveTiklandi() {

        // Only joined records post an event, so for any other status this click does nothing.
        if (yarisRecord.getDurum().equals(OyunYarisRecord.YARIS_DURUMU.KATILDI)) {
            EventBus.getDefault().post(new ActionEvent("oyunozetetiklandi", yarisRecord.getYil(), yarisRecord.getAy()));
        }
    }

    @OnClick(R.id.btnyarisakatil)
    void yarisaKatil() {
        // The record is updated in memory, persisted by save, then announced; this card does not
        // re-render itself here, and reloadRecord is how it picks up the new state.
        yarisRecord.setDurum(OyunYarisRecord.YARIS_DURUMU.KATILDI);
        yarisRecord.setKatilimci(yarisRecord.getKatilimci() + 1);
        yarisRecord.save();
        EventBus.getDefault().post(new ActionEvent("yarisakatil", yarisRecord.getYil(), yarisRecord.getAy()));

    }

    @OnClick(R.id.ivsiralama)
    void ivsiralama() {
        // Unlike the other events, this one carries no year or month.
        EventBus.getDefault().post(new ActionEvent("siralamayiaci"));
    }
}
