/*
 * Shows a cached bitmap in a crop view and lets the user share a cropped part of it or cancel.
 * onCreate binds the crop view and loads the image. The "tamam" item passes the cropped bitmap to
 * AppUtils for saving and sharing, then sets a flag. onResume finishes the activity once that flag
 * is set.
 */
package org.galmera.risale_inur.extension.oku.aktivite;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import app.core.AppUtils;

public class ResimKesPaylas extends BaseActivity {
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    /**
     * Set only by the "tamam" item; read in onResume.
     */
    boolean finishOnResume = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resim_kes_paylas);
        // cropImageView stays null until binding, so this must come before the bitmap is set.
        ButterKnife.bind(this);
        this.cropImageView.setImageBitmap(AppUtils.getInstance().loadCachedBitmap());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_resimkespaylas, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_tamam) {
            AppUtils.getInstance().saveBitmapAndShare(this, this.cropImageView.getCroppedImage());
            // The finish is deferred to the next onResume rather than called here.
            this.finishOnResume = true;
            return true;
        } else if (itemId == R.id.menu_vazgec) {
            // The literal 1 is the value of Toast.LENGTH_LONG.
            Toast.makeText(getBaseContext(), getText(R.string.vazgecildi), 1).show();
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected void onResume() {
        super.onResume();
        if (this.finishOnResume) {
            finish();
        }
    }
}
