/*
 * Runs an editor that lays a user's text over a background picture and then shares the result. A
 * frame whose height is set to the screen width holds the picture, an editable text box and an
 * app-name label, and a bottom bar flips between font, color and effect panels. onCreate reads the
 * intent and the background item, inflates the canvas, tints the logo, attaches touch handlers,
 * loads the picture and only then builds the panels, because later steps use views and values that
 * earlier steps set. Panel controls write straight into the text view or the picture view, and the
 * share menu item hands the frame to a sharing helper.
 */
package org.galmera.risale_inur.ui.activity.shareimage;

import afzkl.development.colorpickerview.view.ColorPickerView;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import imagefilter.ImageFilter;

import app.messages.DialogHelper;

import tasks.TaskType;

import app.events.DailyTaskUpdater;

import com.squareup.picasso.OkHttp3Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.paylasim.CustomViewFlipper;
import org.galmera.risale_inur.ui.activity.BaseActivity;
import org.greenrobot.eventbus.EventBus;

import app.share.BackgroundItem;
import app.share.BackgroundRepository;
import app.share.BlurUtil;
import app.share.FontEntry;

import app.analytics.DebugLog;

import app.core.AppUtils;
import app.core.PrefsManager;
import core.ApiUrls;

/**
 * Also serves as the BackgroundRepository listener: onFetchStarted shows a wait dialog and
 * onBackgroundsLoaded swaps in a randomly picked background. Screen width, height and density are
 * static and are measured only while density is still zero, so a later instance reuses the first
 * values it finds.
 */
public class PaylasDuzenleGonderActivity extends BaseActivity implements BackgroundRepository.Listener{
    //simple mode ise başka görünüm kullanılır
    boolean simpleMode = true;
    /**
     * Item picked from the repository by the "image_index" extra. It supplies the file name, URL,
     * text color, watermark color and stored blur level that the setup methods read.
     */
    BackgroundItem shareImage;
    String message;
    String bookName = "";
    String category = "";
    String position = "";
    /**
     * Stays at -1 until the canvas post runnable sets it to screenWidth minus twice textTopBound.
     * After that it caps the text box width during a resize drag and serves as the box's maximum
     * width and height.
     */
    private float maxTextWidth = -1.0F;
    /**
     * highlightColor is painted behind the text box while it is touched. panelColor is the box
     * fill used by applyBackground when useBackground is on. Both start from the same color
     * resource.
     */
    private int highlightColor, textColor, shadowColor, panelColor;
    private FontEntry currentFont;
    /**
     * Read from the default display's metrics in initFromIntent. screenWidth is also used as the
     * canvas height, so every bound on the text position is computed against screenWidth on both
     * axes.
     */
    public static int screenWidth, screenHeight;
    /**
     * needsResize is set by clampTextPosition so that the next touch on the resize handle re-reads
     * the text box width as the new starting width.
     */
    private boolean needsResize = false, pendingRefresh = false;
    private SeekBar fontSizeSeekBar, saturationSeekBar;
    private TextView fontSizeValueView;
    private LinearLayout bottomPanel, alignmentPanel;
    private EditText textEditor;
    private ImageView backgroundView;
    private CustomViewFlipper settingsFlipper;
    /**
     * resizeHandleOffset is 18 dp in pixels and shifts the handle left and up from the box's right
     * edge midpoint. textTopBound is the app-name label height plus 4 dp and is used as the margin
     * on all four sides of the canvas.
     */
    private float resizeHandleOffset, textTopBound;
    Context context;
    private int accentColor;
    private Drawable tabIndicator, logoDrawable;
    /**
     * Wait dialog shown while the repository fetches backgrounds. BlurTask keeps its own separate
     * dialog.
     */
    private ProgressDialog progressDialog;
    public static float density;
    private FontAdapter fontAdapter;
    FilterEffectAdapter filterAdapter;
    /**
     * Rebuilt in every setupFilterPanel call around backgroundView. The brightness, contrast,
     * saturation and filter-list controls all change this one object.
     */
    public static ImageFilter imageFilter;
    SeekBar brightnessSeekBar, contrastSeekBar;
    private TextView appNameView;
    private FrameLayout canvasFrame;
    boolean useBackground = false;
    /**
     * When true, applyFontSize sizes the text with spans, giving the last line a smaller size,
     * instead of calling setTextSize.
     */
    boolean styledFontSize = true;
    /**
     * Position in FilterEffectAdapter's list, where 0 is the "Normal" entry. It is re-applied
     * after a blur result or after the original picture is restored, and it decides which list
     * item is drawn in the accent color.
     */
    int selectedFilter = 0;
    /**
     * Captured from the picture view the first time a blur of 1 or more is requested. Every later
     * blur starts from this bitmap rather than from a blurred result, so radii do not stack.
     */
    private Bitmap originalBitmap;
    /**
     * selectedTab is the child index in both the flipper and bottomPanel (0 font, 1 color, 2
     * effects). selectedAlignment is a child index in alignmentPanel; the buttons use 0, 2 and 4,
     * and the starting value of 2 matches the center button, which is highlighted first.
     */
    private int selectedTab = 0, selectedAlignment = 2;
    private int shadowRadius = 0;
    int pendingIndex = 0;
    PrefsManager appPreferences = PrefsManager.getInstance();
    private View resizeButton;
    private String imageName;
    /**
     * When set, names a drawable resource that is shown if a download fails or the repository
     * returns no backgrounds. Otherwise a toast is shown.
     */
    private String fallbackImageName;
    /**
     * Picasso instance built for the current network download. The previous one is shut down
     * before it is replaced, and the current one is shut down in onDestroy.
     */
    private Picasso downloadPicasso;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views pick it up.
        setTheme(ApiUrls.defaultTheme);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.paylasim_edit_layout);

        // initFromIntent measures the screen and reads the background item, which
        // setupEditorLayout needs for the canvas height and applyLogoColor needs for the watermark
        // color.
        initFromIntent();
        setupEditorLayout();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this,R.drawable.ic_arrow_back));
        applyLogoColor();
        setupTouchListeners();

        // Loads the picture before the panels exist. setupFilterPanel later wraps backgroundView
        // in the image filter, whatever drawable it holds at that moment.
        loadBackground(shareImage);

        // Built last because the font panel puts the message text into the editor and creates
        // fontSizeSeekBar, which the touch runnables posted earlier read when they finally run.
        initSettingsPanels();
    }

    /**
     * Wires the three tab buttons of the bottom bar. The font button starts in the accent color
     * and the other two start gray, matching selectedTab = 0. Each button's index must equal its
     * child position in bottomPanel, because selectSettingsTab grays the previous tab by that
     * position.
     */
    private void initBottomPanelButtons() {
        bottomPanel = findViewById(R.id.bottomPanel);

        final ImageButton fontButton = bottomPanel.findViewById(R.id.fontSettings);
        fontButton.setColorFilter(accentColor);
        fontButton.setOnClickListener(view ->
                selectSettingsTab(fontButton, 0)
        );

        final ImageButton colorButton = bottomPanel.findViewById(R.id.colorSettings);
        colorButton.setColorFilter(Color.GRAY);
        colorButton.setOnClickListener(view ->
                selectSettingsTab(colorButton, 1)
        );

        final ImageButton effectButton = bottomPanel.findViewById(R.id.efektbtn);
        effectButton.setColorFilter(Color.GRAY);
        effectButton.setOnClickListener(view ->
                selectSettingsTab(effectButton, 2)
        );
    }

    /**
     * Order matters: setupFontPanel creates fontAdapter and fontSizeSeekBar, and setupFilterPanel
     * calls selectFont, which needs both.
     */
    private void initSettingsPanels() {
        settingsFlipper = findViewById(R.id.settingsFlipper);

        initBottomPanelButtons();

        setupFontPanel();
        setupColorPanel();
        onSettingsReady();
        setupFilterPanel();
    }

    /**
     * @param blur    radius value
     * @param richsis genel blur işleminde progress dialog mesajı farklı blur seekbar için farklı gösterilecek
     */
    private void applyBlur(int blur, boolean richsis) {
        Log.e("blur", "uygulandi");
        // A radius below 1 puts back the saved unblurred bitmap and re-runs the chosen filter on
        // it; before any blur has run, originalBitmap is null and nothing changes. A radius of 1
        // or more saves the current picture as the original once and then blurs that original off
        // the main thread. For example, sliding to 10 and then to 4 blurs the same source twice,
        // not a blurred result again. The cast assumes the view holds a BitmapDrawable.
        if (blur < 1) {
            // blur iptal
            if (originalBitmap != null) {
                backgroundView.setImageBitmap(originalBitmap);
                if (selectedFilter > 0) {
                    filterAdapter.selectFilter(selectedFilter);
                }
            }
        } else {
            if (originalBitmap == null) {
                originalBitmap = ((BitmapDrawable) backgroundView.getDrawable()).getBitmap();
            }
            new BlurTask(PaylasDuzenleGonderActivity.this, backgroundView, originalBitmap, richsis).execute(blur);
        }
    }

    /**
     * Tapping the tab that is already shown does nothing. Otherwise the flipper slides from the
     * old child index to the new one.
     */
    private void selectSettingsTab(ImageButton selectedButton, int selectedIndex) {
        if (selectedTab != selectedIndex) {
            // sliding from last shown view to the new one
            settingsFlipper.slideToChild(selectedTab, selectedIndex);

            // The new button takes the accent color and the previous one, found by its child
            // position, turns gray. Only then is selectedTab updated, so that the gray step still
            // sees the old index.
            selectedButton.setColorFilter(accentColor);
            ((ImageButton) bottomPanel.getChildAt(selectedTab)).setColorFilter(Color.GRAY);
            selectedTab = selectedIndex;
        }
    }

    /**
     * Reads the colors, screen metrics and intent extras ("mesaj", "pozisyon", "kategori",
     * "kitap", "image_index") and looks up the background item.
     */
    private void initFromIntent() {
        highlightColor = ContextCompat.getColor(this, R.color.drag_selector);
        panelColor = ContextCompat.getColor(this, R.color.drag_selector);

        // Screen size and density are static, so they are measured only while density is still 0,
        // that is, on the first instance in the process.
        if (density == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
        }
        // Example: at density 3.0 the handle offset is 54 px.
        resizeHandleOffset = 18 * density;

        accentColor = ContextCompat.getColor(context, R.color.vecizeaktifbuton);
        message = getIntent().getStringExtra("mesaj");
        position = getIntent().getStringExtra("pozisyon");
        category = getIntent().getStringExtra("kategori");
        bookName = getIntent().getStringExtra("kitap");
        shareImage = BackgroundRepository.getInstance(this, this, true)
                .getBackground(getIntent().getIntExtra("image_index", 0), "");
        // Without a background item or a file name the editor has nothing to draw on, so it shows
        // an error toast and finishes the activity.
        if (shareImage == null || shareImage.getFileName() == null) {
            Toast.makeText(context, getText(R.string.birsorunolustu), Toast.LENGTH_LONG).show();
            finish();
            return;
        } else {
            DebugLog.logError("resimadi", shareImage.getFileName());
            imageName = shareImage.getFileName();
        }

        // The item's text color becomes the editor's starting color and the picker's starting
        // color. The shadow always starts black.
        textColor = shareImage.getTextColor();
        shadowColor = Color.BLACK;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListeners() {

        // simpleMode is fixed to true, so this branch attaches the canvas-tap, text drag or pinch,
        // and resize-handle listeners. The else branch only sizes the font.
        if (simpleMode) {

            // A tap on empty canvas hides the resize handle and calls applyBackground. That also
            // replaces the highlight color set on touch with either the panel color or no
            // background.
            canvasFrame.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        if (resizeButton.getVisibility() == View.VISIBLE) {
                            resizeButton.setVisibility(View.GONE);
                            applyBackground();
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Posted so that it runs after layout, when the app-name label and the editor have
            // real sizes.
            canvasFrame.post(new Runnable() {

                @Override
                public void run() {
                    textTopBound = appNameView.getHeight() + 4 * density;
                    // Example: screenWidth 1080, label height 60, density 3 gives textTopBound 60
                    // + 12 = 72 and maxTextWidth 1080 - 144 = 936.
                    maxTextWidth = screenWidth - (int) (textTopBound * 2);

                    float textMaxHeight = screenWidth * 0.6F;
                    // With the numbers above: min(936 - 648 - 72, 216) = min(216, 216) = 216 px of
                    // text height.
                    float maxIdealHeight = Math.min(maxTextWidth - textMaxHeight - density * 24.0F, screenWidth * 0.2F);

                    Rect bounds = new Rect();
                    Paint paint = textEditor.getPaint();
                    String text = textEditor.getText().toString();
                    // Starts from the largest size the seek bar allows (max + 10) and lowers it by
                    // 1 while the text needs more than 2 lines or is taller than maxIdealHeight.
                    // measureTextHeight reports 20000 for more than 2 lines, so such sizes are
                    // always too big.
                    int optimalFontSize = fontSizeSeekBar.getMax() + 10;
                    paint.getTextBounds(text, 0, text.length(), bounds);

                    while (measureTextHeight(text, optimalFontSize, (int) maxTextWidth, 2, bounds, paint) > maxIdealHeight) {
                        optimalFontSize--;
                    }

                    // The fit never sets a size below 22 dp, even when the text is still too tall
                    // at that size.
                    if (optimalFontSize < 22) {
                        optimalFontSize = 22;
                    }

                    textEditor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, optimalFontSize);
                    // Progress is size - 10, the mapping applyFontSize undoes. This call also
                    // fires the seek bar listener, which re-styles the text with spans.
                    fontSizeSeekBar.setProgress(optimalFontSize - 10);
                    fontSizeValueView.setText(getString(R.string.font_size_value, optimalFontSize));

                    // Centers the box horizontally in the area inside the margins. For example,
                    // with margin 72, usable width 936 and box width 600, x = 72 + 168 = 240.
                    textEditor.setX(textTopBound + ((int) maxTextWidth - textEditor.getWidth()) / 2);
                    textEditor.setY(textTopBound);

                    // Puts the handle on the box's right edge at half its height, moved left and
                    // up by resizeHandleOffset.
                    resizeButton.setX(textEditor.getX() + textEditor.getWidth() - resizeHandleOffset);
                    resizeButton.setY(textEditor.getY() + textEditor.getHeight() / 2 - resizeHandleOffset);

                    // The maximum height also uses maxTextWidth, so the box can grow no taller
                    // than the square area inside the margins.
                    textEditor.setMaxWidth((int) maxTextWidth);
                    textEditor.setMaxHeight((int) maxTextWidth);
                }
            });

            // Handles pinch-to-resize with two fingers, and drag-to-move or tap-for-keyboard with
            // one finger.
            textEditor.setOnTouchListener(new View.OnTouchListener() {

                private int startPinchDistance;
                // scale is reloaded from the seek bar as soon as a second finger lands, so its
                // first value is not used by the pinch math.
                private float startScale, scale = textEditor.getTextSize() - 10;
                private boolean dragging = false;
                private float dragThreshold = 10;
                private float lastX = 0, lastY = 0;
                private boolean touchActive = false;

                // Distance in whole pixels between the first two pointers, or 0 when fewer than
                // two are down. For example, pointers at (0, 0) and (300, 400) give 500.
                int pinchDistance(MotionEvent event) {
                    if (event.getPointerCount() >= 2) {
                        int diffX = (int) (event.getX(0) - event.getX(1));
                        int diffY = (int) (event.getY(0) - event.getY(1));
                        return (int) Math.sqrt(diffX * diffX + diffY * diffY);
                    } else {
                        return 0;
                    }
                }

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // With exactly two pointers the one-finger cases are skipped and the method
                    // ends by returning false.
                    if (event.getPointerCount() == 2) {
                        // 5 is the value of MotionEvent.ACTION_POINTER_DOWN. When the second
                        // finger lands, the current distance and seek bar progress become the
                        // baseline for the rest of the pinch.
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == 5) {
                            startPinchDistance = pinchDistance(event);
                            startScale = scale = fontSizeSeekBar.getProgress();
                        } else {
                            // The size doubles for each 200 px the fingers spread apart and halves
                            // for each 200 px they close. Example: start 30, spread by 200 gives
                            // 60; close by 200 gives 15. A result above the seek bar maximum is
                            // dropped and scale returns to startScale. Otherwise the truncated
                            // value moves the seek bar, whose listener resizes the text.
                            int newDistance = pinchDistance(event);
                            // The pinch move, compare original distance to current
                            scale = startScale
                                    * (float) Math.pow(2, (newDistance - startPinchDistance) / 200.0F);
                            scale = Math.min(1024, Math.max(0.1F, scale));
                            if (scale > fontSizeSeekBar.getMax() || scale < 0) {
                                scale = startScale;
                            } else {
                                fontSizeSeekBar.setProgress((int) scale);
                            }
                        }
                    } else {
                        switch (event.getAction()) {
                            // Stores the touch-down point, highlights the box, shows the handle at
                            // the box's right edge and makes the cursor visible. Returning true
                            // keeps the move and up events coming here.
                            case MotionEvent.ACTION_DOWN:
                                touchActive = true;
                                lastX = event.getX();
                                lastY = event.getY();
                                textEditor.setBackgroundColor(highlightColor);
                                resizeButton.setVisibility(View.VISIBLE);
                                resizeButton.setX(textEditor.getX() + textEditor.getWidth() - resizeHandleOffset);
                                resizeButton.setY(textEditor.getY() + textEditor.getHeight() / 2 - resizeHandleOffset);

                                textEditor.setCursorVisible(true);
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // Coordinates are relative to the text view, which is moved by
                                // each delta, so lastX and lastY stay as the touch-down point and
                                // the finger keeps its place inside the box.
                                int deltaX = (int) (event.getX() - lastX);
                                int deltaY = (int) (event.getY() - lastY);

                                if (!dragging && touchActive) {
                                    // A drag starts only after a move of at least 10 px in any
                                    // direction. Until then, moves are consumed without moving
                                    // anything.
                                    dragging = Math.abs(deltaX) >= dragThreshold || Math.abs(deltaY) >= dragThreshold;
                                }

                                if (!dragging)
                                    return true;

                                // A horizontal step is applied only when the whole box stays
                                // strictly inside the margins; otherwise the step is dropped, not
                                // clamped. For example, with margin 72, screenWidth 1080 and width
                                // 600, x can range only between just above 72 and just below 408.
                                // The handle moves by the same delta.
                                if (deltaX != 0) {
                                    float newX = textEditor.getX() + deltaX;
                                    if (newX > textTopBound && newX + textEditor.getWidth() < screenWidth - textTopBound) {
                                        textEditor.setX(newX);
                                        resizeButton.setX(resizeButton.getX() + deltaX);
                                    }

                                }

                                // The bottom limit also uses screenWidth, because the canvas
                                // height is set to the screen width.
                                if (deltaY != 0) {
                                    float newY = textEditor.getY() + deltaY;
                                    if (newY > textTopBound && newY + textEditor.getHeight() < screenWidth - textTopBound) {

                                        textEditor.setY(newY);
                                        resizeButton.setY(resizeButton.getY() + deltaY);
                                    }
                                }
                                return true;

                            // Lifting after a drag only resets the drag state. Lifting after a
                            // plain tap asks for the soft keyboard and then returns false, so the
                            // EditText still handles the tap itself.
                            case MotionEvent.ACTION_UP:
                                if (dragging) {
                                    dragging = false;
                                    touchActive = false;
                                    return true;
                                }

                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.showSoftInput(textEditor, InputMethodManager.SHOW_IMPLICIT);
                                break;
                        }
                    }

                    return false;
                }
            });

            // Dragging the handle left or right resizes the box width while keeping the box inside
            // the canvas.
            resizeButton.setOnTouchListener(new View.OnTouchListener() {

                private boolean dragging = false, movingRight;
                private float rightLimit = -1, lastTouchX = 0, startWidth = -1;
                private boolean touching = false;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touching = true;
                            lastTouchX = event.getX();
                            // The starting width is read on the first touch, and again after
                            // clampTextPosition has reset the box size. The half-width floor is
                            // based on it.
                            if (needsResize || startWidth == -1) {
                                needsResize = false;
                                startWidth = textEditor.getWidth();
                            }
                            // The right and bottom limit is fixed on first touch at screenWidth -
                            // textTopBound, so textTopBound must already be set by the posted
                            // runnable.
                            if (rightLimit == -1) {
                                rightLimit = screenWidth - textTopBound;
                            }

                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (touching) {
                                // Unlike the text drag there is no threshold: any move after a
                                // touch-down starts resizing.
                                if (!dragging) {
                                    dragging = true;
                                }
                            }
                            if (!dragging)
                                return true;

                            int deltaX = (int) (event.getX() - lastTouchX);
                            movingRight = deltaX > 0;

                            // Each step is clamped to ±15 px and the width changes by twice the
                            // step. For example, a raw delta of 40 becomes 15 and the width grows
                            // by 30 px.
                            if (deltaX > 15) {
                                deltaX = 15;
                            } else if (deltaX < -15) {
                                deltaX = -15;
                            }

                            if (deltaX != 0) {
                                float newWidth = textEditor.getWidth() + deltaX * 2F;
                                // Shrinking stops at half the starting width and growing stops at
                                // maxTextWidth. For example, with startWidth 600 the box cannot go
                                // below 300 px.
                                if (!movingRight && newWidth < startWidth / 2.0F) {
                                    newWidth = startWidth / 2.0F;
                                } else if (newWidth > maxTextWidth) {
                                    newWidth = maxTextWidth;
                                }

                                float newX = textEditor.getX();
                                float newY = textEditor.getY();
                                RelativeLayout.LayoutParams constraints = (RelativeLayout.LayoutParams) textEditor
                                        .getLayoutParams();

                                // When the clamped width equals the current layout width there is
                                // nothing to change, so the event is consumed without a layout
                                // pass.
                                if (constraints.width == newWidth)
                                    return true;

                                constraints.width = (int) newWidth;
                                textEditor.setLayoutParams(constraints);

                                // After the resize the box is pulled back inside the margins on
                                // both axes. The bottom limit reuses rightLimit because the canvas
                                // height equals its width.
                                if (newX < textTopBound) {
                                    newX = textTopBound;
                                } else if (newX + newWidth > rightLimit) {
                                    newX = rightLimit - newWidth;
                                }
                                if (newY < textTopBound) {
                                    newY = textTopBound;
                                } else if (newY + textEditor.getHeight() > rightLimit) {
                                    newY = rightLimit - textEditor.getHeight();
                                }

                                textEditor.setX(newX);
                                textEditor.setY(newY);
                                // The handle is moved to follow the box's new right edge and
                                // vertical middle.
                                resizeButton.setX(textEditor.getX() + textEditor.getWidth() - resizeHandleOffset);
                                resizeButton.setY(textEditor.getY() + textEditor.getHeight() / 2 - resizeHandleOffset);
                            }

                            break;

                        // On release the handle is placed again against the box's position and
                        // size, and the next touch must start a new drag.
                        case MotionEvent.ACTION_UP:
                            if (dragging) {
                                dragging = false;
                            }
                            resizeButton.setX(textEditor.getX() + textEditor.getWidth() - resizeHandleOffset);
                            resizeButton.setY(textEditor.getY() + textEditor.getHeight() / 2 - resizeHandleOffset);

                            touching = false;
                            break;

                        // Other actions, such as pointer-down, are not consumed, so they pass to
                        // the next handler.
                        default:
                            return false;
                    }
                    return true;
                }
            });

        } else {
            //generic
            canvasFrame.post(new Runnable() {

                @Override
                public void run() {
                    // Same margin and width as the simple branch, but without a line cap, moving
                    // or resizing.
                    textTopBound = appNameView.getHeight() + 4 * density;
                    maxTextWidth = screenWidth - (int) (textTopBound * 2);
                    float maxBottomY = (maxTextWidth);
                    float ySafe = maxBottomY - 24 * density;
                    float normalTextRatio = screenWidth * 0.2F;

                    // Example: screenWidth 1080 and density 3 give maxTextWidth 936, so min(936 -
                    // 72, 216) = 216.
                    float maxIdealHeight = Math.min(ySafe, normalTextRatio);

                    Rect bounds = new Rect();
                    Paint paint = textEditor.getPaint();
                    String text = textEditor.getText().toString();
                    int optimalFontSize = fontSizeSeekBar.getMax() + 10;
                    paint.getTextBounds(text, 0, text.length(), bounds);

                    // Shrinks the text one step at a time from the largest size while it needs
                    // more than 2 lines or is taller than the target. Unlike the simple branch, it
                    // stops at 20.
                    while (optimalFontSize > 20
                            && measureTextHeight(text, optimalFontSize, (int) maxTextWidth, 2, bounds, paint) > maxIdealHeight) {
                        optimalFontSize--;
                    }

                    textEditor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, optimalFontSize);
                    fontSizeSeekBar.setProgress(optimalFontSize - 10);
                    fontSizeValueView.setText(getString(R.string.font_size_value, optimalFontSize));
                }
            });

        }
    }

    /**
     * Builds the effect panel: brightness, contrast and saturation sliders, the blur slider and
     * the horizontal filter list, all acting on backgroundView.
     */
    private void setupFilterPanel() {

        LinearLayout layout = settingsFlipper.findViewById(R.id.filitreler);

        // A new filter object is created around the picture view and stored in the static field
        // that every filter control uses.
        imageFilter = new ImageFilter.ImageFilterBuilder(backgroundView, -1).configure().build();
        brightnessSeekBar = findViewById(R.id.seekbar_brightness);
        contrastSeekBar = findViewById(R.id.seekbar_contrast);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags apply, so setProgress calls from code do not re-filter the
                // picture. Brightness is progress - 255, so progress 255 means no change.
                if (fromUser)
                    imageFilter.setBrightness(progress - 255).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Contrast is progress / 100, so progress 100 gives a factor of 1.0 and 150 gives
                // 1.5.
                if (fromUser)
                    imageFilter.setContrast(progress / 100.0F).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        saturationSeekBar = findViewById(R.id.seekbar_saturation);
        saturationSeekBar.setVisibility(View.VISIBLE);
        // The slider starts at the filter's own saturation × 100, the same scale its listener
        // divides by.
        saturationSeekBar.setProgress((int) (imageFilter.getSaturation() * 100));
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saturation is progress / 100, the same scale that selectFilter uses when it sets
                // the slider back to 100.
                if (fromUser)
                    imageFilter.setSaturation(progress / 100.0F).apply();
            }
        });

        SeekBar blurSeekBar = findViewById(R.id.blurSeekBar);

        // Blur radius from 0 to 51. The blur runs only when the finger lifts, so one BlurTask
        // starts per gesture instead of one per progress step.
        blurSeekBar.setMax(51);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                applyBlur(blurSeekBar.getProgress(), false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // Guards the getBlur call below. The activity is asked to finish, but the rest of this
        // method still runs.
        if (shareImage == null) {
            DialogHelper.getInstance().showLongNotice(getString(R.string.birsorunolustu));
            finish();
        }
        try {
            // Only moves the slider to the item's stored level. The progress listener is empty, so
            // this does not blur the picture.
            blurSeekBar.setProgress(shareImage.getBlur());
        } catch (Exception ignored) {
        }

        RecyclerView filterList = layout.findViewById(R.id.filtrelist);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Taps on the list are turned into filter picks by RecyclerTouchListener. A tap that maps
        // to no position (-1) is ignored by selectFilter.
        filterAdapter = new FilterEffectAdapter(this);

        filterList.setAdapter(filterAdapter);
        filterList.addOnItemTouchListener(
                new PaylasDuzenleGonderActivity.RecyclerTouchListener(this, new RecyclerTouchListener.OnItemTapListener() {
                    @Override
                    public void onItemClick(int position) {
                        filterAdapter.selectFilter(position);
                    }
                }));
        // Applies the saved font index again. selectFont also clamps the text box position, saves
        // the index and refreshes the font list.
        selectFont(appPreferences.preferences.getInt("paylasfontum", 0));
        // Each list item is stretched to the list's full height whenever item offsets are
        // computed. A NullPointerException while doing so is only printed.
        filterList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                try {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    layoutParams.height = parent.getHeight();
                    view.setLayoutParams(layoutParams);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the font tab: size slider, font list and alignment buttons. It also puts the message
     * text into the editor.
     */
    private void setupFontPanel() {
        LinearLayout layout = settingsFlipper.findViewById(R.id.fontSettingsPanel);

        fontSizeValueView = layout.findViewById(R.id.fontSizeValue);
        // Placeholder label until a size is chosen. The posted fit runnable or the seek bar
        // listener replaces it.
        fontSizeValueView.setText(getString(R.string.font_size_value, 24));

        fontSizeSeekBar = layout.findViewById(R.id.fontSizeSeekBar);
        // The slider runs from 0 to (resource max - 10), and applyFontSize adds 10 back. For
        // example, a resource max of 60 gives sizes 10 to 60.
        fontSizeSeekBar.setMax(getResources().getInteger(R.integer.aya_background_font_size_max) - 10);
        // Every progress change, whether from the user or from code, re-applies the size, because
        // the listener does not check fromUser.
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyFontSize(progress);
            }
        });

        tabIndicator = ContextCompat.getDrawable(this, R.drawable.tab_selected);
        // createColorFilter turns the tab drawable into a solid accent-colored shape.
        tabIndicator.setColorFilter(createColorFilter(accentColor));
        textEditor.setText(message);

        // In the generic layout, after layout the text is shrunk until it fits the editor's inner
        // height with unlimited lines, plus one text-bounds height of spare room.
        if (!simpleMode) {
            textEditor.post(new Runnable() {
                @Override
                public void run() {
                    int editorHeight = textEditor.getHeight() - textEditor.getPaddingTop() - textEditor.getPaddingBottom();
                    int editorWidth = textEditor.getWidth() - textEditor.getPaddingLeft() - textEditor.getPaddingRight();

                    Rect bounds = new Rect();
                    Paint paint = textEditor.getPaint();
                    String text = textEditor.getText().toString();
                    int currentSize = fontSizeSeekBar.getProgress();
                    int optimalFontSize = currentSize;
                    boolean found = false;
                    paint.getTextBounds(text, 0, text.length(), bounds);
                    int textHeight = bounds.height();
                    // The search starts at the current slider size (progress + 10) and only ever
                    // moves down.
                    optimalFontSize += 10;

                    while (measureTextHeight(text, optimalFontSize, editorWidth, 0, bounds, paint) + textHeight >= editorHeight) {
                        optimalFontSize--;
                        if (!found) {
                            found = true;
                        }
                    }

                    // The size, slider and label change only when at least one shrink step
                    // happened. The size never goes below 10.
                    if (found) {
                        if (optimalFontSize < 10) {
                            optimalFontSize = 10;
                        }

                        textEditor.setTextSize(optimalFontSize);
                        fontSizeSeekBar.setProgress(optimalFontSize - 10);
                        fontSizeValueView.setText(getString(R.string.font_size_value, optimalFontSize));
                    }
                }
            });
        }

        RecyclerView fontList = layout.findViewById(R.id.fontList);
        fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter(this);

        fontList.setAdapter(fontAdapter);
        fontList.addOnItemTouchListener(
                new PaylasDuzenleGonderActivity.RecyclerTouchListener(this, new RecyclerTouchListener.OnItemTapListener() {
                    @Override
                    public void onItemClick(int position) {
                        selectFont(position);
                    }
                }));

        // Applies the stored font choice, defaulting to index 0 when nothing is saved yet.
        selectFont(appPreferences.preferences.getInt("paylasfontum", 0));

        fontList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                try {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    layoutParams.height = parent.getHeight();
                    view.setLayoutParams(layoutParams);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        // Applies the starting text color taken from the background item.
        textEditor.setTextColor(textColor);

        alignmentPanel = settingsFlipper.findViewById(R.id.alignmentSettingsPanel);

        final ImageButton leftButton = alignmentPanel.findViewById(R.id.alignmentLeft);
        final ImageButton centerButton = alignmentPanel.findViewById(R.id.alignmentCenter);
        final ImageButton rightButton = alignmentPanel.findViewById(R.id.alignmentRight);

        leftButton.setColorFilter(Color.GRAY);
        // The center button starts in the accent color, matching selectedAlignment = 2 and
        // centered text.
        centerButton.setColorFilter(accentColor);
        rightButton.setColorFilter(Color.GRAY);

        // Left keeps the text vertically centered. The 0 passed here is the button's child
        // position in alignmentPanel.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAlignment(leftButton, 0);
                textEditor.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        });

        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAlignment(centerButton, 2);
                textEditor.setGravity(Gravity.CENTER);
            }
        });

        // Right alignment uses child position 4, the position that selectAlignment grays when
        // another button is chosen.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAlignment(rightButton, 4);
                textEditor.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        });
    }

    /**
     * Turns a slider position into a text size, restyles the editor text and then moves the resize
     * handle after the next layout pass.
     */
    private void applyFontSize(int progress) {
        int fontSize = progress + 10;
        if (styledFontSize) {
            // The last line gets (size / 10) × 7 with integer division. Example: size 34 gives 3 ×
            // 7 = 21, and so does size 39. The label shows this smaller size, not the slider size.
            int smallerFontSize = (fontSize / 10) * 7;
            String currentText = textEditor.getText().toString();
            int lastLineStart = currentText.lastIndexOf("\n");
            int totalLength = currentText.length();
            // The spannable is built from the editor's current text, so edits are kept.
            Spannable spannable = new SpannableString(currentText);
            // Only a newline after index 0 splits the text. Without one, or when it sits at index
            // 0, the whole text gets one size. Sizes are in dp because the span's second argument
            // is true.
            if (lastLineStart > 0) {
                spannable.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, lastLineStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(smallerFontSize, true), lastLineStart, totalLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannable.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, totalLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Replacing the text drops the old spans, so the sizes from repeated slider moves do
            // not stack.
            textEditor.setText(spannable);
            fontSizeValueView.setText(getString(R.string.font_size_value, smallerFontSize));
        } else {
            textEditor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }

        // Posted because the editor's new width and height are known only after it has been laid
        // out again.
        textEditor.post(new Runnable() {
            @Override
            public void run() {
                resizeButton.setX(textEditor.getX() + textEditor.getWidth() - resizeHandleOffset);
                resizeButton.setY(textEditor.getY() + textEditor.getHeight() / 2 - resizeHandleOffset);
            }
        });
    }

    /**
     * Applies a font from the list, saves its index and refreshes anything that depends on the
     * text metrics.
     */
    private void selectFont(int pos) {
        // A tap that maps to no list position gives -1, which falls back to the first font. An
        // index past the end falls back to it too, inside getFont.
        if (pos < 0) {
            pos = 0;
        }
        currentFont = fontAdapter.getFont(pos);

        // commit() writes the preference synchronously, so the choice is stored before anything
        // else runs.
        appPreferences.editor.putInt("paylasfontum", pos).commit();

        textEditor.setTypeface(currentFont.typeface);

        // Redraws the list so that only the new font's entry uses the accent color.
        fontAdapter.notifyDataSetChanged();
        clampTextPosition();
        fontSizeSeekBar.setProgress(fontSizeSeekBar.getProgress());
        if (!simpleMode) {
            // Generic layout: the number of lines is limited to what fits in the editor's inner
            // height. For example, 300 px of space and 45 px lines allow 6 lines; the minimum is
            // 1.
            int lineHeight = textEditor.getLineHeight();
            int availableHeight = textEditor.getHeight() - textEditor.getPaddingTop() - textEditor.getPaddingBottom();
            int maxLines = availableHeight / lineHeight;
            if (maxLines < 1) {
                maxLines = 1;
            }
            textEditor.setMaxLines(maxLines);
        } else {
            // Simple layout: the handle is hidden and the box background is reset, as in a tap on
            // empty canvas.
            if (resizeButton.getVisibility() == View.VISIBLE) {
                resizeButton.setVisibility(View.GONE);
                applyBackground();
            }
        }
    }

    // Returns the wrapped text height in pixels, or 20000 when the text needs more than maxLines lines
    private int measureTextHeight(String text, int textSizeSP, int width, int maxLines, Rect bounds, Paint paint) {
        // Sets the size on the paint it is given, which callers take from the editor, so that
        // paint's size changes until the editor's size is set again. Size × density is used as
        // pixels.
        paint.setTextSize(textSizeSP * density);
        int charsProcessed = 0;
        int lineCount = 0;

        // Counts wrapped lines by letting breakText consume as many characters as fit in the
        // width, again and again. Empty text gives 0 lines and a height of 0.
        while (charsProcessed < text.length()) {
            charsProcessed += paint.breakText(text, charsProcessed, text.length(), true, width, null);
            lineCount++;
        }

        // Line height comes from the bounds of "Yy". Without a line cap, the height is lines × h
        // plus 0.25 × h for each gap. Example: h 40 and 3 lines give 120 + 20 = 140. With a cap,
        // the gap term uses every line: 3 lines give 150.
        if (maxLines <= 0) {
            paint.getTextBounds("Yy", 0, 2, bounds);
            return (int) Math.floor(bounds.height() * lineCount + Math.max(0, (lineCount - 1) * bounds.height() * 0.25));
        } else if (lineCount <= maxLines) {
            paint.getTextBounds("Yy", 0, 2, bounds);
            return (int) Math.floor(bounds.height() * lineCount + Math.max(0, bounds.height() * lineCount * 0.25));
        } else {
            return 20000;
        }
    }

    /**
     * Choosing the button that is already active does nothing. Otherwise the new one turns
     * accent-colored and the old one, found by its child position, turns gray.
     */
    private void selectAlignment(ImageButton button, int id) {
        if (selectedAlignment != id) {
            button.setColorFilter(accentColor);
            ((ImageButton) alignmentPanel.getChildAt(selectedAlignment)).setColorFilter(Color.GRAY);
            selectedAlignment = id;
        }
    }

    /**
     * Tints the logo and the app-name text with the background's watermark color. If reading that
     * color throws, the logo becomes transparent and the text white.
     */
    private void applyLogoColor() {
        logoDrawable = ContextCompat.getDrawable(this, R.drawable.launchikonbeyaz);

        try {
            logoDrawable.setColorFilter(createColorFilter(shareImage.getWatermarkColor()));
        } catch (Exception ex) {
            logoDrawable.setColorFilter(createColorFilter(Color.TRANSPARENT));
            ex.printStackTrace();
        }

        try {
            appNameView.setTextColor(shareImage.getWatermarkColor());
        } catch (Exception ex) {
            appNameView.setTextColor(Color.WHITE);
            ex.printStackTrace();
        }


        // The tinted logo is drawn to the left of the app-name text.
        appNameView.setCompoundDrawablesWithIntrinsicBounds(logoDrawable, null, null, null);
    }

    /**
     * Closes the soft keyboard for the editor and hides the cursor.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
        textEditor.setCursorVisible(false);
    }

    /**
     * Sets the canvas height to the screen width and inflates the layout for the current mode into
     * it. Then it finds the picture, text and label views that every later step uses.
     */
    private void setupEditorLayout() {
        canvasFrame = findViewById(R.id.frameLayout);
        // The cast expects the frame to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) canvasFrame.getLayoutParams();
        params.height = screenWidth;

        canvasFrame.setLayoutParams(params);
        if (simpleMode) {
            // Only the simple layout has a resize handle, so resizeButton stays null in the
            // generic mode.
            View editLayout = LayoutInflater.from(this).inflate(R.layout.aya_share_edit_message_layout, null);
            canvasFrame.addView(editLayout);
            resizeButton = editLayout.findViewById(R.id.textResizeButton);

        } else {
            View editLayout = LayoutInflater.from(this).inflate(R.layout.paylasim_edit_generic_layout, null);
            canvasFrame.addView(editLayout);
        }


        // Both inflated layouts must contain these two ids. The app-name label is looked up in the
        // whole activity.
        backgroundView = canvasFrame.findViewById(R.id.ayaBackground);
        textEditor = canvasFrame.findViewById(R.id.ayaText);
        appNameView = findViewById(R.id.appName);
        textEditor.setCursorVisible(false);

    }

    /**
     * Posts a sticky event for the daily task and then shares the canvas frame.
     */
    private void shareEditedImage() {
        EventBus.getDefault().postSticky(new DailyTaskUpdater(TaskType.vecizepaylas));

        // The resize handle, the touch highlight and the keyboard are cleared first, so that they
        // are not on screen when the frame is shared.
        if (simpleMode) {
            if (resizeButton.getVisibility() == View.VISIBLE) {
                resizeButton.setVisibility(View.GONE);
                applyBackground();
            }
            hideKeyboard();
        }


        AppUtils.getInstance().shareView(this, canvasFrame);
    }

    /**
     * Builds the color tab: a text color picker, a shadow radius slider, a shadow color picker, a
     * box fill color picker and a checkbox that turns the box fill on or off.
     */
    private void setupColorPanel() {
        LinearLayout colorPanel = (LinearLayout) settingsFlipper.findViewById(R.id.colorSettingsPanel);
        ColorPickerView colorPicker = colorPanel.findViewById(R.id.color_picker_view);
        colorPicker.setColor(textColor, true);
        // Each change from the picker sets the editor's text color straight away.
        colorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                textColor = newColor;
                textEditor.setTextColor(textColor);
            }
        });

        SeekBar shadowSeekBar = findViewById(R.id.shadowSeekBar);
        shadowSeekBar.setMax(25);
        // The shadow radius runs from 0 to 25 and is previewed on every change, offset by one
        // density unit in x and y. It is saved to preferences only when the finger lifts.
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                shadowRadius = seekBar.getProgress();
                appPreferences.editor.putInt("paylasgolgem", shadowRadius).commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textEditor.setShadowLayer(progress, density, density, shadowColor);
            }
        });

        // Restores the saved radius, default 5. Moving the slider to it runs onProgressChanged,
        // which draws the shadow at once.
        shadowRadius = appPreferences.preferences.getInt("paylasgolgem", 5);
        shadowSeekBar.setProgress(shadowRadius);

        colorPicker = colorPanel.findViewById(R.id.color_picker_viewgolge);
        colorPicker.setColor(shadowColor, true);
        colorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                shadowColor = newColor;
                // Uses the last saved radius, not the slider's live value, so a color change
                // during a drag uses the radius from before the drag.
                textEditor.setShadowLayer(shadowRadius, density, density, shadowColor);
            }
        });

        ColorPickerView colorPicker2 = (ColorPickerView) colorPanel.findViewById(R.id.color_picker_view2);
        colorPicker2.setColor(panelColor, true);
        colorPicker2.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                panelColor = newColor;
                // The new fill color shows only while the checkbox is on, because applyBackground
                // checks useBackground.
                applyBackground();
            }
        });

        CheckBox arkaplanEkleseceksin = findViewById(R.id.cbarkaplan);
        arkaplanEkleseceksin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                useBackground = isChecked;
                applyBackground();

            }
        });
    }

    // Yerel drawable adıyla arka planı yükler
    private void loadResourceBackground(String resourceName) {
        // getIdentifier returns 0 when no drawable has that name, so an unknown name leaves the
        // picture as it is.
        int resId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
        if (resId > 0) {
            backgroundView.setImageResource(resId);
        }
    }

    /**
     * Shows a background picture, reading it from a local cache when present and otherwise
     * downloading it, storing a copy and then showing it.
     */
    private void loadBackground(BackgroundItem item) {

        // The cache folder sits under the app's external files directory and is created on first
        // use.
        File backgroundsDir = new File(getExternalFilesDir(null) + "/BACKGROUNDS");

        if (!backgroundsDir.exists()) {
            backgroundsDir.mkdirs();
        }
        if (item == null) {
            Toast.makeText(getBaseContext(), getString(R.string.birsorunolustu), Toast.LENGTH_SHORT).show();
            return;
        }

        String url = item.getImageUrl();
        String strngArry[] = url.split("/");
        // The cached file is named after the last path segment of the URL. For example,
        // ".../bg/12.jpg" is stored as BACKGROUNDS/12.jpg.
        final File destinationFile = new File(backgroundsDir, strngArry[strngArry.length - 1]);

        // Cached pictures are loaded from disk at screenWidth × screenWidth, skipping Picasso's
        // memory cache, with the list screen's selected drawable as placeholder.
        if (destinationFile.exists()) {
            Picasso
                    .get()
                    .load(destinationFile)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .resize(screenWidth, screenWidth).placeholder(PaylasResimListesiActivity.selectedDrawable).into(backgroundView, new Callback() {
                        @Override
                        public void onSuccess() {
                            onImageReady();
                        }

                        @Override
                        public void onError(Exception error) {

                        }
                    });
        } else {

            // Receives the downloaded bitmap, saves it as a JPEG at quality 100 and then shows it.
            Target dTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    OutputStream destinationWriter = null;
                    try {
                        destinationWriter = new FileOutputStream(destinationFile);
                        // A failed compress is turned into an IOException, so the partly written
                        // file is closed and deleted and no broken copy is left in the cache.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, destinationWriter)) {
                            throw new IOException("compress failed");
                        }
                        destinationWriter.flush();
                        destinationWriter.close();
                        destinationWriter = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (destinationWriter != null) {
                            try {
                                destinationWriter.close();
                            } catch (IOException ignored) {
                            }
                        }
                        destinationFile.delete();
                    }
                    // The bitmap is shown even if saving failed.
                    backgroundView.setImageBitmap(bitmap);
                    onImageReady();
                }

                @Override
                public void onBitmapFailed(Exception error, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Shows the placeholder while the download is in progress.
                    backgroundView.setImageDrawable(placeHolderDrawable);
                }
            };


            // The HTTP client follows redirects, including ones between http and https.
            OkHttpClient client = new OkHttpClient.Builder()
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .build();
            Picasso.Builder okhttpClientPicasso = new Picasso.Builder(this);

            okhttpClientPicasso.listener(new Picasso.Listener() {
                // Per-listener flag, so a failed load is retried at most once.
                private boolean retried = false;

                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    exception.printStackTrace();

                    // With a connection, a failure is retried or falls back. Without one, the
                    // named drawable is shown or a no-connection toast appears.
                    if (AppUtils.getInstance().hasInternetOrToast()) {
                        // An IOException with no message, or with "Cannot reset", is retried once
                        // through the same Picasso into the same target. Other errors show the
                        // bundled drawable if one is named, otherwise a toast.
                        if (!retried && exception instanceof IOException && (exception.getMessage() == null || exception.getMessage().contains("Cannot reset"))) {
                            retried = true;
                            picasso
                                    .load(uri)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .placeholder(PaylasResimListesiActivity.selectedDrawable)
                                    .into(dTarget);

                        } else {
                            if (fallbackImageName != null) {
                                loadResourceBackground(fallbackImageName);
                            } else {
                                Toast.makeText(PaylasDuzenleGonderActivity.this, R.string.generic_download_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (fallbackImageName != null) {
                            loadResourceBackground(fallbackImageName);
                        } else {
                            Toast.makeText(PaylasDuzenleGonderActivity.this, R.string.NoInternetConnection, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // The previous download instance is shut down before it is replaced.
            if (downloadPicasso != null) {
                downloadPicasso.shutdown();
            }
            Picasso okhttpPicasso = okhttpClientPicasso.downloader(new OkHttp3Downloader(client)).build();
            downloadPicasso = okhttpPicasso;
            // The download bypasses both the memory and the network caches and is resized to a
            // square of the screen width.
            okhttpPicasso.load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .resize(screenWidth, screenWidth).placeholder(PaylasResimListesiActivity.selectedDrawable).into(dTarget);
        }

    }


    // metin konumu sınırlarını aşmasın
    private void clampTextPosition() {
        // Simple layout only: pulls the box back inside the margins, resets its size to wrap its
        // content and moves the handle after it.
        if (simpleMode) {
            if (textEditor == null || appNameView == null) {
                return;
            }

            float posX = textEditor.getX();
            float posY = textEditor.getY();

            // Both axes are clamped to textTopBound and screenWidth - textTopBound, so the box
            // keeps its size and only its position moves.
            if (posX < textTopBound) {
                textEditor.setX(textTopBound);
            } else if (posX + textEditor.getWidth() > screenWidth - textTopBound) {
                textEditor.setX(screenWidth - textTopBound - textEditor.getWidth());
            }

            if (posY < textTopBound) {
                textEditor.setY(textTopBound);
            } else if (posY + textEditor.getHeight() > screenWidth - textTopBound) {
                textEditor.setY(screenWidth - textTopBound - textEditor.getHeight());
            }

            // Any width set by the resize handle is dropped, and the box sizes itself to the new
            // font again.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textEditor.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textEditor.setLayoutParams(layoutParams);

            resizeButton.setX(textEditor.getX() + textEditor.getWidth() - resizeHandleOffset);
            resizeButton.setY(textEditor.getY() + textEditor.getHeight() / 2 - resizeHandleOffset);

            // Tells the resize handle to read the starting width again on its next touch.
            needsResize = true;
        }
    }

    /**
     * With the fill on, adds 10 dp padding and the panel color. With it off, removes both padding
     * and background. Either way the touch highlight color is replaced.
     */
    public void applyBackground() {
        DebugLog.logError("arkaplan", "" + panelColor);
        if (useBackground) {
            textEditor.setPadding(AppUtils.getInstance().dpToPx(10.0F), AppUtils.getInstance().dpToPx(10.0F),
                    AppUtils.getInstance().dpToPx(10.0F), AppUtils.getInstance().dpToPx(10.0F));
            textEditor.setBackgroundColor(panelColor);
        } else {
            textEditor.setPadding(0, 0, 0, 0);
            textEditor.setBackground(null);
        }
    }

    /**
     * Multiplying by black clears the source RGB and adding the color paints it solid, so a
     * drawable becomes a flat shape in that color with its alpha kept.
     */
    public static ColorFilter createColorFilter(int hue) {
        return new LightingColorFilter(Color.BLACK, hue);
    }

    /**
     * Shows an indeterminate wait dialog. A BadTokenException, thrown when the window cannot show
     * it, is ignored.
     */
    @Override
    public void onFetchStarted() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.please_wait));
        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    /**
     * Picks one of the fetched backgrounds at random and applies its picture, text color and
     * watermark color. An empty list falls back to the named drawable when one is set.
     */
    @Override
    public void onBackgroundsLoaded(List<BackgroundItem> backgrounds) {
        if (backgrounds.size() > 0) {
            BackgroundItem item = backgrounds.get(new Random().nextInt(backgrounds.size()));
            loadBackground(item);
            textColor = item.getTextColor();
            textEditor.setTextColor(textColor);
            int watermark = item.getWatermarkColor();
            logoDrawable.setColorFilter(createColorFilter(watermark));
            appNameView.setTextColor(watermark);
        } else if (fallbackImageName != null) {
            loadResourceBackground(fallbackImageName);
        }
        // The wait dialog is closed whether or not a background was found.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once a background picture has been set on the view; its body is empty here.
     */
    private void onImageReady() {
    }

    private void onSettingsReady() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share item with id 1, which onOptionsItemSelected matches. 2 is
        // MenuItem.SHOW_AS_ACTION_ALWAYS.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, 1, R.string.share), 2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the editor and item 1 shares the canvas. Other ids go to the
        // superclass.
        Log.e("menu", ":" + item.getItemId());
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case 1:
                shareEditedImage();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Shuts down the download instance before the activity is torn down, so its loads stop
        // with the activity.
        if (downloadPicasso != null) {
            downloadPicasso.shutdown();
            downloadPicasso = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // Clears the pending-refresh flag before the normal resume.
        if (pendingRefresh) {
            pendingRefresh = false;
        }
        super.onResume();
    }

    /**
     * Row holder shared by the font list and the filter list. Both inflate font_item_layout, which
     * must contain a TextView with id text.
     */
    public static class TextViewHolder
            extends RecyclerView.ViewHolder {
        protected TextView label;

        private TextViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(R.id.text);
        }
    }


    /**
     * Turns single taps on list rows into position callbacks without blocking scrolling.
     */
    public static class RecyclerTouchListener
            implements RecyclerView.OnItemTouchListener {
        private PaylasDuzenleGonderActivity.RecyclerTouchListener.OnItemTapListener listener;
        GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, PaylasDuzenleGonderActivity.RecyclerTouchListener.OnItemTapListener onItemClickListener) {
            this.listener = onItemClickListener;
            // The detector reports true only for a single tap-up, so presses and flings do not
            // count as picks.
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            // Returns false so the list keeps scrolling normally. When the tapped row has no
            // adapter position, getChildAdapterPosition gives -1, which the callers guard against.
            View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if ((childView != null) && (this.listener != null) && (this.gestureDetector.onTouchEvent(motionEvent))) {
                this.listener.onItemClick(recyclerView.getChildAdapterPosition(childView));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Callback that receives the adapter position of a tapped row.
         */
        public static abstract interface OnItemTapListener {
            public abstract void onItemClick(int paramInt);
        }
    }


    /**
     * List of the available typefaces. A row's position is the index stored in the "paylasfontum"
     * preference, so reordering the list changes what a saved choice means.
     */
    public class FontAdapter
            extends RecyclerView.Adapter<PaylasDuzenleGonderActivity.TextViewHolder> {
        private Context context;
        private List<FontEntry> fonts;

        /**
         * Positions past the end fall back to the first font instead of throwing.
         */
        public FontEntry getFont(int position) {
            if (position < fonts.size()) {
                return fonts.get(position);
            }
            return fonts.get(0);
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }

        @Override
        public void onBindViewHolder(PaylasDuzenleGonderActivity.TextViewHolder holder, int position) {
            FontEntry font = getFont(position);
            holder.label.setText(font.name);
            holder.label.setTypeface(font.typeface);

            // The entry equal to the current font is drawn in the accent color and all others in
            // black.
            if (((PaylasDuzenleGonderActivity) this.context).currentFont.equals(font)) {
                holder.label.setTextColor(accentColor);
            } else {
                holder.label.setTextColor(Color.BLACK);
            }
        }

        @Override
        public PaylasDuzenleGonderActivity.TextViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
            return new PaylasDuzenleGonderActivity.TextViewHolder(
                    LayoutInflater.from(this.context).inflate(R.layout.font_item_layout, null));
        }

        /**
         * Each entry is labeled "Abc" so that every row previews its own typeface. The list holds
         * 20 fonts from assets followed by 3 system typefaces, 23 entries in all.
         */
        private FontAdapter(Context context) {
            this.context = context;
            fonts = new ArrayList<>();
            fonts.add(new FontEntry("Abc", loadFont("PoetsenOne-Regular.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("fontindir_com_tagetts.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("Folio-Bold.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("fontindir_com_eurof35.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("FromWhereYouAre.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("Kaufmann-Bold.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("murrayhill_bold_bt.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("ScriptMT-Bold.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("barlaliva.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("fontindir_com_CygnetRound.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("fontindir_com_monof55.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("fontindir_com_netron.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("fontindir_com_OpenSans-Bold.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("fontindir_com_OpenSans-Regular.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("fontindir_com_radyo.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("Rancho-Regular.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("UniversityRoman.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("Enriqueta-Regular.otf")));
            fonts.add(new FontEntry("Abc", loadFont("Montez-Regular.ttf")));
            fonts.add(new FontEntry("Abc", loadFont("Allura-Regular.otf")));
            fonts.add(new FontEntry("Abc", Typeface.DEFAULT_BOLD));
            fonts.add(new FontEntry("Abc", Typeface.MONOSPACE));
            fonts.add(new FontEntry("Abc", Typeface.SERIF));
        }

        /**
         * Loads the font file from the app's "paylasim_fontlari" assets folder.
         */
        private Typeface loadFont(String fontName) {
            return Typeface.createFromAsset(context.getAssets(), "paylasim_fontlari/" + fontName);
        }
    }

    /**
     * Filter list backed by two lists kept in the same order, where filterCodes[i] is passed to
     * the image filter for the row labeled filterNames[i].
     */
    public class FilterEffectAdapter
            extends RecyclerView.Adapter<PaylasDuzenleGonderActivity.TextViewHolder> {
        private List<Integer> filterCodes;
        private List<String> filterNames;
        private Context context;

        @Override
        public int getItemCount() {
            return this.filterNames.size();
        }

        @Override
        public void onBindViewHolder(PaylasDuzenleGonderActivity.TextViewHolder holder, int position) {
            holder.label.setText(this.filterNames.get(position));

            // The row at selectedFilter is drawn in the accent color.
            if (selectedFilter == position) {
                holder.label.setTextColor(accentColor);
            } else {
                holder.label.setTextColor(Color.BLACK);
            }
        }

        /**
         * Applies the filter at a list position and redraws the list. A negative position, such as
         * a tap on a row without a position, is ignored.
         */
        public void selectFilter(int pos) {

            if (pos < 0) {
                return;
            }
            selectedFilter = pos;
            // Position 0 resets the filter completely and puts the saturation slider back to 100.
            if (pos == 0) {
                imageFilter.reset();
                if (saturationSeekBar != null) {
                    saturationSeekBar.setProgress(100);
                }
            } else {
                // Codes 1 to 9 are all non-zero, so picking any filter also puts the saturation
                // slider back to 100.
                imageFilter.setFilter(filterCodes.get(pos)).apply();
                if (saturationSeekBar != null && filterCodes.get(pos) != 0)
                    saturationSeekBar.setProgress(100);
            }

            filterAdapter.notifyDataSetChanged();

        }

        @Override
        public PaylasDuzenleGonderActivity.TextViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
            return new PaylasDuzenleGonderActivity.TextViewHolder(
                    LayoutInflater.from(this.context).inflate(R.layout.font_item_layout, null));
        }

        private FilterEffectAdapter(Context context) {
            this.context = context;
            this.filterCodes = new ArrayList<>();
            this.filterNames = new ArrayList<>();

            // Index 0 is the "Normal" entry. selectFilter resets the filter for it and never
            // passes this code on.
            this.filterCodes.add(-1); //dokunma

            filterNames.add("Normal");

            this.filterCodes.add(1);

            filterNames.add("Grile\u015ftir");

            this.filterCodes.add(2);

            filterNames.add("Ters \u00e7evir");

            this.filterCodes.add(3);

            filterNames.add("RGB -> BGR");

            this.filterCodes.add(4);

            filterNames.add("Eskitme");

            this.filterCodes.add(5);

            filterNames.add("Siyah & Beyaz");

            this.filterCodes.add(6);

            filterNames.add("I\u015f\u0131k");

            this.filterCodes.add(7);

            filterNames.add("Sonbahar");

            this.filterCodes.add(8);

            filterNames.add("\u0130lkbahar");

            this.filterCodes.add(9);

            filterNames.add("Teknik renk");
        }
    }

    /**
     * Blurs a bitmap off the main thread behind a wait dialog, then shows the result and
     * re-applies the selected filter.
     */
    public class BlurTask
            extends AsyncTask<Integer, Void, Bitmap> {
        private Context context;
        private Bitmap bitmap;
        private ProgressDialog progressDialog;
        private ImageView imageView;
        private boolean showMessage;

        /**
         * The bitmap passed in is the saved original, so every radius is applied to the unblurred
         * picture.
         */
        private BlurTask(Context context, ImageView imageContainer, Bitmap bitmap, boolean msg) {
            this.context = context;
            this.imageView = imageContainer;
            this.bitmap = bitmap;
            this.showMessage = msg;
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(context);
            // The flag only chooses the dialog text: false shows the plain wait message.
            if (!showMessage) {
                this.progressDialog.setMessage(context.getString(R.string.please_wait));
            } else {
                this.progressDialog.setMessage(context.getString(R.string.otomatikblur));
            }
            try {
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected Bitmap doInBackground(Integer... blurs) {
            // Runs on the background thread with the radius passed to execute().
            return BlurUtil.blur(this.bitmap, blurs[0], false);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
                    this.progressDialog.dismiss();
                }

                // After the dialog closes, the blurred bitmap replaces the picture and any chosen
                // filter is applied again. Exceptions here are only printed.
                this.imageView.setImageBitmap(result);
                if (selectedFilter > 0) {
                    filterAdapter.selectFilter(selectedFilter);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
