/*
 * Shows a single pushed message that is stored as JSON under the "bildrmacklama" preference. The
 * stored value and its time key are cleared when the screen opens. populateViews fills the image,
 * texts and action button, and closes the screen if the data is absent or any field access throws.
 * The action button opens the message's url, or closes the screen when the url is empty. Up and
 * back both restart Splash and finish the task's activities. The menu item opens a dialog that
 * toggles the daily notification.
 */
package org.galmera.risale_inur.ui.activity.notification;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import databinding.BildirimBinding;

import membership.AccountManager;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.jsonModel.raf.BildirimJSON;
import org.galmera.risale_inur.ui.activity.splash.Splash;

import com.afollestad.materialdialogs.MaterialDialog;

import app.core.AppUtils;
import app.core.PrefsManager;

public class BildirimActivity extends AppCompatActivity {
    /**
     * Gson returns null for the empty default string, and populateViews treats null as "no
     * message".
     */
    BildirimJSON bildirimData;
    private BildirimBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BildirimBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(getText(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The value is read and then blanked at once, so reopening this screen finds only the
        // empty default.
        String data = PrefsManager.getInstance().preferences.getString("bildrmacklama", "");
        PrefsManager.getInstance().editor.putString("bildrmacklama", "").apply();
        PrefsManager.getInstance().editor.putLong("bildrmacklamatime", 0).apply();
        bildirimData = new Gson().fromJson(data, BildirimJSON.class);

        populateViews();
        setupListeners();
    }

    private void populateViews() {
        try {

            // finish() does not leave the method. Execution continues to the gorunurluk access
            // below, whose NullPointerException is caught and leads to finish again.
            if (bildirimData == null) {
                finish();
            } else {
                // An image is loaded only when resimurl is non-null and non-empty; otherwise the
                // image view is hidden.
                if (bildirimData.resimurl != null && !bildirimData.resimurl.isEmpty()) {
                    // The spinner stays visible until Glide reports either success or failure.
                    binding.progressBar.setVisibility(View.VISIBLE);
                    Glide.with(getBaseContext())
                            .load(bildirimData.resimurl)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                                    binding.progressBar.setVisibility(View.GONE);
                                    // Returning false lets Glide continue its default handling of
                                    // the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    binding.progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(binding.imageView);
                } else
                    binding.imageView.setVisibility(View.GONE);
            }


            // A gorunurluk of 0 hides both texts. Any other value shows the title and description.
            if (bildirimData.gorunurluk == 0) {
                binding.titleText.setVisibility(View.GONE);
                binding.descriptionText.setVisibility(View.GONE);
            } else {
                binding.titleText.setText(bildirimData.baslik);
                binding.descriptionText.setText(bildirimData.aciklama);
            }

            // If sagbuton is null, this line throws, and the catch closes the screen.
            if (bildirimData.sagbuton.isEmpty()) {
                binding.actionButton.setVisibility(View.GONE);
            } else {
                binding.actionButton.setText(bildirimData.sagbuton);
            }
        } catch (Exception e) {
            // Any exception during population closes the screen rather than leaving it partly
            // filled.
            finish();
        }
    }


    private void setupListeners() {
        // The method reference matches View.OnClickListener, so the tapped view is passed to
        // openUrl and ignored there.
        binding.actionButton.setOnClickListener(this::openUrl);
    }

    private void openUrl(View view) {
        // An empty url closes the screen. Otherwise the url is opened and this screen stays open.
        if (bildirimData.url.isEmpty()) {
            finish();
        } else {
            AppUtils.getInstance().openUrl(this, bildirimData.url);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bildirim, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                restartSplash();
                break;
            case R.id.action_favorite:
                // The checkbox starts from whether the system currently allows notifications for
                // the app. Each toggle passes the new state to setDailyNotification.
                new MaterialDialog.Builder(BildirimActivity.this)
                        .iconRes(R.drawable.ic_bildirimvar_gri)
                        .limitIconToDefaultSize()
                        .title(R.string.gunlukbildirim)
                        .positiveText(R.string.tamam)
                        .checkBoxPromptRes(R.string.bildirimaktif, NotificationManagerCompat.from(BildirimActivity.this).areNotificationsEnabled(), new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                                AccountManager.getInstance().setDailyNotification(BildirimActivity.this, z);
                            }
                        })
                        .show();
                break;
        }

        // super is still called for every item, including the two handled above, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    private void restartSplash() {
        Intent intent = new Intent(BildirimActivity.this, Splash.class);
        // finishAffinity closes this activity and those below it in the task, so Splash starts
        // without older screens behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back behaves like the up button, restarting Splash instead of returning to the previous
        // screen. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            restartSplash();
            return true;
        }
        return super.onKeyDown(keyCode, e);
    }
}
