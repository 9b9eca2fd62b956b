/*
 * One form both creates a group and edits one; edit mode is chosen when the intent carries a group
 * as JSON in the json extra. onCreate decides the mode, fills the form from the group when editing
 * and starts a live character counter for the description. Tapping the icon opens a cropper, or
 * when an icon already exists a dialog to change or delete it. The chosen image Uri and the delete
 * flag are kept until save. Saving checks the input, sends a multipart request, and on success
 * posts a sticky event. It then opens the new group's detail screen, or simply closes when
 * editing.
 */
package org.galmera.risale_inur.ui.activity.game;

import network.HttpRequestBuilder;
import errors.RequestError;
import network.priority.RequestPriority;
import network.callback.JsonCallback;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import membership.AccountManager;
import app.messages.DialogHelper;

import java.io.File;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.oyun.GrupDetayJson;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;


import com.afollestad.materialdialogs.MaterialDialog;

import core.ApiUrls;
import app.core.AppUtils;

import reader.BookEntry;
import com.afollestad.materialdialogs.DialogAction;

/**
 * Besides the bound views, the state is the edit flag, the parsed group, the cropped image and the
 * removal flag, and all of it is read when saving.
 */
public class YeniGrupActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.etGrupAdi) EditText etGrupAdi;
    @BindView(R.id.ivSimge) CircleImageView ivSimge;
    @BindView(R.id.tvsayac) TextView tvsayac;
    @BindView(R.id.rbiletisimevet) RadioButton rbiletisimevet;
    @BindView(R.id.rbisimevet) RadioButton rbisimevet;
    @BindView(R.id.rbisimhayir) RadioButton rbisimhayir;
    @BindView(R.id.rbiletisimhayir) RadioButton rbiletisimhayir;
    @BindView(R.id.etAciklama) EditText etAciklama;
    @BindView(R.id.btnKaydet) Button btnKaydet;
    @BindView(R.id.llKayitYapiliyor) ConstraintLayout llKayitYapiliyor;
    @BindView(R.id.ivDuzenle) ImageView ivDuzenle;
    /**
     * Once set in onCreate it never changes. It picks the title, the form filling, the icon dialog
     * and the islem and gid values sent to the server.
     */
    boolean editing=false;

    /**
     * Stays null in create mode. Every access to it is guarded by editing.
     */
    GrupDetayJson.GrupDetay group=null;
    /**
     * Set only by a successful crop and cleared by deleting the icon. When null, the save request
     * sends no image file.
     */
    Uri imageUri;
    /**
     * Once set, it stays true for the rest of the screen's life, even if a new image is cropped
     * later. It is sent as resimsil equal to 1.
     */
    boolean imageRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeni_grup);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // All three checks are needed: an intent without extras, or without a json extra, means a
        // new group.
        if (getIntent()!=null  && getIntent ().getExtras()!=null && getIntent().getStringExtra("json")!=null){
            editing=true;
            group = new Gson().fromJson(getIntent().getStringExtra("json"), GrupDetayJson.GrupDetay.class);
        }
        if (editing) getSupportActionBar().setTitle(getText(R.string.duzenle));
        else getSupportActionBar().setTitle(getText(R.string.yenigrupolustur));
// It must run after the group is parsed, because it reads editing and group.
fillForm();
        setupDescriptionCounter();
    }

    /**
     * activity açılırken eğer group detay varsa yeni gruba göre formu dolduruyoruz.
     */
    private void fillForm() {
        // Hides the saving overlay first, because kaydet uses its visibility to block repeated
        // saves.
        llKayitYapiliyor.setVisibility(View.GONE);
        if (editing){
            ivDuzenle.setVisibility(View.VISIBLE);
            etGrupAdi.setText(group.adi);
            Glide.with(getBaseContext()).load(group.getResimUrl())
                    .placeholder(R.drawable.ic_grup_buyuk)
                    .dontAnimate()
                    .into(ivSimge);
            // Each yes/no pair is set from one value, so exactly one button of each pair ends up
            // checked.
            rbiletisimevet.setChecked(group.getIletisimVarmi());
            rbiletisimhayir.setChecked(!group.getIletisimVarmi());
            rbisimevet.setChecked(group.getisimVarmi());
            rbisimhayir.setChecked(!group.getisimVarmi());
            etAciklama.setText(group.odulaciklama);
            btnKaydet.setText(R.string.kaydet);

        }
    }

    @OnClick(R.id.btnKaydet)
    void kaydet(){
        // The name is sent exactly as typed, without trimming.
        final String grupAdi = etGrupAdi.getText().toString();
        // Length must be 4 to 45 inclusive. For example, a 3-letter name stops here with a notice,
        // and so does one of 46 letters.
        if (grupAdi.length()<4 || grupAdi.length()>45)
            { DialogHelper.getInstance ().showLongNotice (getString (R.string.gurupadienazdortharf));return; }
        // When contact is allowed, the description must have at least 20 characters. With contact
        // off, any length passes, even an empty one.
        if (rbiletisimevet.isChecked() && etAciklama.getText().toString().length()<20) { DialogHelper.getInstance ().showLongNotice (getString (R.string.odulluaciklamayap));return; }
        if (!AppUtils.getInstance().hasInternetOrToast())
            return;

            String iletisim = rbiletisimevet.isChecked() ? "1" : "0";
            String isim = rbisimevet.isChecked() ? "1" : "0";
            String aciklama = etAciklama.getText().toString();
            // Longer text is cut to its first 100 characters, so 130 typed characters arrive at
            // the server as 100.
            if (aciklama.length()>100) aciklama = aciklama.substring(0, 100);

            // A visible overlay means a request is already running, so a second tap does nothing.
            // The check comes after validation, so a tap still shows validation notices.
            if (llKayitYapiliyor.getVisibility()==View.VISIBLE) return;
            llKayitYapiliyor.setVisibility(View.VISIBLE);
        // In create mode gid is empty and islem is olustur. In edit mode gid is the group id and
        // islem is duzenle. The ouid parameter comes from the account's temporary user id.
        HttpRequestBuilder.upload(ApiUrls.SAVE_GROUP)
                .addMultipartFile("image",imageUri!=null?new File(imageUri.getPath()) : null)
                .addBodyParameter("sistem","android")
                .addBodyParameter("ouid",AccountManager.getInstance ().getTempUserId()+"")
                .addBodyParameter("grupAdi",grupAdi)
                .addBodyParameter("iletisimvarmi",iletisim)
                .addBodyParameter("isimvarmi",isim)
                .addBodyParameter("odulaciklama",aciklama)
                .addBodyParameter("resimsil",imageRemoved?"1":"0")
                .addBodyParameter("islem",editing?"duzenle":"olustur")
                .addBodyParameter("gid", editing?""+group.id:"")
                .setPriority(RequestPriority.HIGH)

                .build()
                .setUploadProgressListener(new HttpRequestBuilder.UploadProgressListener() {
                    @Override
                    public void onProgress(long progress, long record) {
                    }
                })
                .getAsJSONObject(new JsonCallback() {
                    // Hiding the overlay lets the user press save again.
                    @Override
                    public void onError(RequestError anError) {
                        DialogHelper.getInstance ().showLongNotice (getString (R.string.birsorunolustu));
                        llKayitYapiliyor.setVisibility(View.GONE);

                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A status of 1 means success. Any other value shows the server's
                            // mesaj text and hides the overlay so the user can retry.
                            if (response.getInt("durum")==1){
                                JSONObject gruppull = response.getJSONObject("grup");
                                // The event is sticky, so a screen subscribing later still
                                // receives the refreshed group JSON.
                                EventBus.getDefault ().postSticky (new BookEntry ("grupsayfasiyenile",gruppull.toString ()));
                                // When creating, the new group's detail screen opens with the
                                // returned JSON. CLEAR_TOP brings an existing instance of that
                                // screen in the back stack to the top and removes the screens
                                // above it.
                                if (!editing){
                                    Intent intent = new Intent(YeniGrupActivity.this,GrupDetayiActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("json",gruppull.toString());
                                    startActivity(intent);
                                    finish();
                                }
                                else {
                                    //mevcut şeyi yenilemek icin
                                    finish ();
                                    EventBus.getDefault().postSticky(new BookEntry ("birlikteyiyenile"));
                                }
                            }else {
                                // The overlay is hidden here so the user can correct the form and
                                // save again.
                                DialogHelper.getInstance ().showLongNotice (response.getString ("mesaj"));
                                llKayitYapiliyor.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace ();
                        }
                    }
                });
    }

    @OnClick(R.id.ivSimge)
    void simgeSec(){
        // The dialog appears only in edit mode when the group already has an icon name. In every
        // other case the cropper opens directly.
        if (editing && group.simgeadi.length()>0){
            new MaterialDialog.Builder (this)
                    .title(R.string.resim)
                    .positiveText(R.string.degistir)
                    .negativeText(R.string.vazgec)
                    .neutralText(R.string.sil)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            switch (which) {
                                case POSITIVE:
                                    openCropper ();
                                    break;
                                case NEGATIVE:
                                    dialog.dismiss ();
                                    break;
                                case NEUTRAL:
                                    // Removing sets the flag, drops any newly chosen image and
                                    // shows the placeholder. The server is told through
                                    // "resimsil" on the next save.
                                    imageRemoved = true;
                                    imageUri = null;
                                    ivSimge.setImageResource(R.drawable.ic_grup_buyuk);
                                    break;
                            }
                        }
                    })
                    .show();
        }else openCropper ();
    }

    /**
     * Rotation and flipping are off. The result is requested at 1000 by 1000 and must lie between
     * 100 and 2000 pixels per side. The result arrives in onActivityResult.
     */
    private void openCropper() {
        CropImage.activity ()
                .setAllowRotation (false)
                .setAllowFlipping (false)
                .setRequestedSize (1000, 1000)
                .setMinCropResultSize (100, 100)
                .setMaxCropResultSize (2000,2000)
                .setCropMenuCropButtonTitle (getString (R.string.tamam))
                .setGuidelines (CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203: cropper request, 204: cropper error result
        if (requestCode == 203) {
            // The result is read before the result code is checked, because both branches below
            // use it.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            // A successful crop replaces the pending image and shows it, but it does not reset
            // imageRemoved.
            if (resultCode == RESULT_OK) {
                imageUri = result.getUri();
                ivSimge.setImageURI(imageUri);

            } else if (resultCode == 204) {
                // The error is fetched but not used. The user sees only a generic notice.
                result.getError();
                DialogHelper.getInstance ().showLongNotice (getString (R.string.birsorunolustu));
            }
        }
    }

    private void setupDescriptionCounter() {
        etAciklama.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count is read from the field, not from s, and shows the full length. It can
            // therefore exceed the 100 characters that saving keeps.
            tvsayac.setText(etAciklama.getText().length()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
