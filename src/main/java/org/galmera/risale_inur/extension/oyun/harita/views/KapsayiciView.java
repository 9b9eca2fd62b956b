package org.galmera.risale_inur.extension.oyun.harita.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import core.ApiUrls;
import app.core.AppUtils;
import app.game.ActionEvent;
import app.game.DailyGoalManager;
import app.messages.PageOverlay;

import gamemap.MapGameData;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.data.local.dao.OyunElmasRecord;
import org.greenrobot.eventbus.EventBus;

/**
 * A composite Android view that renders the game map on top of a themed terrain
 * image.  The view combines a background image, a Lottie animation of the
 * map, the path drawn via {@link ViewYol} and a user pin overlay.  The user's
 * position is determined by converting a progress percentage (0–100) into a
 * point along the polyline defined in {@link MapGameData#getTurnPoints()}.
 */
public class KapsayiciView extends ConstraintLayout {
    // Total length in whatever units the mapDonusleri use; updated after
    // mapping points are transformed to screen coordinates.
    float totalLength = 0f;
    // The currently selected map data; set via setMapData
    MapGameData mapData;
    // Set once the finish animation has been started
    boolean finished = false;
    // Butter Knife bindings for views in the layout
    @BindView(R.id.viewButonlar)
    ViewButonKatmani viewButonlar;
    @BindView(R.id.ivzemin)
    ImageView ivzemin;
    @BindView(R.id.viewYol)
    ViewYol viewYol;
    @BindView(R.id.arkasiyah)
    View arkasiyah;
    @BindView(R.id.userPinCerceve)
    ConstraintLayout userPinCerceve;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.llbitti)
    ConstraintLayout llbitti;
    @BindView(R.id.tvkalangun)
    TextView tvkalangun;
    @BindView(R.id.proressbar)
    ProgressBar proressbar;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.lottieAnimationViewBitti)
    LottieAnimationView lottieAnimationViewBitti;
    @BindView(R.id.llsevkmesaji)
    LinearLayout llsevkmesaji;
    @BindView(R.id.tvsevkmesaji)
    TextView tvsevkmesaji;
    @BindView(R.id.tvbittikalangun)
    TextView tvbittikalangun;
    @BindView(R.id.lottieAnimationViewFuze)
    LottieAnimationView lottieAnimationViewFuze;
    // Pin icon bitmap; only its size is used to place the user pin.
    Bitmap pinBitmap;

    public KapsayiciView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflate the layout and prepare bitmaps.  Using the constructor
     * ensures the view is ready when instantiated via XML.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.oyun_harita, this, true);
        ButterKnife.bind(this, root);
        // Load the user pin icon into a bitmap (used for measuring size).
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        pinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_person_pin_circle, opts);
    }

    /**
     * Compute the point at the given distance along the path, where
     * segmentIndex is the segment that contains it.  Called in two places
     * within this class.  Except on the first segment, the point is kept at
     * least 0.2 map units away from both ends of its segment.
     */
    private Point2 computeAdjustedPoint(float distanceRemaining, int segmentIndex) {
        // Subtract the lengths of the segments before the current one
        for (int i = 0; i < segmentIndex; i++) {
            // distanceRemaining arrives as a distance from the start of the whole path; this loop
            // turns it into the offset inside segmentIndex.
            Point2 a = mapData.getTurnPoints().get(i);
            Point2 b = mapData.getTurnPoints().get(i + 1);
            distanceRemaining -= segmentDistance(a, b);
        }
        // Compute a buffer offset; if on the first segment no buffer is applied
        float buffer = 0f;
        // Example with buffer 0.2 on a segment from y=2 to y=4: offset 0.05 gives 2.05, raised to
        // 2.2; offset 1.95 gives 3.95, lowered to 3.8. On segment 0 nothing is clamped, so the
        // point can sit on the path's first point.
        if (segmentIndex != 0) {
            buffer = .2f;
        }
        // Start and end point of the current segment.
        Point2 start = mapData.getTurnPoints().get(segmentIndex);
        Point2 end = mapData.getTurnPoints().get(segmentIndex + 1);
        float screenX;
        float screenY;
        // Only equal getX() marks a segment as vertical; every other segment is treated as
        // horizontal, moving X only and taking Y from the end point.
        if (end.getX() == start.getX()) {
            // vertical segment
            screenX = end.getStartX();
            if (start.getStartY() > end.getStartY()) {
                // moving towards smaller Y
                screenY = start.getStartY() - distanceRemaining;
                // At most one clamp applies; when both ends are within the buffer, the start check
                // wins.
                if ((start.getStartY() - screenY) < buffer) {
                    screenY = start.getStartY() - buffer;
                } else if ((screenY - end.getStartY()) < buffer) {
                    screenY = end.getStartY() + buffer;
                }
            } else {
                // moving towards larger Y
                screenY = start.getStartY() + distanceRemaining;
                if ((screenY - start.getStartY()) < buffer) {
                    screenY = start.getStartY() + buffer;
                } else if ((end.getStartY() - screenY) < buffer) {
                    screenY = end.getStartY() - buffer;
                }
            }
        } else {
            // horizontal segment
            if (start.getStartX() > end.getStartX()) {
                // moving leftwards (decreasing X)
                screenX = start.getStartX() - distanceRemaining;
                if ((start.getStartX() - screenX) < buffer) {
                    screenX = start.getStartX() - buffer;
                } else if ((screenX - end.getStartX()) < buffer) {
                    screenX = end.getStartX() + buffer;
                }
            } else {
                // moving rightwards (increasing X)
                screenX = start.getStartX() + distanceRemaining;
                if ((screenX - start.getStartX()) < buffer) {
                    screenX = start.getStartX() + buffer;
                } else if ((end.getStartX() - screenX) < buffer) {
                    screenX = end.getStartX() - buffer;
                }
            }
            screenY = end.getStartY();
        }
        // Screen values come from the measured size at call time.
        return new Point2(screenX, screenY, toScreenX(screenX), toScreenY(screenY));
    }

    /**
     * Shown only when the app language is "tr" and the message is non-empty; it fades in over 600
     * ms and starts fading out 10 s later.
     */
    final void showSendMessage() {
        if (!MyApplication.appHelper.getPreferredLanguage().equals("tr")){
            return ;
        }
        if (mapData.getSendMessage().length() > 0) {
            tvsevkmesaji.setText(mapData.getSendMessage());
            PageOverlay.getInstance().animateView(true, llsevkmesaji, R.anim.anim_fade_in, 600);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task checks the binding again before animating.
                    if (llsevkmesaji != null) {
                        PageOverlay.getInstance().animateView(false, llsevkmesaji, R.anim.anim_fade_out, 1000);
                    }
                }
            }, 10000);
        }
    }

    /**
     * Position the user pin at the given coordinates.  We position the
     * pin so that the anchor point (0.5,1) corresponds to the pin tip.
     */
    private void placeUserPin(Point2 pos) {
        // Example: a 96x96 pin at (500, 800) gets left margin 452 and top margin 704, which puts
        // its bottom centre on the point. The pin bitmap's size is used, not the frame's measured
        // size.
        int pinWidth = (int) pinBitmap.getWidth();
        int pinHeight = (int) pinBitmap.getHeight();
        int leftMargin = (int) pos.getX() - pinWidth / 2;
        // The top of the pin should be placed just above the destination
        int topMargin = (int) pos.getY() - pinHeight;

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // Set horizontal constraints: place the view at pos.x
        // Use absolute positioning by anchoring to the container's left and top.
        constraints.connect(userPinCerceve.getId(),
                ConstraintSet.LEFT,
                getId(),
                ConstraintSet.LEFT,
                leftMargin);
        constraints.connect(userPinCerceve.getId(),
                ConstraintSet.TOP,
                getId(),
                ConstraintSet.TOP,
                topMargin);
        constraints.applyTo(this);
    }

    /**
     * Length of the segment between two points, in map coordinates.  This
     * helper is used when iterating over segments.
     */
    private float segmentDistance(Point2 a, Point2 b) {
        // The axis is chosen by getX(), as in computeAdjustedPoint. The length uses the start
        // coordinates: (1,2) to (1,5) gives 3.
        if (a.getX() == b.getX()) {
            return 0f + Math.abs(b.getStartY() - a.getStartY());
        } else {
            return 0f + Math.abs(b.getStartX() - a.getStartX());
        }
    }
    /**
     * Compute the screen position for a given percentage of the total path.
     * The input should be between 0 and 100.  The output coordinates
     * reflect the current screen dimensions and include any buffer
     * adjustments defined in {@link #computeAdjustedPoint(float, int)}.
     */
    public Point2 pointAtProgress(float progressPercent) {
        // Convert percentage (0–100) into an absolute distance.
        float targetDistance = (progressPercent * totalLength) / 100f;
        // Determine which segment contains the target distance
        float traveled = 0f;
        int segIndex = Math.max(0, mapData.getTurnPoints().size() - 2);
        // Example: totalLength 10 and progress 35 give a target distance of 3.5.
        for (int i = 0; i < mapData.getTurnPoints().size() - 1; i++) {
            Point2 a = mapData.getTurnPoints().get(i);
            Point2 b = mapData.getTurnPoints().get(i + 1);
            float segLen = segmentDistance(a, b);
            // <= puts a distance that lands exactly on a turn into the earlier segment. If no
            // segment matches, as when progress exceeds 100, the last segment is kept.
            if (targetDistance <= traveled + segLen) {
                segIndex = i;
                break;
            }
            traveled += segLen;
        }
        return computeAdjustedPoint(targetDistance, segIndex);
    }

    public void updateMap()
    {
        // Acts only on low-end devices, which use the animated map. The cache key is built the
        // same way in LoadMapRunnable.
        if (!AppUtils.getInstance().isHighEndDevice())
        {
            mapData.getFileManager();
            String mapJsonString = DailyGoalManager.loadMapJson(mapData.getMapId() );

            // An empty JSON skips the animation, but the ground image still loads.
            if (mapJsonString.length() > 0)
            {
                lottieAnimationView.setAnimationFromJson(mapJsonString, "lottieharita"+mapData.getMapId());
            }
            Glide.with(getContext()).load(mapData.getFileManager().getGroundFile(mapData.getMapId())).into(ivzemin);
        }
    }

    public void setMapData(MapGameData mapData) {
        this.mapData = mapData;//set edilen yol parametreleri
        // Low-end devices load the animated map 200 ms later in LoadMapRunnable. Other devices
        // show the static full terrain and hide the backdrop, spinner and animation at once.
        if (!AppUtils.getInstance().isHighEndDevice())
        {
            new Handler().postDelayed(new LoadMapRunnable(this), 200);

        } else {
            if (mapData.getFileManager().getFullTerrainFile(mapData.getMonthRecord().getAy()).exists()) {
                if (ApiUrls.DEBUG) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                            .load(mapData.getFileManager().getFullTerrainFile(mapData.getMonthRecord().getAy()))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);


                    requestBuilder
                            .into(ivzemin);
                } else {
                    Glide.with(getContext()).load(mapData.getFileManager().getFullTerrainFile(mapData.getMonthRecord().getAy())).into(ivzemin);
                }
            } else {
                // If the terrain file is not on disk yet, the image is loaded from
                // getFullTerrainPath and the month's map files are requested.
                Glide.with(getContext()).load(mapData.getFileManager().getFullTerrainPath(mapData.getMonthRecord().getAy())).into(ivzemin);
                mapData.getFileManager().downloadMapFiles(mapData.getMonthRecord().getAy());
            }
            arkasiyah.setVisibility(GONE);
            proressbar.setVisibility(GONE);
            lottieAnimationView.setVisibility(GONE);
        }




        Glide.with(getContext())
                .load(mapData.getMember().getAvatarUrl())
                .placeholder(R.drawable.ic_uye)
                .into(ivAvatar);


        // Transform raw map coordinates into screen positions
        for (int i = 0; i < mapData.getTurnPoints().size(); i++) {
            // Screen values are recomputed from the start coordinates, so repeating this does not
            // compound. The list inside mapData is overwritten in place. Before measurement, X and
            // Y both become 0.
            Point2 p = mapData.getTurnPoints().get(i);
            Point2 screen = new Point2(p.getStartX(), p.getStartY(), toScreenX(p.getStartX()), toScreenY(p.getStartY()));
            mapData.getTurnPoints().set(i, screen);
        }
        // Add the segment lengths to the total path length.
        totalLength = 0f;
        for (int i = 0; i < mapData.getTurnPoints().size() - 1; i++) {
            Point2 a = mapData.getTurnPoints().get(i);
            Point2 b = mapData.getTurnPoints().get(i + 1);
            // totalLength is reset above, so another setMapData call sums only the new path.
            totalLength += segmentDistance(a, b);
        }

        //
        // Kullanıcının ilerleyişine göre Map objeleri ve mesaj vs konum belirlenir.
        //
        for(int gun=0;gun< OyunElmasRecord.elmasKonumOranlariGun.length;gun++){
            // An entry equal to 30 pins that diamond to the end of the path. Otherwise its minutes
            // over the monthly target give the percent: 450 of 900 gives 50. getDiamonds must hold
            // at least as many entries as elmasKonumOranlariGun.
            double percent=OyunElmasRecord.elmasKonumOranlariGun[gun]==30 ? 100 : ((OyunElmasRecord)mapData.getDiamonds().get(gun)).getDk()*100/mapData.getMonthRecord().getAylikhedef();
            ((OyunElmasRecord)mapData.getDiamonds().get(gun)).setHaritaKonumu(pointAtProgress((float) percent));
        }

        // Passed after the conversion loop, so ViewYol receives the converted points.
        viewYol.setDonusler(mapData.getTurnPoints());

        //
        // Mesaj konumu
        //

        Point2 tespitKonum=mapData.getMessagePercent()==0 ? null : pointAtProgress((float) mapData.getMessagePercent());
        // A message percent of 0 means no message marker, and null is passed.
        viewButonlar.addMapItems(mapData,tespitKonum);

        // Must come after the totalLength sum and the conversion, since the pin position is a
        // share of that length.
        setProgres(mapData.getProgressPercent());//ilerlemeyi basar.
        if (mapData.isActive()) {
            if (mapData.getTotalMinutes() < mapData.getMonthRecord().getAylikhedef()) {
                tvkalangun.setText(getContext().getString(R.string.gunkaldi, mapData.getDaysLeft()));
            }

            // Posted so the pin becomes visible only after this call has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    userPinCerceve.setVisibility(VISIBLE);
                }
            });



        } else {
            tvkalangun.setText(getContext().getString(R.string.buyarisgelecekaybasi));
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tvkalangun.setVisibility(VISIBLE);

            }
        });
    }

    public float toScreenX(float mapX) {
        // The width is split into 5 map units with integer division: 1080 px gives 216 per unit,
        // so X 2.5 maps to 540.
        return mapX * (getMeasuredWidth() / 5);
    }

    public float toScreenY(float mapY) {
        // The height is split into 6 units and inverted: with 1920 px, Y 0 maps to 1920 and Y 1 to
        // 1600.
        int view_height = getMeasuredHeight();
        // Ekranda Y ekseni aşağı doğru artar; invert edip yüksekliğe göre ölçekle.
        return view_height - (mapY * (view_height / 6));
    }

    @OnClick(R.id.llbitti)
    void llbittigizle() {
        // Tapping the finish panel hides it together with the dark backdrop behind it.
        llbitti.setVisibility(GONE);
        arkasiyah.setVisibility(GONE);
    }

    public void setProgres(int progresPercent)
    {
        // Compute the user's position along the path
        if (mapData.isActive()) {
            // Same segment search as pointAtProgress. It runs only for active maps and also hands
            // segIndex to viewYol and moves the pin.
            float targetDistance = (progresPercent * totalLength) / 100f;
            // Determine which segment contains the target distance
            float traveled = 0f;
            int segIndex = Math.max(0, mapData.getTurnPoints().size() - 2);
            for (int i = 0; i < mapData.getTurnPoints().size() - 1; i++) {
                Point2 a = mapData.getTurnPoints().get(i);
                Point2 b = mapData.getTurnPoints().get(i + 1);
                float segLen = segmentDistance(a, b);
                if (targetDistance <= traveled + segLen) {
                    segIndex = i;
                    break;
                }
                traveled += segLen;
            }
            Point2 adjusted = computeAdjustedPoint(targetDistance, segIndex);

            // Feed the progress to the polyline drawing and place the pin
            viewYol.setProgress(segIndex, adjusted);
            placeUserPin(adjusted);
        }
    }

    @OnClick(R.id.lottieAnimationViewFuze)
    void fuzeyeTiklandi()
    {
        // Subscribers on the default EventBus tell taps apart by this string.
        EventBus.getDefault().post(new ActionEvent("fuzeyetiklandi"));
    }

    @OnClick(R.id.userPinCerceve)
    void userPinCerceveClick()
    {
        EventBus.getDefault().post(new ActionEvent("uyeyetiklandi"));
    }



}
