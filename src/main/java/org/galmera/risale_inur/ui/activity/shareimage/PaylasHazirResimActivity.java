/*
 * Shows one ready-made background image at full screen width and lets the user share what that
 * image view displays. onCreate reads the index and tid extras, asks the BackgroundRepository
 * singleton for that item, and then calls loadBackground. loadBackground either decodes a JPEG
 * already kept in the app's external BACKGROUNDS folder or downloads the image through a dedicated
 * Picasso with an OkHttp downloader, writing it to that folder before display. While the full
 * image loads, the list screen's static selectedDrawable, the thumbnail the user tapped, serves as
 * placeholder. As a repository listener the activity shows a progress dialog when a fetch starts
 * and, when a list arrives, loads one of its items at random.
 */
package org.galmera.risale_inur.ui.activity.shareimage;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import app.share.BackgroundItem;
import app.share.BackgroundRepository;

import app.core.AppUtils;
import core.ApiUrls;
import com.squareup.picasso.OkHttp3Downloader;

public class PaylasHazirResimActivity extends BaseActivity implements BackgroundRepository.Listener {
    /**
     * Screen metrics are static, so the first instance that finds density still 0 measures them
     * once per process and later instances reuse them; they are separate from the list activity's
     * fields of the same names.
     */
    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    private ProgressDialog progressDialog;
    Context context;
    private ImageView backgroundView;
    private FrameLayout frameLayout;
    private String imageName;
    private String fallbackImage;
    private boolean pendingReload = false;
    private Picasso downloadPicasso;
    BackgroundItem selectedBackground;
    String tid="";
    boolean autoShow=true;
    int lastIndex=0;


    private void initFromIntent() {
        if (density == 0) {
            // Get screen dimensions:
            DisplayMetrics metrics = new DisplayMetrics();

            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
        }
        tid=getIntent().getStringExtra("hazirtid");
       // The index defaults to 0 when the extra is absent; a null result for the given index and
       // tid ends the screen below with a toast.
       selectedBackground= (BackgroundRepository.getInstance(this,this,true).getBackground(getIntent().getIntExtra("image_index",0),tid));
        if(selectedBackground==null)
        {
            // context must already be set here, which is why onCreate assigns it before calling
            // this method.
            Toast.makeText(context,getText(R.string.birsorunolustu),Toast.LENGTH_LONG).show();
            finish();
            // finish does not stop onCreate, which still binds views and sets up the action bar;
            // its null check keeps loadBackground from running.
            return;
        }
        imageName=selectedBackground.getFileName();



    }

    private void bindViews() {
        frameLayout = findViewById(R.id.frameLayout);

        backgroundView = frameLayout.findViewById(R.id.ayaBackground);
    }


    /**
     * getIdentifier returns 0 for a name with no matching drawable, and in that case the image
     * view keeps whatever it already shows.
     */
    private void loadDrawableByName(String name) {
        int resId = getResources().getIdentifier(name, "drawable", getPackageName());
        if (resId > 0) {
            backgroundView.setImageResource(resId);

        }
    }

    /**
     * Both branches resize to screenWidth by screenWidth, so the image is decoded as a square as
     * wide as the screen. Picasso's memory and network caches are switched off, so the only reuse
     * between visits is the JPEG file on disk.
     */
    private void loadBackground(final BackgroundItem item){

        File backgroundDir =new File(getExternalFilesDir(null)+"/BACKGROUNDS");
        if (!backgroundDir.exists()) {
            backgroundDir.mkdirs();
        }
        String url=item.getImageUrl();
        // The cache file is named after the last path segment of the URL: for "a/b/photo.jpg" it
        // is "photo.jpg", so two items whose URLs end in the same segment share one file.
        String[] dizi=url.split("/");
        String name=dizi[dizi.length-1];
         File file = new File(backgroundDir, name);
        if(file.exists())
        {
            Picasso.get().load(file).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE).resize(screenWidth, screenWidth)
                    .placeholder(PaylasResimListesiActivity.selectedDrawable).into(backgroundView, new Callback() {
                @Override
                public void onSuccess() {



                }

                @Override
                public void onError(Exception error) {

                }
            });
        }
        else {


            Target target=new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        // A false return from compress is turned into an exception so it takes the
                        // same cleanup path as a write error.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                            throw new IOException("compress failed");
                        }
                        out.flush();
                        out.close();
                        out = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // Deleting the partial file keeps the exists check at the top from later
                        // loading a truncated image; the bitmap is still shown below even when
                        // saving failed.
                        file.delete();
                    }

                    backgroundView.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Exception error, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Shows selectedDrawable, the tapped thumbnail, until the download finishes.
                    backgroundView.setImageDrawable(placeHolderDrawable);
                }
            };
            // Redirects are followed, including those that switch between HTTP and HTTPS.
            OkHttpClient client = new OkHttpClient.Builder().followRedirects(true) .followSslRedirects(true).build();
         Picasso.Builder builder=   new Picasso.Builder(this);
            builder.listener(new Picasso.Listener() {
                // The flag lives in this listener, and a new listener is built for each
                // loadBackground call, so each call gets at most one retry.
                private boolean retried = false;

                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    exception.printStackTrace();
                    // With a connection, an IOException whose message is null or contains "Cannot
                    // reset" is retried once through the same Picasso instance into the same target.
                    // Other errors fall back to fallbackImage if set, else show a toast.
                    if(AppUtils.getInstance().hasInternetOrToast())
                    { if(!retried&&exception instanceof IOException&&(exception.getMessage()==null||exception.getMessage().contains("Cannot reset"))) {
                        retried = true;
                        picasso.load(uri).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .placeholder(PaylasResimListesiActivity.selectedDrawable).into(target);
                    }
                    else if(fallbackImage!=null)
                        loadDrawableByName(fallbackImage);
                    else
                        Toast.makeText(PaylasHazirResimActivity.this,R.string.generic_download_error,Toast.LENGTH_SHORT).show();

                }
                    else
                {
                    if(fallbackImage!=null)
                        loadDrawableByName(fallbackImage);
                    else
                        Toast.makeText(PaylasHazirResimActivity.this,R.string.NoInternetConnection,Toast.LENGTH_SHORT).show();
                }
                }
            });

            // A new Picasso is built for each download so that its listener can reach this call's
            // target; the previous instance is shut down first so its resources are released.
            if (downloadPicasso != null) downloadPicasso.shutdown();
            downloadPicasso = builder.downloader(new OkHttp3Downloader(client)).build();
             downloadPicasso
                     .load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE).resize(screenWidth, screenWidth)
                    .placeholder(PaylasResimListesiActivity.selectedDrawable).into(target);

         }

    }


    @Override
    public void onFetchStarted() {
        // A new dialog is created for each fetch; onBackgroundsLoaded dismisses only the one held
        // in this field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.please_wait));
        // show throws BadTokenException when the activity's window is no longer valid, for example
        // after it has finished; in that case the dialog is simply not shown.
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
    }


    @Override
    public void onBackgroundsLoaded(List<BackgroundItem> items) {


        if (items.size() > 0) {

            // nextInt(size) yields 0 to size minus 1, so with 5 items any index from 0 to 4 can be
            // picked.
            BackgroundItem selected = items.get(new Random().nextInt(items.size()));
            loadBackground(selected);
            selected.getWatermarkColor();



        } else {
            if (fallbackImage != null) {
                loadDrawableByName(fallbackImage);

            }


        }
        // Runs whether or not items were found, so the dialog opened in onFetchStarted does not
        // stay up.
        if(progressDialog!=null&&progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        setTheme(ApiUrls.appTheme);

        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.paylasim_hazirvecize);

        // Intent data is read before views are bound, but loadBackground needs backgroundView, so
        // it runs only after bindViews.
        initFromIntent();
        bindViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
        if (selectedBackground != null) loadBackground(selectedBackground);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("menu",":"+item.getItemId());
        switch (item.getItemId()) {
            case 1:
                // Id 1 is the share item added in onCreateOptionsMenu; the image view itself, with
                // whatever it currently shows, is handed to shareView.
                AppUtils.getInstance().shareView(this,backgroundView);
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    @Override
    public void onResume() {
        if (pendingReload) {
            pendingReload = false;

        }
        super.onResume();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds item id 1 with order 1, always shown as an action.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, 1, R.string.share), MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Shuts down the download Picasso created by loadBackground and drops the reference.
        if (downloadPicasso != null) {
            downloadPicasso.shutdown();
            downloadPicasso = null;
        }
        super.onDestroy();
    }

}
