/*
 * Lets the user pick a background for sharing from a three-column grid of thumbnails. The
 * "tidpozisyon" extra chooses between two modes. With it, the grid holds only repository
 * backgrounds, and a tap opens PaylasHazirResimActivity with that position. Without it, a
 * text-only tile sits at position 0 and shares the passed message as plain text; every image tile
 * then sits one place after its item, so a tap opens PaylasDuzenleGonderActivity with the position
 * minus one. CardAdapter fills the grid from BackgroundRepository and caches each thumbnail as a
 * JPEG in the app's external BACKGROUNDS folder. The tapped tile's drawable is kept in the static
 * selectedDrawable for the next screen.
 */
package org.galmera.risale_inur.ui.activity.shareimage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.events.DailyTaskUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.greenrobot.eventbus.EventBus;

import tasks.TaskType;
import app.analytics.DebugLog;
import app.core.AppUtils;
import core.ApiUrls;
import app.share.BackgroundItem;
import app.share.BackgroundRepository;
import com.squareup.picasso.OkHttp3Downloader;

public class PaylasResimListesiActivity extends BaseActivity {

    /**
     * Set from the tapped tile just before the next screen starts; PaylasHazirResimActivity reads
     * it as its placeholder while the full image loads.
     */
    public static Drawable selectedDrawable;
    public static float density;

    public static int screenWidth;
    public static int screenHeight;
    private CardAdapter adapter;
    String message;
    /**
     * Static, so it outlives this instance; onDestroy resets it to empty and tidMode to false.
     */
    public static String sharedTid="";
    TextView headerView;
    String book="";
    String category="";
    String position="";
    public boolean tidMode =false;

    /**
     * The daily-task event is posted before the text is checked, so it is sent even when the
     * filtered text ends up empty and no chooser opens.
     */
    private void shareText()
    {
        String paylasilacak=message;
        EventBus.getDefault().postSticky(new DailyTaskUpdater(TaskType.vecizepaylas));
        SharedPreferences   sharedPref2 = PreferenceManager.getDefaultSharedPreferences(this);
        boolean special=sharedPref2.getBoolean("metinpaylastrkarakter2",false);
        // The two preference passes run in this order, so with both on "Îmân" becomes "İman" after
        // the first pass and "Iman" after the second.
        if(special)
        {
            paylasilacak=paylasilacak.replace("î","i").replace("û","u").replace("â","a").replace("Î","İ").replace("Û","U").replace("Â","A");
        }
        boolean paylasitrfm=sharedPref2.getBoolean("metinpaylastrkarakter",false);
        if(paylasitrfm)
        {
            paylasilacak=paylasilacak.replace("ı","i").replace("ş","s").replace("ğ","g").replace("ü","u").replace("ö","o").replace("ç","c");
            paylasilacak=paylasilacak.replace("İ","I").replace("Ş","S").replace("Ğ","G").replace("Ü","U").replace("Ö","O").replace("Ç","C");
            // The second pass also strips every "~".
            paylasilacak=paylasilacak.replace("~","");
        }
        if(paylasilacak.length()==0)
        {
            return;

        }
        Intent sendIntent = new Intent();
        sendIntent.setType("text/plain");
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,paylasilacak);
        startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.share_aya_dialog_title)),4321);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ApiUrls.appTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.paylasim_cards_activity_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
        // The presence of the "tidpozisyon" extra alone selects tid mode; the message, position,
        // category and book extras are read only in the other mode, so message stays null in tid
        // mode.
        if(getIntent().getStringExtra("tidpozisyon")!=null) {
            tidMode=true;
            sharedTid=getIntent().getStringExtra("tidpozisyon");
        }
        else {
            message = getIntent().getStringExtra("mesaj");
            position = getIntent().getStringExtra("pozisyon");
            category = getIntent().getStringExtra("kategori");
            book = getIntent().getStringExtra("kitap");
        }
        DebugLog.logError("hazir",tidMode+"");
        DebugLog.logError("hazirTid",sharedTid+"");
        // This is the same once-per-process measurement as in PaylasHazirResimActivity, kept in
        // this class's own static fields. It must run before CardAdapter is built, because the
        // tile size is derived from screenWidth and density.
        if (density == 0) {
            // Get screen dimensions:
            DisplayMetrics metrics = new DisplayMetrics();

            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
        }
        // 4 dp in pixels, e.g. 8 px at density 2, used for the grid's padding and for both
        // spacings.
        int tilePadding = (int) (4 * density);
        adapter = new CardAdapter(this, (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout),sharedTid);
        GridView gview = (GridView) findViewById(R.id.cardsGridView);


        gview.setNumColumns(3);
        gview.setPadding(tilePadding, tilePadding, tilePadding, tilePadding);
        gview.setHorizontalSpacing(tilePadding);
        gview.setVerticalSpacing(tilePadding);
        gview.setAdapter(adapter);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In tid mode there is no text tile, so the grid position is passed unchanged as
                // the item index.
                if(tidMode)
                {
                    selectedDrawable = ((ImageView) view).getDrawable();
                    Intent i2 = new Intent(PaylasResimListesiActivity.this, PaylasHazirResimActivity.class);
                    i2.putExtra("image_index", i);
                    i2.putExtra("hazirtid", sharedTid);
                    PaylasResimListesiActivity.this
                            .startActivity(i2);

                }
                else {
                    // Position 0 is the text-only tile in this mode.
                    if (i > 0) {

                        File file = null;

                        // The full image's cache file is looked up only when the folder exists,
                        // named by the last segment of the image URL. If the file is present the
                        // tile opens even offline; otherwise the connectivity check decides.
                        File backgroundDir = new File(getExternalFilesDir(null) + "/BACKGROUNDS");
                        if (backgroundDir.exists()) {
                            String[] dizi = adapter.getItem(i).getImageUrl().split("/");
                            String name = dizi[dizi.length - 1];
                            file = new File(backgroundDir, name);
                        }
                        if ((file != null && file.exists()) || AppUtils.getInstance().hasInternetOrToast()) {
                            selectedDrawable = ((ImageView) view).getDrawable();

                            Intent i2 = new Intent(PaylasResimListesiActivity.this, PaylasDuzenleGonderActivity.class);
                            i2.putExtra("mesaj", message);
                            // Minus one undoes the text tile's offset, so tapping position 3 sends
                            // index 2.
                            i2.putExtra("image_index", i - 1);
                            i2.putExtra("pozisyon", position);
                            i2.putExtra("kategori", category);
                            i2.putExtra("kitap", book);
                            PaylasResimListesiActivity.this
                                    .startActivity(i2);
                        }
                    } else {
                        shareText();
                    }
                }

            }
        });
        headerView = findViewById(R.id.header);
        headerView.setText(R.string.ShareAyaBackgroundHint);
        // Outside tid mode the header shows the hint; in tid mode it stays as the layout has it
        // until the adapter reports whether any images came back.
        if(!tidMode)
            headerView.setVisibility(View.VISIBLE);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelLoad clears the shared repository state, and the thumbnail Picasso belongs to this
        // adapter, so it is shut down. The statics are reset so that a later launch without the
        // extra does not inherit the previous tid.
        adapter.cancelLoad();
        if (adapter.thumbPicasso != null) adapter.thumbPicasso.shutdown();
        sharedTid="";
        tidMode =false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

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
        super.onResume();
        // Rebinds the visible tiles each time the screen returns to the foreground.
        if(adapter!=null)
            adapter.refresh(true);
    }

    /**
     * Feeds the grid: it holds the repository's item list, hands out one square tile per cell, and
     * reacts both to swipe-to-refresh and to repository callbacks. Positions depend on the
     * enclosing activity's tidMode, which is read on every call.
     */
    public class CardAdapter extends BaseAdapter implements SwipeRefreshLayout.OnRefreshListener, BackgroundRepository.Listener {
        private Context context;

        private int tileSize;
        private TextView textOnlyTile;
        private SwipeRefreshLayout swipeLayout;
        private List<BackgroundItem> items;
        private File backgroundDir;
        /**
         * Limits the generic download error toast to one per adapter, however many thumbnails
         * fail.
         */
        boolean toastShown=false;
        OkHttpClient httpClient;
        String tid;
        /**
         * Created on the first thumbnail download and reused for all later ones; the activity
         * shuts it down in onDestroy.
         */
        private Picasso thumbPicasso;
        /**
         * Maps each downloading thumbnail's URL to its target so the failure listener can repeat
         * the load into the same target. The listener removes the entry when it retries, so each
         * put allows at most one retry.
         */
        private final Map<Uri, Target> retryTargets = new HashMap<>();
        private Drawable placeholderDrawable;
        /**
         * Built lazily once and shared by every tile: a dark gray square of tileSize pixels.
         */
        private Drawable placeholder2(){
            if (placeholderDrawable == null) {
                Bitmap b = Bitmap.createBitmap(tileSize,tileSize, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                int color = Color.DKGRAY;
                c.drawColor(color);
                placeholderDrawable = new BitmapDrawable(context.getResources(), b);
            }
            return placeholderDrawable;
        }

        public CardAdapter(Context c, SwipeRefreshLayout swipeLayout,String tid) {
            this.tid=tid;
            context = c;
            // Three columns with 4 dp outer padding on each side and two 4 dp gaps leave the width
            // minus 16 dp for tiles: at 1080 px and density 3, (1080 - 48) / 3 = 344 px.
            tileSize = (int) ((screenWidth - 16*density)/3);//with paddings and spaces between tiles.
            this.swipeLayout=swipeLayout;
            this.swipeLayout.setOnRefreshListener(this);
            this.swipeLayout.setColorSchemeColors(Color.argb(255, 9, 114, 51));
            // The list returned here fills the grid at once; a later onBackgroundsLoaded call
            // replaces it.
            items= BackgroundRepository.getInstance(context,this,false).fetchBackgrounds(true,tid);
            backgroundDir = new File(context.getExternalFilesDir(null) + "/BACKGROUNDS");
            // The folder is created up front because the download callbacks write thumbnail files
            // into it.
            if (!backgroundDir.exists()) {
                backgroundDir.mkdirs();
            }
            httpClient = new OkHttpClient.Builder().followRedirects(true).followSslRedirects(true).build();


        }
        @Override
        public void onRefresh() {

            // The repository is cleared before it fetches again.
            cancelLoad();
            BackgroundRepository.getInstance(context,this,true).fetchBackgrounds(false,tid);
        }

        public int getCount() {
            // In tid mode there is one cell per item. Otherwise the text tile adds one, so 9 items
            // give 10 cells and a null list gives only the text tile.
            if (tidMode ) {
                if (items != null)
                    return items.size();
                else
                    return 0;
            }
            else {
                if (items != null)
                    return 1 + items.size();
                else
                    return 1;
            }
        }

        public BackgroundItem getItem(int position) {
            // Outside tid mode, position 0 is the text tile and yields null, and position p maps
            // to item p minus 1.
            if (tidMode)
                return items.get(position);
            else if (position > 0 && items != null)
                return items.get(position - 1);

            return null;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onFetchStarted() {
            // A pull gesture already shows the spinner; this shows it for fetches started
            // elsewhere.
            if (!swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(true);
            }
        }

        @Override
        public void onBackgroundsLoaded(List<BackgroundItem> items) {
            swipeLayout.setRefreshing(false);
            this.items = items;
            // In tid mode, an empty or null list leaves the grid unchanged and turns the header
            // into the no-images notice instead.
            if (tidMode) {
                if (items != null && items.size() > 0) {
                    notifyDataSetChanged();
                    headerView.setVisibility(View.GONE);
                }
                else
                {
                    headerView.setText(getText(R.string.bukategorideresimyok));

                    headerView.setVisibility(View.VISIBLE);
                }
            }
            else
                notifyDataSetChanged();

        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            // Outside tid mode, position 0 always gets the same TextView, built once.
            final ImageView imageView;
            final BackgroundItem tile;
            if (position <= 0 && !tidMode) {
                if(textOnlyTile==null&&!tidMode) {
                    textOnlyTile = new TextView(context);
                    textOnlyTile.setLayoutParams(new GridView.LayoutParams(tileSize, tileSize));

                    textOnlyTile.setText(R.string.ShareTextOnly);

                    textOnlyTile.setBackgroundResource(R.drawable.background_border);
                    textOnlyTile.setTextColor(Color.BLACK);
                    final int FONT_SIZE = context.getResources().getInteger(R.integer.aya_share_text_only_font_size);
                    textOnlyTile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FONT_SIZE);
                    textOnlyTile.setGravity(Gravity.CENTER);
                    final int TILE_PADDING = (int) (4 * density);
                    textOnlyTile.setPadding(TILE_PADDING, TILE_PADDING, TILE_PADDING, TILE_PADDING);
                    textOnlyTile.setSingleLine(false);
                }
                return textOnlyTile;
            } else if (convertView == null || convertView instanceof TextView) {  // if it's not recycled, initialize some attributes


                // A recycled text tile cannot be reused as an image cell, so a new ImageView is
                // created in that case too.
                imageView = new ImageView(context);
                imageView.setLayoutParams(new GridView.LayoutParams(tileSize, tileSize));

            } else {
                imageView = (ImageView) convertView;
            }
            tile = getItem(position);

            String url=tile.getThumbnailUrl();
            // The tag records which URL this view currently shows. The download callbacks compare
            // it, so a recycled view already bound to another tile is not overwritten by a late
            // result.
            imageView.setTag(url);
            String[] dizi=url.split("/");
            String name=dizi[dizi.length-1];
            // Thumbnails are cached under "thumb_" plus the URL's last path segment, e.g.
            // "thumb_x.jpg" for ".../x.jpg", which keeps them apart from the full-size images in
            // the same folder.
            final File file = new File(backgroundDir, "thumb_"+name);
            if(file.exists())
            {
                Picasso.get().load(file).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).resize(tileSize, tileSize)
                        .placeholder(placeholder2()).into(imageView);
            }
            else {
                // Cancels any pending disk load from the shared Picasso into this recycled view;
                // that load could otherwise later replace the image the target sets.
                Picasso.get().cancelRequest(imageView);
                final ImageView finalImageView = imageView;
                Target target=new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        OutputStream out = null;
                        try {
                            out = new FileOutputStream(file);
                            // On an I/O error the partial file is closed and deleted, so a later
                            // getView does not load it from disk.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            out = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (out != null) {
                                try { out.close(); } catch (IOException ignored) { }
                            }
                            file.delete();
                        }

                        if (url.equals(finalImageView.getTag()))
                            finalImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception error, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        if (url.equals(finalImageView.getTag()))
                            finalImageView.setImageDrawable(placeHolderDrawable);
                    }
                };

                // Keyed by Uri.parse of the URL, which matches the uri Picasso's listener reports
                // for a load started from this same string.
                retryTargets.put(Uri.parse(url), target);
                if (thumbPicasso == null) {
                    Picasso.Builder builder= new Picasso.Builder(context);
                    builder.listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                            exception.printStackTrace();
                            // Only an IOException whose message contains "Cannot reset" is retried once
                            // here; a null message is not. Other failures show a single toast per
                            // adapter, guarded by toastShown.
                            if(exception instanceof IOException&&(exception.getMessage()!=null&&exception.getMessage().contains("Cannot reset"))) {
                                Target retryTarget = retryTargets.remove(uri);
                                if (retryTarget != null)
                                    picasso.load(uri).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                            .placeholder(placeholder2()).into(retryTarget);
                            }
                            else {
                                if(!toastShown)
                                {
                                    toastShown=true;
                                    Toast.makeText(context,R.string.generic_download_error,Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                    // Uses the adapter's OkHttp client, which follows redirects.
                    thumbPicasso = builder.downloader(new OkHttp3Downloader(httpClient)).build();
                }

                // Picasso's memory and network caches are off, so reuse comes only from the thumb
                // file on disk.
                thumbPicasso
                        .load(url)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).resize(tileSize, tileSize)
                        .placeholder(placeholder2()).into(target);
            }

            return imageView;
        }


        public void cancelLoad() {
            BackgroundRepository.getInstance(context,this, true).clear();
        }


        public void refresh(boolean refreshPreviews) {

                // Notifying the grid runs getView again for the visible cells, which reloads each
                // thumbnail from disk or the network.
                notifyDataSetChanged();

        }



    }

}
