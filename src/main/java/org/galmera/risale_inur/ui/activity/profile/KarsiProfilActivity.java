/*
 * Shows another reader's profile from the ranking list. The caller passes that reader as a JSON
 * string in the "json" intent extra, which is parsed once and held for the activity's lifetime.
 * onCreate binds the views and sets the toolbar title, then fills the avatar, title, badge and
 * achievement text from the parsed object. It then asks TaskGardenManager for the reader's stats
 * and writes them into four labels when the response arrives. The history menu item reuses the
 * reader's ouid to open OyunOkuyucuGecmisiActivity.
 */
package org.galmera.risale_inur.ui.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import membership.AccountManager;

import util.DateUtils;

import app.garden.TaskGardenManager;

import badge.BadgeInfo;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.SiralamaJson;
import org.galmera.risale_inur.extension.oyun.gorev.views.BahceView;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.galmera.risale_inur.ui.activity.game.OyunOkuyucuGecmisiActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sıralama listesinde seçilen bir okuyucunun profil özetini gösteren Activity.
 * <p>
 * JSON olarak aktarılan {@link SiralamaJson.SiralamaOkuyucuJson} nesnesi
 * üzerinden avatar URL'i, başlık, rozet metni, seviye bilgisi alınır;
 * istatistikler {@link TaskGardenManager#loadOpponentGarden} yanıtından doldurulur.
 * <p>
 * "Geçmiş" menüsü {@link OyunOkuyucuGecmisiActivity} ekranını açar.
 */
public class KarsiProfilActivity extends BaseActivity {

    /**
     * Set once in onCreate from the intent extra. The other methods read it, so it must be parsed
     * before bindProfile runs and before any menu callback.
     */
    SiralamaJson.SiralamaOkuyucuJson opponentProfile;
    @BindView(R.id.include)
    Toolbar toolbar;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.ivrutbe)
    ImageView ivrutbe;
    @BindView(R.id.tvuyeid)
    TextView tvuyeid;
    @BindView(R.id.lblRutbe)
    TextView lblRutbe;
    @BindView(R.id.lblGecmisBasariRozetleri)
    TextView lblGecmisBasariRozetleri;
    @BindView(R.id.lblistatistikBuay)
    TextView lblistatistikBuay;
    @BindView(R.id.lblistatistikGunlukort)
    TextView lblistatistikGunlukort;
    @BindView(R.id.lblistatistikBitengorev)
    TextView lblistatistikBitengorev;
    @BindView(R.id.lblistatistikPuan)
    TextView lblistatistikPuan;
    @BindView(R.id.viewBahce)
    BahceView viewBahce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karsi_profil);

        // ButterKnife.bind must come before any use of the annotated fields, including the toolbar
        // just below.
        ButterKnife.bind(this);
        // The "json" extra is a precondition: without it Gson returns null, and the calls below
        // that read the profile fail.
        opponentProfile = new Gson().fromJson(getIntent().getStringExtra("json"), SiralamaJson.SiralamaOkuyucuJson.class);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title takes the form "<baslik>, <era> <year>", built from the current era and the
        // current-year value in DateUtils.
        getSupportActionBar().setTitle(opponentProfile.getBaslik() + ", " + DateUtils.getCurrentEra() + " " + DateUtils.getDateValue(DateUtils.DateField.BULUNDUGUMUZ_YIL_NO));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
        // The profile fields come from the intent data and show at once, while the stats arrive
        // later from the garden request.
        bindProfile();

        // The listener writes straight into the labels, so they keep their layout text until the
        // response arrives.
        TaskGardenManager.getInstance().loadOpponentGarden(this, opponentProfile.getOuid(), new TaskGardenManager.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Each getInt throws JSONException if its key is missing or not numeric. The catch
                // then stops at that key, so labels set before it keep their new values and the
                // later ones keep their old text. Minute values go through the sayivedk format
                // string; for example, toplamdk 120 fills its argument with 120.
                try {
                    lblistatistikBuay.setText(getString(R.string.sayivedk, response.getInt("toplamdk")));
                    lblistatistikGunlukort.setText(getString(R.string.sayivedk, response.getInt("ortdk")));
                    lblistatistikBitengorev.setText(response.getInt("bitengorev") + "");
                    lblistatistikPuan.setText(response.getInt("puan") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and history are handled here and return true; any other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_gecmis) {
            Intent intent = new Intent(this, OyunOkuyucuGecmisiActivity.class);
            // The history screen is keyed by the same ouid that the stats request uses.
            intent.putExtra("ouid", opponentProfile.getOuid());
            intent.putExtra("title", getString(R.string.menu_gecmis));
            startActivity(intent);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    void bindProfile(){
        tvuyeid.setVisibility(View.VISIBLE);
        tvuyeid.setText(opponentProfile.getBaslik());
        // The placeholder drawable shows until the avatar URL has loaded.
        Glide
                .with(this)
                .load(opponentProfile.getAvatarUrl())
                .placeholder(R.drawable.ic_uyeprofil_48)
                .into(ivAvatar);

        // Only non-empty achievement text replaces the label; otherwise the label keeps its layout
        // text.
        if(opponentProfile.gecmisbasaritext.length()>0){
            lblGecmisBasariRozetleri.setText(AccountManager.getInstance().buildAchievementText(opponentProfile.gecmisbasaritext));
        }

        // The badge icon and name are both derived from the reader's level and avatar id.
        BadgeInfo badge = new BadgeInfo(opponentProfile.getSeviye(), opponentProfile.getAvatarId());
        Glide
                .with(this)
                .load(badge.getIconUrl())
                .into(ivrutbe);
        lblRutbe.setText(badge.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gecmis, menu);
        return true;
    }
}
