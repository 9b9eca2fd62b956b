/*
 * Draws a circular menu: a ring of top-level slices around a center button, an outer ring of child
 * slices that animates in and out next to the main ring, a rounded header box above the rings and,
 * in progress mode, a half-circle seek arc with a draggable thumb. Callers add RadialItem objects
 * and set the center item; layoutItems turns them into Segment paths and icon rectangles, onDraw
 * paints from those cached arrays, and onTouchEvent hit-tests the same geometry to update pressed
 * and selected state and call the RadialItemListener or ProgressListener. The sub ring moves one
 * step per frame: onDraw calls animateSubMenu while subMenuExpanding or subMenuCollapsing is set,
 * and that call invalidates again until the flag clears. At least one item and the center item
 * must be set before the first draw, and the item listener before any touch that reaches a
 * listener call.
 */
package org.galmera.risale_inur.extension.oku.views.RadialMenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.core.content.ContextCompat;

import app.analytics.DebugLog;

import radial.RadialItem;
import radial.RadialItemListener;

import org.galmera.risale_inur.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a global layout listener in the constructor so it can start the entry fade
 * the first time it is laid out while visible.
 */
public class RadialMenu extends View implements ViewTreeObserver.OnGlobalLayoutListener {
    //region GENEL DEĞİŞKENLER
    private int borderColor;
    private int borderAlpha;
    /**
     * Read by dp(); a field initializer runs after the View constructor, so getContext() already
     * returns the context here.
     */
    private float density = getContext().getResources().getDisplayMetrics().density;

    /**
     * Full opacity used for the selected slice, custom-coloured slices and icons drawn at normal
     * strength.
     */
    private int selectedAlpha;

    private int shadowColor;
    /**
     * Paint carrying a blurred shadow in shadowColor; it fills a circle behind the main ring while
     * the sub ring is closed and behind the center button while it is open.
     */
    Paint shadowPaint;

    private int activeBackgroundColor;
    private int activeBackgroundAlpha;

    private int activeTextColor;
    private int activeTextAlpha;

    private int passiveBackgroundColor;
    private int passiveBackgroundAlpha;

    private int pressedBackgroundColor;

    private int pressedIconAlpha;

    private int passiveTextColor;
    private int passiveIconAlpha;

    private int secondaryActiveTextColor;
    private int secondaryActiveTextAlpha;

    private int secondaryActiveBackgroundColor;
    private int secondaryActiveBackgroundAlpha;

    private int secondaryPressedBackgroundColor;
    private int secondaryPressedAlpha;

    private int headerTextColor;
    private int headerTextAlpha;

    private int headerBackgroundColor;
    private int headerBackgroundAlpha;

    /**
     * Top-level entries; layoutItems rebuilds ringItems and ringRects from this list with the same
     * indexes, so onDraw and onTouchEvent read items.get(i) together with ringItems[i].
     */
    private List<RadialItem> items;
    private RadialItem centerItem;

    /**
     * Slice count used for the hit-test angles in onTouchEvent; layoutItems keeps it equal to
     * items.size().
     */
    private int itemCount;
    private Segment[] ringItems;
    private int innerRadius;
    private int outerRadius;
    /**
     * Main-ring slice under the finger since ACTION_DOWN; compared by identity with ringItems
     * entries, so it stops matching once layoutItems builds new Segment objects.
     */
    private Segment pressedItem;

    /**
     * Main-ring slice whose children fill the sub ring; null when no slice is selected.
     */
    private Segment selectedItem;
    private Rect[] ringRects;
    private int iconMinSize;
    private int iconMaxSize;
    private int subItemCount;
    /**
     * Rebuilt by showSubItems and again on every animateSubMenu frame, always sized to
     * subItemCount.
     */
    private Segment[] subRingItems;

    private Segment pressedSubItem;
    private Rect[] subRingRects;
    private RadialItem subMenuItem;
    /**
     * Derived once in the constructor from the default outerRadius: the sub ring starts 5 dp
     * outside the main ring and is 60 dp deep; setRingSize leaves both values alone.
     */
    private int subInnerRadius;
    private int subOuterRadius;

    /**
     * Defaults to 7 dp inside innerRadius, leaving a visible gap between the center button and the
     * main ring.
     */
    private int centerRadius;
    private int textSize;
    private int subTextSize;

    private int centerX;
    private int centerY;
    private boolean centerPressed;
    boolean centerEnabled;
    private RadialItemListener itemListener;

    /**
     * While true, onDraw paints the sub ring, uses passive colours for unselected main slices and
     * swaps the center icon.
     */
    private boolean subMenuOpen;
    /**
     * Set on release to run animateSubMenu mode 1, which shrinks the sub ring towards
     * subInnerRadius and ends with subMenuOpen false.
     */
    private boolean subMenuExpanding;
    /**
     * Set on release to run animateSubMenu mode 2, which grows the sub ring outwards from
     * subInnerRadius to its full depth.
     */
    private boolean subMenuCollapsing;

    /**
     * Animation progress in pixels, advanced by a quarter of the sub ring depth per frame and
     * reset to 0 when a run ends.
     */
    private int subMenuOffset;

    public boolean firstLayout;

    /**
     * Copied from the pressed main item on ACTION_DOWN while the sub ring is closed; when a child
     * is released it decides whether the sub ring closes after the click.
     */
    boolean selectable;
    /**
     * Cache flag for textX, textY and textBox; setCenter, setCenterText and a new centerLabel
     * clear it so the next draw recomputes the header position.
     */
    private boolean textLayoutDone;
    private String centerText;
    /**
     * Set on ACTION_DOWN when a progress-mode touch starts inside the arc's touch area; while set,
     * isInTouchArea accepts any point above the center, so a drag can leave the circle and keep
     * tracking.
     */
    boolean dismissPending;
    private String description;
    /**
     * Header text for the main item whose children are shown; animateSubMenu mode 1 sets it back
     * to null.
     */
    String centerLabel;

    //endregion

    //region CENTER TEXT DEGISKEN
    private int centerTextSize;
    /**
     * Vertical gap between the top of the outermost visible ring and the header box.
     */
    private final int textPadding = dp(8);

    private int textX;
    private int textY;
    /**
     * Measured text extent, shared by the centerText and centerLabel blocks of onDraw;
     * getTextBounds gives coordinates relative to the baseline, so top is negative and bottom is
     * the descent.
     */
    private final Rect textBounds = new Rect();
    private final RectF textBox = new RectF();

    //endregion

    //region ANIMATION DEGISKEN
    private long animationDuration;
    private RotateAnimation rotateAnimation;
    private TranslateAnimation translateAnimation;
    private AnimationSet animationSet;
    private ScaleAnimation scaleAnimation;
    //endregion

    //region PROGRESS BAR DEGISKEN

    boolean enabled;
    /**
     * Set by clearItems and reset on each ACTION_DOWN; it is checked after onRadialItemClick, so a
     * listener that clears the menu inside that callback keeps the sub ring from opening.
     */
    private boolean cleared;
    ProgressListener progressListener;
    /**
     * When true, the first main slice acts as the seek arc area: touching it never sets
     * pressedItem or reports a click, and main items with neither icon nor label draw the arc.
     */
    boolean progressMode;
    /**
     * Side length in pixels of the square bitmap the arc is drawn into; init and setRingSize
     * recompute it from the ring width and thumbRadius.
     */
    int progressBoxSize; //kutunun boyutu

    /**
     * Canvas degrees run clockwise from the positive x axis because y points down, so 180 to 360
     * is the upper half: from 9 o'clock over the top to 3 o'clock.
     */
    int startAngle = 180, sweepAngle = 180;

    /**
     * Scale of the value getProgress returns, and also the largest touch angle ACTION_MOVE
     * accepts.
     */
    float maxProgress = 180;
    /**
     * Thumb angle in degrees measured from startAngle, normally between 0 and sweepAngle.
     */
    float progressAngle = 0;

    Paint arcPaint;
    Paint progressPaint;
    Paint thumbPaint;

    Canvas bufferCanvas;
    /**
     * Off-screen target for the arc, so the CLEAR-mode circle cuts a hole only in the arc and not
     * in the slices already on the view's canvas.
     */
    Bitmap bufferBitmap = null;
    int arcWidth;

    Paint clearPaint;

    /**
     * Only init reads it, to seed progressAngle; setProgress converts its own argument straight to
     * progressAngle.
     */
    float progress;
    /**
     * Last thumb center stored by onDraw, in coordinates of the arc bitmap, whose origin is its
     * top-left corner.
     */
    float[] thumbPosition;
    int thumbRadius;
    int thumbColor;
    int progressColor;
    int arcColor;

    //endregion

    //region YAPICI & INIT

    public RadialMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        //region RENKLER

        borderColor = Color.parseColor("#CDCDCA");
        borderAlpha = 255;
        selectedAlpha = 255;

        shadowColor = context.getResources().getColor(R.color.golgeRengi);

        activeBackgroundColor = context.getResources().getColor(R.color.ada1aktifArkaColor);
        activeBackgroundAlpha = 255;

        activeTextColor = context.getResources().getColor(R.color.ada1aktifyaziColor);
        activeTextAlpha = 255;

        passiveBackgroundColor = context.getResources().getColor(R.color.ada1pasifArkaColor);
        // Dimmed values for main slices other than the selected one while the sub ring is open:
        // 230 for the fill and text, 40 for icons.
        passiveBackgroundAlpha = 230;
        passiveTextColor = context.getResources().getColor(R.color.ada1pasifTextColor);
        passiveIconAlpha = 40;

        pressedBackgroundColor = context.getResources().getColor(R.color.ada1basiliArkaColor);
        pressedIconAlpha = 150;

        secondaryActiveTextColor = context.getResources().getColor(R.color.ada2aktifyaziRengi);
        secondaryActiveTextAlpha = 255;

        secondaryActiveBackgroundColor = context.getResources().getColor(R.color.ada2aktifArkaColor);
        secondaryActiveBackgroundAlpha = 255;

        secondaryPressedBackgroundColor = context.getResources().getColor(R.color.ada2basiliArkaColor);
        secondaryPressedAlpha = 255;

        headerTextColor = context.getResources().getColor(R.color.headerTextColor);
        headerTextAlpha = 255;

        headerBackgroundColor = context.getResources().getColor(R.color.headerBackgroundColor);
        headerBackgroundAlpha = 255;

        //endregion

        // set defaults
        items = new ArrayList<RadialItem>();
        centerItem = null;

        // One-element placeholders until addItem calls layoutItems; onDraw reads items.get(i) for
        // every ringItems slot, so drawing before any item is added throws.
        itemCount = 1;
        ringItems = new Segment[1];
        innerRadius = dp(35);
        outerRadius = dp(90);
        pressedItem = null;
        selectedItem = null;
        ringRects = new Rect[1];

        iconMinSize = dp(15);
        iconMaxSize = dp(35);
        subItemCount = 1;
        subRingItems = new Segment[1];

        pressedSubItem = null;
        subRingRects = new Rect[1];
        subMenuItem = null;

        // At a density of 1 the main ring spans 35 to 90 px and the sub ring 95 to 155 px.
        subInnerRadius = outerRadius + dp(5);
        subOuterRadius = subInnerRadius + dp(60);
        // At a density of 1 this gives a 28 px button inside the 35 px inner edge.
        centerRadius = innerRadius - dp(7);
        textSize = dp(15);
        subTextSize = textSize;

        centerX = dp(120);
        centerY = dp(120);
        centerPressed = false;
        subMenuOpen = false;

        textLayoutDone = false;
        centerText = null;
        centerTextSize = textSize;

        animationDuration = 500;
        centerEnabled = true;

        subMenuExpanding = false;
        subMenuCollapsing = false;

        firstLayout = true;
        selectable = true;
        dismissPending = false;
        cleared = false;
        progressMode = false;

        // PROGRESS BAR DEGİSKENLERİ

        maxProgress = 180;
        startAngle = 180;
        sweepAngle = 180;

        // Replaces the dp(120) default with half the display size in pixels, not half the view
        // size; setCenter moves it later and reruns layoutItems.
        centerX = (int) (this.getResources().getDisplayMetrics().widthPixels / 2);
        centerY = (int) (this.getResources().getDisplayMetrics().heightPixels / 2);

        bufferBitmap = null;

        // Placeholder only; init, called below, recomputes it from the ring radii and thumbRadius.
        progressBoxSize = 50; //50*50

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // Blur radius 20 with no offset, so the shadow spreads evenly around each shape drawn with
        // this paint.
        shadowPaint.setShadowLayer(20, 0, 0, shadowColor); // yarıçap, x, y, renk olarak gölge

        // Renders this view through a software layer so the blurred shadow set on shadowPaint
        // appears on the circles drawn with it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint);

        // Load defaults from resources
        init(context, null);
        // set up observer for firstLayout
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Rebuilds the main-ring slices and icon rectangles from items and requests a redraw; with an
     * empty list it does nothing, so earlier arrays (empty after clearItems) stay.
     */
    private void layoutItems() {
        if (items.size() > 0) {
            itemCount = items.size();
            // The degree values for the Segment paths and the radian values for the label centers
            // describe the same slices: slice i is centered on 270 degrees, the top, plus i slices
            // clockwise.
            float sliceAngle = 360f / items.size();
            double startAngle = (3 * Math.PI / 2) - (Math.PI / items.size());
            double sliceRadian = ((2 * Math.PI) / items.size());

            ringItems = new Segment[itemCount];
            ringRects = new Rect[ringItems.length];

            for (int i = 0; i < ringItems.length; i++) {
                // With 3 items the slice is 120 degrees and the slices start at 210, 330 and 450,
                // which Segment wraps to 90, so their centers sit at 270 (top), 30 (lower right)
                // and 150 (lower left).
                ringItems[i] = new Segment(centerX, centerY, innerRadius, outerRadius, 270 - sliceAngle / 2 + i * sliceAngle, sliceAngle);
                double middleAngle = startAngle + ((i + 0.5) * sliceRadian);
                // Icons and labels sit on the middle radius of the ring: (90 + 35) / 2 = 62.5 px
                // from the center at a density of 1.
                float labelX = (float) (Math.cos(middleAngle) * (double) (outerRadius + innerRadius) / 2) + centerX;
                float labelY = (float) (Math.sin(middleAngle) * (double) (outerRadius + innerRadius) / 2) + centerY;

                // Items without an icon get an iconMaxSize square, which still gives label-only
                // items a center point for their text.
                int iconWidth = iconMaxSize;
                int iconHeight = iconMaxSize;
                if (items.get(i).getIcon() != 0) {
                    Drawable icon = getResources().getDrawable(items.get(i).getIcon());
                    int intrinsicHeight = icon.getIntrinsicHeight();
                    iconHeight = clampSize(intrinsicHeight, iconMinSize, iconMaxSize);
                    int intrinsicWidth = icon.getIntrinsicWidth();
                    iconWidth = clampSize(intrinsicWidth, iconMinSize, iconMaxSize);
                }

                // Centered on the label point; integer halving means an odd icon size produces a
                // rectangle one pixel smaller than the clamped size.
                ringRects[i] = new Rect((int) labelX - iconWidth / 2, (int) labelY - iconHeight / 2, (int) labelX + iconWidth / 2, (int) labelY + iconHeight / 2);
            }
            invalidate();
        }
    }

    /**
     * Centers the header text horizontally on centerX and places its descent textPadding above the
     * main ring's top edge.
     */
    private void updateCenterTextBounds() {
        textX = centerX - textBounds.width() / 2;
        textY = centerY - outerRadius - textPadding - textBounds.bottom;

        // The box is as wide as the ring unless the text is wider: with outerRadius 90 and text
        // 240 px wide, half is 120, so the box spans 123 px either side of the center.
        int boxWidth = (outerRadius >= textBounds.width()/2) ? outerRadius : textBounds.width()/2 + dp(3);
        int boxHeight = textBounds.height();

        textBox.set(
                centerX - boxWidth,
                centerY - outerRadius - textPadding - boxHeight - dp(3),
                centerX + boxWidth,
                centerY - outerRadius - textPadding + dp(3)
        );
    }

    /**
     * Builds the sub ring at full depth for the children of item and makes item the source for
     * drawing and click ids; item must have at least one child, since the integer division below
     * throws on zero.
     */
    private void showSubItems(RadialItem item) {

        subItemCount = item.getChildren().size();
        // Integer division, so with 7 children each Segment spans 51 degrees.
        float sliceAngle = 360 / subItemCount;
        double startAngle = (3 * Math.PI / 2) - (Math.PI / subItemCount);
        double sliceRadian = ((2 * Math.PI) / subItemCount);
        subRingItems = new Segment[subItemCount];
        subRingRects = new Rect[subRingItems.length];

        for (int i = 0; i < subRingItems.length; i++) {
            subRingItems[i] = new Segment(centerX, centerY, subInnerRadius, subOuterRadius, 270 - sliceAngle / 2 + i * sliceAngle, sliceAngle);
            double middleAngle = startAngle + ((i + 0.5) * sliceRadian);
            float labelX = (float) (Math.cos(middleAngle) * (double) (subOuterRadius + subInnerRadius) / 2) + centerX;
            float labelY = (float) (Math.sin(middleAngle) * (double) (subOuterRadius + subInnerRadius) / 2) + centerY;

            int iconWidth = iconMaxSize;
            int iconHeight = iconMaxSize;
            if (((RadialItem) item.getChildren().get(i)).getIcon() != 0) {
                Drawable icon = getResources().getDrawable(((RadialItem) item.getChildren().get(i)).getIcon());
                int intrinsicHeight = icon.getIntrinsicHeight();
                iconHeight = clampSize(intrinsicHeight, iconMinSize, iconMaxSize);
                int intrinsicWidth = icon.getIntrinsicWidth();
                iconWidth = clampSize(intrinsicWidth, iconMinSize, iconMaxSize);
            }

            subRingRects[i] = new Rect((int) labelX - iconWidth / 2, (int) labelY - iconHeight / 2, (int) labelX + iconWidth / 2, (int) labelY + iconHeight / 2);
        }

        subMenuItem = item;
        invalidate();
    }

    /**
     * Advances the sub ring animation by one frame; mode 1 shrinks the ring and closes it, mode 2
     * grows it from subInnerRadius, and the header box follows the moving outer edge.
     */
    private void animateSubMenu(int mode) {
        float sliceAngle = 360 / subItemCount;
        double startAngle = (3 * Math.PI / 2) - (Math.PI / subItemCount);
        double sliceRadian = ((2 * Math.PI) / subItemCount);

        subRingItems = new Segment[subItemCount];

        subRingRects = new Rect[subRingItems.length];

        // Kept true during both modes so onDraw paints the ring while it moves; only the last
        // frame of mode 1 clears it.
        subMenuOpen = true;

        // A quarter of the ring depth, giving about four frames per run: 60 / 4 = 15 px at a
        // density of 1.
        int step = (subOuterRadius - subInnerRadius) / 4;

        boolean anim_done = false;

        if (mode == 1) {
            // With subInnerRadius 95, subOuterRadius 155 and step 15, subMenuOffset goes 15, 30,
            // 45; at 45 the test 95 < 95 fails and this frame ends the run.
            if (subInnerRadius < subOuterRadius - subMenuOffset - step) {
                subMenuOffset = subMenuOffset + step;
            } else {
                subMenuExpanding = false;
                subMenuOffset = (subOuterRadius);
                anim_done = true;
            }
            // Text shrinks as the ring shrinks: with textSize 15 the frames use 12, 9 and 6 px,
            // and the reset below restores 15 once the run ends.
            int sepRate = subMenuOffset / step;
            subTextSize = textSize - (textSize / 4) * sepRate;

            for (int i = 0; i < subRingItems.length; i++) {
                subRingItems[i] = new Segment(centerX, centerY, subInnerRadius, subOuterRadius - subMenuOffset, 270 - sliceAngle / 2 + i * sliceAngle, sliceAngle);
                double middleAngle = startAngle + ((i + 0.5) * sliceRadian);
                float labelX = (float) (Math.cos(middleAngle) * (double) (subOuterRadius - subMenuOffset + subInnerRadius) / 2) + centerX;
                float labelY = (float) (Math.sin(middleAngle) * (double) (subOuterRadius - subMenuOffset + subInnerRadius) / 2) + centerY;


                int iconWidth = iconMaxSize;
                int iconHeight = iconMaxSize;
                if (((RadialItem) subMenuItem.getChildren().get(i)).getIcon() != 0) {
                    Drawable icon = getResources().getDrawable(((RadialItem) subMenuItem.getChildren().get(i)).getIcon());
                    int intrinsicHeight = icon.getIntrinsicHeight();
                    iconHeight = clampSize(intrinsicHeight, iconMinSize, iconMaxSize);
                    int intrinsicWidth = icon.getIntrinsicWidth();
                    iconWidth = clampSize(intrinsicWidth, iconMinSize, iconMaxSize);
                }
                // Keeps an icon no taller or wider than the part of the ring still showing.
                if ((subOuterRadius - subInnerRadius - subMenuOffset) < iconHeight) {
                    iconHeight = subOuterRadius - subInnerRadius - subMenuOffset;
                }
                if ((subOuterRadius - subInnerRadius - subMenuOffset) < iconWidth) {
                    iconWidth = subOuterRadius - subInnerRadius - subMenuOffset;
                }

                subRingRects[i] = new Rect((int) labelX - iconWidth / 2, (int) labelY - iconHeight / 2, (int) labelX + iconWidth / 2, (int) labelY + iconHeight / 2);
            }
            // The header follows the shrinking outer edge but never drops below the main ring.
            int offset = subOuterRadius - subMenuOffset;
            if (outerRadius > offset) {
                offset = outerRadius;
            }

            int boxWidth = (outerRadius >= textBounds.width()/2) ? outerRadius : textBounds.width()/2+dp(3);
            int boxHeight = textBounds.height();

            textBox.set(
                    centerX - boxWidth,
                    centerY - offset - textPadding - boxHeight - dp(3),
                    centerX + boxWidth,
                    centerY - offset - textPadding + dp(3)
            );

            textY = centerY - offset - textPadding - textBounds.bottom;


            // Clears the header label and reports the ring as toggled off on every frame of this
            // mode, so itemListener must be set.
            centerLabel = null;
            itemListener.onRadialToggled(false);

        } else if (mode == 2) {

            // With depth 60 and step 15, subMenuOffset goes 15, 30, 45; at 45 the test 45 + 15 <
            // 60 fails, the ring is set to its full 60 px and the run ends.
            if (subInnerRadius + (subMenuOffset + step) < subOuterRadius) {
                subMenuOffset = subMenuOffset + step;
            } else {
                subMenuCollapsing = false;
                subMenuOffset = (subOuterRadius - subInnerRadius);
                anim_done = true;
            }
            int sepRate = (subMenuOffset / step);
            // Text grows with the ring: with textSize 15 the frames use 3, 6 and 9 px before the
            // reset restores 15.
            subTextSize = (textSize / 4) * sepRate;
            for (int i = 0; i < subRingItems.length; i++) {
                subRingItems[i] = new Segment(centerX, centerY, subInnerRadius, subInnerRadius + subMenuOffset, 270 - sliceAngle / 2 + i * sliceAngle, sliceAngle);
                double middleAngle = startAngle + ((i + 0.5) * sliceRadian);
                float labelX = (float) (Math.cos(middleAngle) * (double) (subInnerRadius + subMenuOffset + subInnerRadius) / 2) + centerX;
                float labelY = (float) (Math.sin(middleAngle) * (double) (subInnerRadius + subMenuOffset + subInnerRadius) / 2) + centerY;

                int iconWidth = iconMaxSize;
                int iconHeight = iconMaxSize;
                if (((RadialItem) subMenuItem.getChildren().get(i)).getIcon() != 0) {
                    Drawable icon = getResources().getDrawable(((RadialItem) subMenuItem.getChildren().get(i)).getIcon());
                    int intrinsicHeight = icon.getIntrinsicHeight();
                    iconHeight = clampSize(intrinsicHeight, iconMinSize, iconMaxSize);
                    int intrinsicWidth = icon.getIntrinsicWidth();
                    iconWidth = clampSize(intrinsicWidth, iconMinSize, iconMaxSize);
                }
                // An icon cannot be larger than the ring depth shown so far.
                if (subMenuOffset < iconHeight) {
                    iconHeight = subMenuOffset;
                }
                if (subMenuOffset < iconWidth) {
                    iconWidth = subMenuOffset;
                }

                subRingRects[i] = new Rect((int) labelX - iconWidth / 2, (int) labelY - iconHeight / 2, (int) labelX + iconWidth / 2, (int) labelY + iconHeight / 2);
            }

            int boxWidth = (outerRadius >= textBounds.width()/2) ? outerRadius : textBounds.width()/2+dp(3);
            int boxHeight = textBounds.height();

            // The header box sits textPadding above the ring's current outer edge.
            textBox.set(
                    centerX - boxWidth,
                    centerY - (subInnerRadius + subMenuOffset) - textPadding - boxHeight - dp(3),
                    centerX + boxWidth,
                    centerY - (subInnerRadius + subMenuOffset) - textPadding + dp(3)
            );
            textY = centerY - subInnerRadius - subMenuOffset - textPadding - textBounds.bottom;


            // Reports the ring as toggled on for every frame of this mode.
            itemListener.onRadialToggled(true);
        }
        // Resets for the next run; after mode 2 the full-depth geometry built in this frame stays,
        // since no further frames rebuild it.
        if (anim_done) {
            subMenuOffset = 0;
            subTextSize = textSize;
            if (mode == 1) {
                subMenuOpen = false;
            }
        }
        // Requests the next frame; onDraw then calls back here while the expanding or collapsing
        // flag is still set.
        invalidate();
    }

    /**
     * Fades the view in from transparent over animationDuration milliseconds; a View animation
     * changes only how the view is drawn, not its layout or touch area.
     */
    private void startEntryAnimation() {
        Animation entryAnim = new AlphaAnimation(0, 1);
        // Create a rotation animation relative to the center of the view
        rotateAnimation = new RotateAnimation(0, 360, centerX, centerY);
        // Create a scaling animation relative to the center of the view
        scaleAnimation = new ScaleAnimation(0, 1, 0, 1, centerX, centerY);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        // Create a translate animation relative to the center of the view
        translateAnimation = new TranslateAnimation(0, 0, 0, 0);
        // Add all animations to a set
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(entryAnim);
        animationSet.setDuration(animationDuration);
        startAnimation(animationSet);
    }

    /**
     * Touch test for the progress arc: accepts points at or above the center within radius +
     * innerRadius, so with radius 65 and innerRadius 35 the limit is 100 px.
     */
    private boolean isInTouchArea(double x, double y, double bx, double by, double radius) {
        double rr = radius + innerRadius;

        double dx = bx - x;
        double dy = by - y;
        double d = dx * dx + dy * dy;

        // Points below the center are rejected before dismissPending is checked, so even a drag in
        // progress is cut off there.
        if (y > by) return false;
        if (dismissPending) return true;
        else return (d < rr * rr);
    }

    /**
     * Recomputes the layout of every slice on each addition and always returns true.
     */
    public boolean addItem(RadialItem item) {
        items.add(item);
        layoutItems();
        return true;
    }

    /**
     * Returns the thumb center in the arc bitmap's coordinates; xyStoke shifts the circle's center
     * from the bitmap origin to the middle of the box.
     */
    float[] getPointOnArc(float radius, float progressAngle, float xyStoke) {
        float r = radius;

        int srtA = this.startAngle;
        // Angle on the canvas circle in radians: with startAngle 180 and progressAngle 90 it is
        // 270 degrees, the top of the circle.
        double progressAngleR = (float) (((srtA + progressAngle) % 360f) * Math.PI) / 180;

        // With radius = box / 2 - thumbRadius and xyStoke = thumbRadius this is box / 2: for a 130
        // px box and a 55 px radius the point at 270 degrees is (65, 10), top center.
        float arcCentre = r + xyStoke;

        //x=xo + radius * cos(angle), 0...360 arası değer alır
        float x = (float) (arcCentre + r * Math.cos(progressAngleR));
        //y = yo + radius * sin(angle), 0...360 arası değer alır
        float y = (float) (arcCentre + r * Math.sin(progressAngleR));

        return new float[]{x, y};

    }

    /**
     * Reads arc and thumb sizes and colours from resources and builds the four paints; the
     * constructor calls it after setting innerRadius and outerRadius, which the box size depends
     * on.
     */
    public void init(Context context, AttributeSet attrs) {
        final Resources res = context.getResources();

        arcWidth = res.getDimensionPixelOffset(R.dimen.arcWidth);
        thumbRadius = res.getDimensionPixelOffset(R.dimen.thumbRadius);

        progressColor = res.getColor(R.color.progressColor);
        thumbColor = res.getColor(R.color.thumbColor);
        arcColor = res.getColor(R.color.arcColor);

        //clear paint and canvas To crop a transparent Arc
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets the covered pixels to fully transparent, which is how the arc's inner part is
        // removed in onDraw.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(arcColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);

        //Sanity check
        arcWidth = arcWidth > 75 ? 75 : arcWidth;
        thumbRadius = (arcWidth + 8) >= thumbRadius ? (arcWidth + 8) : thumbRadius;
        sweepAngle = sweepAngle > 360 ? 360 : sweepAngle;
        // Folds values above 100 into the maxProgress range; with the default progress of 0 the
        // thumb starts at the arc's start.
        progress = (progress > 100 ? (progress % maxProgress) : progress);

        float proportion = Math.abs(progress / maxProgress); //orantı
        progressAngle = (float) (sweepAngle * proportion);

        // Box size is twice the ring width plus the thumb radius, the same as setRingSize.
        progressBoxSize = (int) (((outerRadius - innerRadius) + thumbRadius) * 2);
    }

    /**
     * Fades the view out over animationDuration milliseconds and then sets it to GONE, which
     * removes it from layout and touch handling.
     */
    public void startExitAnimation() {
        Animation exitAnim = new AlphaAnimation(1, 0);
        // Create a rotation animation relative to the center of the view
        rotateAnimation = new RotateAnimation(360, 0, centerX, centerY);
        // Create a scaling animation relative to the center of the view
        scaleAnimation = new ScaleAnimation(1, 0, 1, 0, centerX, centerY);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        // Create a translate animation relative to the center of the view
        translateAnimation = new TranslateAnimation(0, 0, 0, 0);
        // Add all animations to a set
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(exitAnim);
        animationSet.setDuration(animationDuration);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animationSet);
    }


    /**
     * Paints back to front: the shadow, the main slices with their fill, icon, text or progress
     * arc, then one step of any sub ring animation, the sub ring, the center button and finally
     * the header boxes, so later shapes cover earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // One paint reused for every shape; each block sets colour before alpha because setColor
        // also overwrites the alpha.
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(3);

        // Draw the Shadow Paint
        if (!subMenuOpen) {
            // Drawn first so the ring covers it and only the blurred edge stays visible.
            canvas.drawCircle(centerX, centerY, outerRadius, shadowPaint);
        }
        // 1. Draw the super items
        for (int i = 0; i < ringItems.length; i++) {

            // The outline is stroked before the fill, so the fill covers the inner half of the 3
            // px stroke.
            Segment slice = ringItems[i];
            p.setColor(borderColor);
            p.setAlpha(borderAlpha);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawPath(slice, p);

            // Colour 0 means theme colours chosen by state; any other value is used as the fixed
            // fill whatever the state.
            if (items.get(i).getColor() == 0) { // tema

                // State order: selected with the sub ring open, unselected with it open, selected
                // with it closed, pressed, then the normal active fill.
                if (slice == selectedItem && subMenuOpen) {
                    p.setColor(pressedBackgroundColor);
                    p.setAlpha(selectedAlpha);
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawPath(slice, p);
                } else if (slice != selectedItem && subMenuOpen) {
                    p.setColor(passiveBackgroundColor);
                    p.setAlpha(passiveBackgroundAlpha);
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawPath(slice, p);
                } else if (slice == selectedItem && !subMenuOpen) {
                    p.setColor(secondaryActiveBackgroundColor);
                    p.setAlpha(selectedAlpha);
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawPath(slice, p);
                } else if (slice == pressedItem) { // basıldiysa
                    p.setColor(secondaryActiveBackgroundColor);
                    p.setAlpha(selectedAlpha);
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawPath(slice, p);
                } else {
                    p.setColor(activeBackgroundColor);
                    p.setAlpha(activeBackgroundAlpha);
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawPath(slice, p);
                }
            } else {
                p.setColor(items.get(i).getColor());//set color if not theme:0
                p.setAlpha(selectedAlpha);
                p.setStyle(Paint.Style.FILL);
                canvas.drawPath(slice, p);
            }

            Rect rect = ringRects[i];
            if (items.get(i).getIcon() != 0 && items.get(i).getLabel() != null) {
                String[] lines = items.get(i).getLabel().split("\n");

                if (slice != selectedItem && subMenuOpen) {
                    p.setAlpha(passiveBackgroundAlpha);
                    p.setColor(passiveTextColor);
                } else if (slice == selectedItem && subMenuOpen) {
                    p.setColor(secondaryActiveTextColor);
                    p.setAlpha(secondaryActiveTextAlpha);
                } else if (slice == pressedItem) {
                    p.setColor(secondaryActiveTextColor);
                    p.setAlpha(secondaryActiveTextAlpha);
                } else {
                    p.setColor(activeTextColor);
                    p.setAlpha(activeTextAlpha);
                }

                p.setStyle(Paint.Style.FILL);
                p.setTextSize(textSize);

                float size = 0;
                Rect bounds = new Rect();

                for (int l = 0; l < lines.length; l++) {
                    p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                    size += bounds.height() + 3;
                }

                Rect eImg = new Rect();
                eImg.set(rect.left, rect.top - (int) size / 2, rect.right, rect.bottom - (int) size / 2);
                float yPos = eImg.bottom;

                for (int l = 0; l < lines.length; l++) {
                    p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                    // Subtracting bounds.left and bounds.bottom when drawing puts each line's
                    // visible pixels centered on the rectangle, with their lowest pixel at yPos.
                    float xPos = (rect.centerX() - bounds.width() / 2);
                    yPos += bounds.height() + 3;
                    canvas.drawText(lines[l], xPos - bounds.left, yPos - bounds.bottom, p);

                }
                Drawable icon = getResources().getDrawable(items.get(i).getIcon());
                icon.setBounds(eImg);
                if (slice != selectedItem && subMenuOpen) {
                    icon.setAlpha(passiveIconAlpha);
                } else if (slice == selectedItem && subMenuOpen) {
                    icon.setAlpha(pressedIconAlpha);
                } else {
                    icon.setAlpha(selectedAlpha);
                }
                icon.draw(canvas);
            } else if (items.get(i).getIcon() != 0) {
                Drawable icon = getResources().getDrawable(items.get(i).getIcon());
                icon.setBounds(rect);
                if (slice != selectedItem && subMenuOpen) {
                    icon.setAlpha(passiveIconAlpha);
                } else if (slice == selectedItem && subMenuOpen) {
                    icon.setAlpha(pressedIconAlpha);
                } else {
                    icon.setAlpha(selectedAlpha);
                }
                icon.draw(canvas);
            } else if (items.get(i).getLabel() != null) {
                if (slice != selectedItem && subMenuOpen) {
                    p.setAlpha(passiveBackgroundAlpha);
                    p.setColor(passiveTextColor);
                } else if (slice == selectedItem && subMenuOpen) {
                    p.setColor(secondaryActiveTextColor);
                    p.setAlpha(secondaryActiveTextAlpha);
                } else if (slice == pressedItem) {
                    p.setColor(secondaryActiveTextColor);
                    p.setAlpha(secondaryActiveTextAlpha);
                } else {
                    p.setColor(activeTextColor);
                    p.setAlpha(activeTextAlpha);
                }

                p.setStyle(Paint.Style.FILL);
                p.setTextSize(textSize);

                String[] lines = items.get(i).getLabel().split("\n");

                float size = 0;
                Rect bounds = new Rect();
                for (int l = 0; l < lines.length; l++) {
                    p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                    size += bounds.height() + 3;
                }

                // Label only: the text block is centered vertically on the rectangle; two 12 px
                // lines start at centerY - 15.
                float yPos = (float) (rect.centerY() - size / 2.0);
                for (int l = 0; l < lines.length; l++) {
                    p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                    float xPos = (rect.centerX() - bounds.width() / 2);
                    yPos += bounds.height() + 3;
                    canvas.drawText(lines[l], xPos - bounds.left, yPos - bounds.bottom, p);
                }
            } else if (progressMode){ // Progress bar ve centercsircle en üste gelecek şekilde ring varsa yeni canvas
                int padding = (int) thumbRadius;
                // Inset by thumbRadius so a thumb on the arc's outer edge still fits inside the
                // bitmap.
                RectF rectF = new RectF(padding, padding, progressBoxSize - padding, progressBoxSize - padding);

                int progressRadius = progressBoxSize / 2 - thumbRadius; //progress bar ve kaldırılacak halkanın yarıçapı
                // Radius of the transparent hole: with a 130 px box and a 10 px thumb the arc
                // radius is 55, and with arcWidth 20 the hole radius is 35, leaving a 20 px band.
                int diff = progressRadius - arcWidth; // arkaplan arc ve sildirme halkasının yarıçaplarının farkı

                //Create separate bitmap to draw the arc and clear its inner part with CLEAR mode.
                bufferBitmap = Bitmap.createBitmap(progressBoxSize, progressBoxSize, Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(bufferBitmap);
                //full arc for background and
                bufferCanvas.drawArc(rectF, startAngle, sweepAngle, true, arcPaint);
                // partial to show progress
                bufferCanvas.drawArc(rectF, startAngle, progressAngle, true, progressPaint);
                //clear inner circle from arc to create stroke
                bufferCanvas.drawCircle(progressBoxSize / 2, progressBoxSize / 2, diff, clearPaint);

                // The thumb is drawn into the bitmap after the hole is cut, so it is not cleared.
                float[] thumbPos = getPointOnArc(progressRadius, progressAngle, thumbRadius);
                thumbPosition = thumbPos;
                bufferCanvas.drawCircle(thumbPos[0], thumbPos[1], thumbRadius, thumbPaint);

                // The box is centered on the menu center, so the arc lines up with the main ring.
                canvas.drawBitmap(bufferBitmap, centerX - progressBoxSize / 2, (centerY - progressBoxSize / 2), null);
            }
        }
        // Advances the animation between the main ring and the sub ring, so the sub ring drawn
        // below already uses the geometry just built.
        if (subMenuExpanding) {
            animateSubMenu(1);
        } else if (subMenuCollapsing) {
            animateSubMenu(2);
        }
        // 2. Draw the sub items
        if (subMenuOpen) {
            // Sub slices use only the pressed and active fills, and their icons always draw at
            // full opacity.
            for (int i = 0; i < subRingItems.length; i++) {
                Segment slice = subRingItems[i];
                p.setColor(borderColor);
                p.setAlpha(borderAlpha);
                p.setStyle(Paint.Style.STROKE);
                canvas.drawPath(slice, p);

                if (slice == pressedSubItem) {
                    p.setColor(secondaryPressedBackgroundColor);
                    p.setAlpha(secondaryPressedAlpha);
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawPath(slice, p);
                } else {
                    p.setColor(secondaryActiveBackgroundColor);
                    p.setAlpha(secondaryActiveBackgroundAlpha);
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawPath(slice, p);
                }

                Rect rect = subRingRects[i];

                // Same icon-and-label layout as the main ring, but text uses subTextSize, which
                // shrinks and grows with the animation.
                if (((RadialItem) subMenuItem.getChildren().get(i)).getIcon() != 0 && ((RadialItem) subMenuItem.getChildren().get(i)).getLabel() != null) {
                    String[] lines = ((RadialItem) subMenuItem.getChildren().get(i)).getLabel().split("\n");

                    p.setColor(secondaryActiveTextColor);
                    p.setAlpha(secondaryActiveTextAlpha);
                    p.setStyle(Paint.Style.FILL);
                    p.setTextSize(subTextSize);

                    float size = 0;
                    Rect bounds = new Rect();

                    for (int l = 0; l < lines.length; l++) {
                        p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                        size += bounds.height() + 3;
                    }

                    Rect eImg = new Rect();
                    eImg.set(rect.left, rect.top - (int) size / 2, rect.right, rect.bottom - (int) size / 2);
                    float yPos = eImg.bottom;
                    for (int l = 0; l < lines.length; l++) {
                        p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                        float xPos = (rect.centerX() - bounds.width() / 2);
                        yPos += bounds.height() + 3;
                        canvas.drawText(lines[l], xPos - bounds.left, yPos - bounds.bottom, p);
                    }

                    Drawable icon = getResources().getDrawable(((RadialItem) subMenuItem.getChildren().get(i)).getIcon());
                    icon.setBounds(eImg);
                    icon.setAlpha(selectedAlpha);
                    icon.draw(canvas);

                } else if (((RadialItem) subMenuItem.getChildren().get(i)).getIcon() != 0) {
                    Drawable icon = getResources().getDrawable(((RadialItem) subMenuItem.getChildren().get(i)).getIcon());
                    icon.setBounds(rect);
                    icon.setAlpha(selectedAlpha);
                    icon.draw(canvas);
                } else {
                    p.setColor(secondaryActiveTextColor);
                    p.setAlpha(secondaryActiveTextAlpha);
                    p.setStyle(Paint.Style.FILL);
                    p.setTextSize(subTextSize);
                    String[] lines = ((RadialItem) subMenuItem.getChildren().get(i)).getLabel().split("\n");

                    float size = 0;
                    Rect bounds = new Rect();
                    for (int l = 0; l < lines.length; l++) {
                        p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                        size += bounds.height() + 3;
                    }

                    float yPos = (float) (rect.centerY() - size / 2.0);
                    for (int l = 0; l < lines.length; l++) {
                        p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                        float xPos = (rect.centerX() - bounds.width() / 2);
                        yPos += bounds.height() + 3;
                        canvas.drawText(lines[l], xPos - bounds.left, yPos - bounds.bottom, p);
                    }
                }
            }
        }

        // Draw the center circle
        p.setColor(borderColor);
        p.setAlpha(borderAlpha);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, centerRadius, p);

        // The shadow is drawn over the sub ring, just behind the center button.
        if (subMenuOpen) {
            canvas.drawCircle(centerX, centerY, centerRadius, shadowPaint);
        }

        if (centerPressed) {

            p.setColor(secondaryPressedBackgroundColor);
            p.setAlpha(secondaryPressedAlpha);
            p.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, centerRadius, p);

        } else {

            p.setColor(activeBackgroundColor);
            p.setAlpha(activeBackgroundAlpha);
            p.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, centerRadius, p);
        }

        // centerItem must be set before the first draw; this and the branches below dereference it
        // without a null check.
        if (centerItem.getIcon() != 0 && centerItem.getLabel() != null) {
            String[] lines = centerItem.getLabel().split("\n");

            p.setColor(activeTextColor);
            p.setAlpha(activeTextAlpha);
            p.setStyle(Paint.Style.FILL);
            p.setTextSize(textSize);
            Rect bounds = new Rect();
            Rect rectEImg = new Rect();
            Drawable icon = getResources().getDrawable(centerItem.getIcon());
            int intrinsicHeight = icon.getIntrinsicHeight();
            int iconHeight = clampSize(intrinsicHeight, iconMinSize, iconMaxSize);
            int intrinsicWidth = icon.getIntrinsicWidth();
            int iconWidth = clampSize(intrinsicWidth, iconMinSize, iconMaxSize);
            rectEImg.set(centerX - iconWidth / 2, centerY - iconHeight / 2, centerX + iconWidth / 2, centerY + iconHeight / 2);
            float size = 0;
            for (int l = 0; l < lines.length; l++) {
                p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                size += bounds.height() + 3;
            }

            rectEImg.set(rectEImg.left, rectEImg.top - (int) size / 2, rectEImg.right, rectEImg.bottom - (int) size / 2);

            float yPos = rectEImg.bottom;

            for (int l = 0; l < lines.length; l++) {
                p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                float xPos = centerX - bounds.width() / 2;
                yPos += bounds.height() + 3;
                canvas.drawText(lines[l], xPos - bounds.left, yPos - bounds.bottom, p);
            }
            icon.setBounds(rectEImg);
            icon.setAlpha(selectedAlpha);
            icon.draw(canvas);
        } else if (centerItem.getIcon() != 0) {
            Rect bounds = new Rect();
            // Icon-only center items show the ic_geri drawable while the sub ring is open; the
            // icon-and-label case above keeps its own icon.
            Drawable icon = getResources().getDrawable(subMenuOpen ? R.drawable.ic_geri : centerItem.getIcon());
            int intrinsicHeight = icon.getIntrinsicHeight();
            int iconHeight = clampSize(intrinsicHeight, iconMinSize, iconMaxSize);
            int intrinsicWidth = icon.getIntrinsicWidth();
            int iconWidth = clampSize(intrinsicWidth, iconMinSize, iconMaxSize);
            bounds.set(centerX - iconWidth / 2, centerY - iconHeight / 2, centerX + iconWidth / 2, centerY + iconHeight / 2);
            icon.setBounds(bounds);
            icon.setAlpha(selectedAlpha);
            icon.draw(canvas);
        } else {
            p.setColor(activeTextColor);
            p.setAlpha(activeTextAlpha);
            p.setStyle(Paint.Style.FILL);
            p.setTextSize(textSize);

            // With no icon the center item must have a label.
            String[] lines = centerItem.getLabel().split("\n");

            float size = 0;
            Rect bounds = new Rect();
            for (int l = 0; l < lines.length; l++) {
                p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                size += bounds.height() + 3;
            }

            float yPos = (float) (centerY - size / 2.0);
            for (int l = 0; l < lines.length; l++) {
                p.getTextBounds(lines[l], 0, lines[l].length(), bounds);
                float xPos = (centerX - bounds.width() / 2);
                yPos += bounds.height() + 3;
                canvas.drawText(lines[l], xPos - bounds.left, yPos - bounds.bottom, p);
            }
        }
        // Header text: an outlined rounded box in the header colours with the text on top.
        if (centerText != null) {

            p.setTextSize(centerTextSize);
            p.getTextBounds(centerText, 0, centerText.length(), textBounds);

            // Update position cache on first use or after reload
            if (!textLayoutDone) {
                updateCenterTextBounds();
                textLayoutDone = true;
            }

            p.setColor(borderColor);
            p.setAlpha(borderAlpha);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(textBox, dp(5), dp(5), p);

            p.setColor(headerBackgroundColor);
            p.setAlpha(headerBackgroundAlpha);
            p.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(textBox, dp(5), dp(5), p);

            p.setColor(headerTextColor);
            p.setAlpha(headerTextAlpha);
            p.setStyle(Paint.Style.FILL);
            p.setTextSize(centerTextSize);
            canvas.drawText(centerText, textX, textY, p);

        }

        // Draw center label if exists
        if (centerLabel != null) {


            // Fixed 20 dp size; this local hides the textSize field for the rest of the block.
            int textSize = dp(20); // sabit bir değer
            p.setTextSize(textSize);

            p.getTextBounds(centerLabel, 0, centerLabel.length(), textBounds);


            // Update position cache on first use or after reload
            if (!textLayoutDone) {
                // The position cache is shared with centerText; whichever block runs first after
                // textLayoutDone is cleared fixes textX, textY and textBox for both.
                updateCenterTextBounds();
                textLayoutDone = true;
            }

            p.setColor(borderColor);
            p.setAlpha(borderAlpha);
            p.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(textBox, dp(5), dp(5), p);

            p.setColor(headerBackgroundColor);
            p.setAlpha(headerBackgroundAlpha);
            p.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(textBox, dp(5), dp(5), p);

            p.setColor(headerTextColor);
            p.setAlpha(headerTextAlpha);
            p.setStyle(Paint.Style.FILL);
            p.setTextSize(textSize);
            canvas.drawText(centerLabel, textX, textY, p);
        }
    }

    /**
     * Starts the entry fade once, on the first layout pass in which the view is visible.
     */
    @Override
    public void onGlobalLayout() {
        if (getVisibility() == View.VISIBLE && firstLayout) {
            firstLayout = false;
            startEntryAnimation();
        }
    }

    //region ACİ HESAPLAMA

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Handles one gesture: ACTION_DOWN records what is under the finger, ACTION_UP acts only
        // if the release is still on the same target, and ACTION_MOVE is used only to drag the
        // progress thumb.
        int action = e.getAction();
        int x = (int) e.getX();
        int y = (int) e.getY();

        //seekbar için açı hesaplama dokunulan yer açı hesaplama

        float touchAngle = 0.0f;

        if (progressMode) {
            // Angle from startAngle: with startAngle 180, a touch straight above the center gives
            // -90 + 360 = 270, so 90; straight left gives 0; straight right gives 0 + 360 - 180 =
            // 180.
            touchAngle = (float) (Math.toDegrees(Math.atan2(y - centerY, x - centerX)) + 360.0) % 360f;
            touchAngle = (touchAngle >= startAngle) ? touchAngle : touchAngle + 360f;
            touchAngle = (touchAngle - startAngle);
        }

        //region dokunma hareket bırakma
        // * 1. BASMA
        // * 2.MENUDE SURUKLEME
        // * 3. BIRAKMA
        if (action == MotionEvent.ACTION_DOWN) {
            cleared = false;
            centerPressed = false;
            // Hit test uses the same slice angles as layoutItems, starting half a slice before the
            // top.
            for (int i = 0; i < ringItems.length; i++) {
                Segment item = ringItems[i];
                double sliceRadian = ((2 * Math.PI) / itemCount);
                double startAngle = (3 * Math.PI / 2) - (sliceRadian / 2);
                if (isPointInSector(x, y, centerX, centerY, innerRadius, outerRadius, startAngle + i * sliceRadian, sliceRadian)) {
                    // In progress mode the first slice is the arc, so it never becomes pressed;
                    // its touches go to the arc handling.
                    if (!(progressMode && i == 0)) pressedItem = item;
                    // A press while the sub ring is open leaves the value from the main item that
                    // opened it.
                    if (!subMenuOpen) selectable = items.get(i).isSelectable();
                    break;
                }
            }
            // Tests the full sub ring radii, whatever the animation is currently showing.
            if (subMenuOpen) {
                for (int i = 0; i < subRingItems.length; i++) {
                    Segment item = subRingItems[i];
                    double sliceRadian = ((2 * Math.PI) / subItemCount);
                    double startAngle = (3 * Math.PI / 2) - (sliceRadian / 2);
                    if (isPointInSector(x, y, centerX, centerY, subInnerRadius, subOuterRadius, startAngle + i * sliceRadian, sliceRadian)) {
                        pressedSubItem = item;
                        break;
                    }
                }
            }

            // CENTER İTEM PRESSED

            if (!(centerPressed = isInsideCircle(x, y, centerX, centerY, centerRadius))) {//if touch is not in the inner circle,
                // centerPressed is assigned in the enclosing condition; a thumb drag starts only
                // when the touch misses the center button, the arc is enabled and the point lies
                // in the upper-half touch area.
                if (progressMode) { if (enabled && isInTouchArea(x, y, centerX, centerY, progressBoxSize / 2)) {//if click into outer circle
                    dismissPending = true;
                    if (progressListener != null) progressListener.onStartTrackingTouch(this);
                } }
            }

        } else if (action == MotionEvent.ACTION_UP) {
            // Stays 0 when no main slice was released, so the progress handling below also runs
            // for releases away from the slices.
            int clickedSuperItem = 0;
            if (centerPressed) {
                if (isInsideCircle(x, y, centerX, centerY, centerRadius)) {
                    // With the sub ring open the center closes it through animateSubMenu mode 1
                    // and reports onRadialOpened; otherwise it reports a plain click.
                    if (subMenuOpen) {
                        selectedItem = null;
                        subMenuExpanding = true;
                        itemListener.onRadialOpened(centerItem.getId());
                    } else {
                        itemListener.onRadialItemClick(centerItem.getId());
                    }
                }
                pressedItem = null;
            } else if (pressedSubItem != null) {
                // A child counts only if the finger is released inside the same child slice it
                // pressed.
                for (int i = 0; i < subRingItems.length; i++) {
                    Segment item = subRingItems[i];
                    if (item == pressedSubItem) {
                        double sliceRadian = ((2 * Math.PI) / subItemCount);
                        double startAngle = (3 * Math.PI / 2) - (sliceRadian / 2);
                        if (isPointInSector(x, y, centerX, centerY, subInnerRadius, subOuterRadius, startAngle + i * sliceRadian, sliceRadian)) {
                            // Selectable parents close the sub ring after a child click; others
                            // keep it open.
                            if (selectable) {
                                subMenuExpanding = true;
                                selectedItem = null;
                                // pressedItem==null (basmayı bırakalım)
                                pressedItem = null;
                            }
                            // The child's id is reported whether or not the ring closes.
                            itemListener.onRadialItemClick(((RadialItem) subMenuItem.getChildren().get(i)).getId());
                        }
                    }
                }
            } else if (pressedItem != null) {

                // A main item counts only if the finger is released inside the same slice it
                // pressed.
                for (int i = 0; i < ringItems.length; i++) {
                    Segment item = ringItems[i];
                    if (item == pressedItem) {
                        double sliceRadian = ((2 * Math.PI) / itemCount);
                        double startAngle = (3 * Math.PI / 2) - (sliceRadian / 2);
                        if (isPointInSector(x, y, centerX, centerY, innerRadius, outerRadius, startAngle + i * sliceRadian, sliceRadian)) {
                            // Releasing any main slice while one is selected closes the sub ring
                            // instead of clicking it.
                            if (selectedItem != null) {
                                selectedItem = null;
                                subMenuExpanding = true;
                            } else {
                                //If the item has sub items and a title, push the title to the center label
                                if (items.get(i).getChildren() != null && items.get(i).getTitle() != null) {
                                    // Only items with both children and a title set the header
                                    // label; the cache flag is cleared so the next draw positions
                                    // it.
                                    centerLabel = items.get(i).getTitle();
                                    textLayoutDone = false;
                                }
                                // The second argument tells the listener whether the item has
                                // children.
                                if (!(progressMode && i == 0)) {
                                    itemListener.onRadialItemClick(items.get(i).getId(), items.get(i).getChildren() != null);

                                }
                                // Children open through animateSubMenu mode 2; without children,
                                // or after clearItems ran in the callback, the sub ring is marked
                                // closed.
                                if (!cleared && items.get(i).getChildren() != null) {
                                    showSubItems(items.get(i));
                                    selectedItem = item;
                                    subMenuCollapsing = true;
                                } else {
                                    subMenuOpen = false;
                                }
                            }
                        }
                        // Cleared even when the finger left the slice, which cancels that press.
                        pressedItem = null;
                        clickedSuperItem = i;
                    }
                }
            } else {
                // A release that started on nothing dismisses the menu, except in progress mode.
                if (!progressMode) {
                    itemListener.onRadialDismissed();
                }
            }

            // PROGRESS ACTION UP
            //* seekbar olayı aşağıda bırakma durumunda.
            if (progressMode && clickedSuperItem == 0 && enabled && dismissPending) { // 0-> işaretlenen supersync ilk sycm ise
                // Releasing outside the touch area ends the drag without moving the thumb.
                if (!isInTouchArea(x, y, centerX, centerY, progressBoxSize / 2)) {//if click outside circle
                    if (progressListener != null)
                        progressListener.onStopTrackingTouch(this);
                    // Returning here skips the invalidate at the end of onTouchEvent.
                    centerPressed = false;
                    dismissPending = false;
                    pressedSubItem = null;
                    return false;
                }
                // The touch area admits only points at or above the center, so with startAngle 180
                // this angle lies between 0 and 180.
                progressAngle = touchAngle;
                if (progressListener != null)
                    progressListener.onStopTrackingTouch(this);
            }

            // Per-gesture state is reset on every release that reaches here.
            centerPressed = false;
            dismissPending = false;
            pressedSubItem = null;
        } else if (progressMode && action == MotionEvent.ACTION_MOVE && !centerPressed && enabled) { // DAİRE HAREKET
            // Moves outside the area are ignored and not redrawn.
            if (!isInTouchArea(x, y, centerX, centerY, progressBoxSize / 2)) return false;
            // Angles beyond maxProgress keep the previous thumb position.
            progressAngle = touchAngle > maxProgress ? progressAngle : touchAngle;

            DebugLog.logDebug("açı", progressAngle + "");
            if (progressListener != null)
                progressListener.onProgressChanged(this, getProgress());
        }
        //endregion

        invalidate();
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    //endregion

    public boolean setCenterItem(RadialItem item) {
        // Stores the item without a redraw; onDraw needs it set before the first draw.
        centerItem = item;
        centerEnabled = item.isEnabled();
        return true;
    }

    /**
     * Moves the main ring and the header; the sub ring is rebuilt at the new center only on the
     * next showSubItems or animation frame.
     */
    public void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
        textLayoutDone = false;
        layoutItems();
    }

    /**
     * Size is in dp; the description is reset to an empty string.
     */
    public void setCenterText(String text, int size) {
        centerText = text;
        centerTextSize = dp(size);
        textLayoutDone = false;
        description = "";
    }

    public void setCenterTextWithDescription(String text, int size, String desc) {
        centerText = text;
        centerTextSize = dp(size);
        textLayoutDone = false;
        description = desc;
    }


    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    /**
     * The 75 px cap and the thumb minimum from init are not applied here.
     */
    public void setArcWidth(int width) {
        arcWidth = width;
        invalidate();
    }

    /**
     * Size is in dp; layoutItems only requests the redraw, and only when items exist.
     */
    public void setCenterCircleRadius(int radius) {
        centerRadius = dp(radius);
        layoutItems();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * Also moves the zero point of touch angles, since onTouchEvent measures from startAngle.
     */
    public void setStartAngle(int angle) {
        startAngle = angle;
        invalidate();
    }

    public void setSweepAngle(int angle) {
        sweepAngle = angle > 360 ? 360 : angle;
        invalidate();
    }

    /**
     * Takes dp values through dp(); no redraw is requested, so the new size shows on the next
     * draw.
     */
    public void setTextSize(int sizeInSp) {
        textSize = dp(sizeInSp);
        subTextSize = textSize;
    }

    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    /**
     * Used for the thumb, the bitmap inset and the next box size computed by setRingSize.
     */
    public void setThumbRadius(int radius) {
        thumbRadius = radius;
        invalidate();
    }

    /**
     * Sizes are in dp; main-ring rectangles are rebuilt now, sub-ring ones on the next
     * showSubItems or animation frame.
     */
    public void setIconSize(int min, int max) {
        iconMinSize = dp(min);
        iconMaxSize = dp(max);
        layoutItems();
    }

    /**
     * Recomputes the arc box like init but leaves the sub ring radii and centerRadius at their
     * constructor values.
     */
    public void setRingSize(int inner, int outer) {
        innerRadius = dp(inner);
        outerRadius = dp(outer);
        progressBoxSize = (int) (((outerRadius - innerRadius) + thumbRadius) * 2);
        layoutItems();
    }

    //endregion

    public void setProgress(float progress, boolean enabled) {
        // Switches between the active and passive progress and thumb colours before setting the
        // angle.
        this.enabled = enabled;
        if (enabled) {
            setProgressColor(ContextCompat.getColor(getContext(), R.color.progressColor));
            setThumbColor(ContextCompat.getColor(getContext(), R.color.thumbColor));
        } else {
            setProgressColor(ContextCompat.getColor(getContext(), R.color.progressColorPasif));
            setThumbColor(ContextCompat.getColor(getContext(), R.color.thumbColorPasif));
        }

        // Maps a 0 to 100 value onto the sweep: 50 becomes 90 of 180, a proportion of 0.5, so 90
        // degrees with the default sweep.
        float proggs = progress * 180 / 100;
        float proportion = (proggs / maxProgress); //orantı

        float new_angle = (sweepAngle * proportion);
        progressAngle = new_angle;

        // Out-of-range angles are stored but no redraw is requested.
        if (progressAngle <= sweepAngle && progressAngle >= 0) {
            invalidate();
        }
    }

    public boolean clearItems() {
        // Also drops any press in progress and marks cleared, which stops a sub ring from opening
        // for the released item; always returns true.
        cleared = true;
        centerPressed = false;
        pressedItem = null;
        pressedSubItem = null;
        items.clear();
        ringItems = new Segment[0];
        ringRects = new Rect[0];
        layoutItems();
        invalidate();
        return true;
    }

    /**
     * Clamp a value to a certain range. If the value is between the range then
     * return it. If it is smaller than the smallest range return the smallest,
     * otherwise return the largest.
     *
     * @param pValue the number to clamp.
     * @param pMin   the left (smaller) range value.
     * @param pMax   the right (larger) range value.
     * @return the clamped value.
     */
    private int clampSize(int pValue, int pMin, int pMax) {
        // With min 15 and max 35: 48 gives 35, 10 gives 15, 20 gives 20.
        return pValue <= pMin ? pMin : pValue > pMax ? pMax : pValue;
    }

    /**
     * Tests whether a point lies in a ring slice given in radians: the angle is normalised to 0 to
     * 2 pi and the distance must lie strictly between the two radii.
     */
    private boolean isPointInSector(double x, double y, float centerX, float centerY, int innerRadius, int outerRadius, double startAngle, double sliceRadian) {
        double dx = x - centerX;
        double dy = y - centerY;
        double theta = Math.atan2(dy, dx);
        if (theta < 0)
            theta += 2 * Math.PI;
        // Wraps the start back once; with 4 items, slice 2 starts at 5 pi / 4 + pi = 9 pi / 4,
        // which becomes pi / 4.
        startAngle = (startAngle >= (2 * Math.PI)) ? startAngle - (2 * Math.PI) : startAngle;

        // The second clause covers slices that cross angle 0: with 4 items, slice 1 runs from 7 pi
        // / 4 to 9 pi / 4, and a touch at 0.1 rad passes as 0.1 + 2 pi.
        if ((theta >= startAngle && theta <= startAngle + sliceRadian) || (theta + 2 * Math.PI) >= startAngle && theta + 2 * Math.PI <= startAngle + sliceRadian) {
            double distanceSquared = dx * dx + dy * dy;
            // Points exactly on either edge are excluded.
            if (distanceSquared < outerRadius * outerRadius && distanceSquared > innerRadius * innerRadius) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strict test, so a point exactly on the circle is outside.
     */
    private boolean isInsideCircle(double x, double y, double centerX, double centerY, double detRadius) {
        double dx = centerX - x;
        double dy = centerY - y;
        double distanceSquared = dx * dx + dy * dy;
        return distanceSquared < detRadius * detRadius;
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, dp(35) is 52.5 + 0.5, truncated to 53.
     */
    private int dp(int pixels) {
        return (int) (pixels * density + 0.5f);
    }

    public int getArcWidth() {
        return arcWidth;
    }

    // The number of degrees the arc is offset from zero. By default we want it start at 9 o'clock (180 on the unit circle).
    public int getStartAngle() {
        return startAngle;
    }

    // The number of degrees the arc should sweep.
    public int getSweepAngle() {
        return sweepAngle;
    }

    // Progress value derived from the current progress angle.
    public float getProgress() {
        // Reported on the maxProgress scale: a 90 degree angle on a 180 degree sweep gives 90,
        // while setProgress(50) also produces a 90 degree angle.
        return maxProgress * (progressAngle / sweepAngle);
    }

    // Returns the description set together with the center text.
    public String getDescription() {
        return description;
    }

    /**
     * In milliseconds; used by the next entry or exit animation.
     */
    public void setAnimationSpeed(long duration) {
        animationDuration = duration;
    }

    /**
     * Sets up a an onRadialMenuItemClickListener so you can be notified when certain events occur.
     */
    public void setOnRadialMenuItemClick(RadialItemListener radialItemClickListener) {
        // Must be set before any release that reaches a listener call and before a sub ring
        // animation runs, since those calls have no null check.
        itemListener = radialItemClickListener;
    }

    // A callback that will be invoked for some of the same system gestures
    // found in ProgressBar
    public static interface ProgressListener {

        // Notification that the progress level has changed.
        void onProgressChanged(RadialMenu seekArc, float progress);

        // Notification that the user has started a touch gesture. Clients may want
        // to do this to disable advancing the seekbar.
        void onStartTrackingTouch(RadialMenu seekArc);

        // Notification that the user has finished a touch gesture. Clients may want
        // to do this to re-enable advancing the seekbar.
        void onStopTrackingTouch(RadialMenu seekArc);
    }

    /**
     * Sets a listener to receive notifications of changes to the SeekArc's
     * progress level. Also provides notifications of when the user starts and
     * stops a touch gesture within the SeekArc.
     *
     * @param l The seek bar notification listener
     */
    public void setOnSeekArcChangeListener(ProgressListener l) {
        progressListener = l;
    }

    /**
     * Switches progress mode without rebuilding or redrawing anything.
     */
    public void setProgresliMenu(boolean p) {
        progressMode = p;
    }

    /**
     * Closed path for one ring slice between two radii; it keeps its own copies of center, radii
     * and angles, which hide the outer fields of the same names.
     */
    public class Segment extends Path {

        private int centerX;
        private int centerY;
        private int outerRadius;
        private int innerRadius;
        private float startAngle;
        private float sweepAngle;

        private Segment(int centerX, int centerY, int innerRadius, int outerRadius, float startAngle, float sweepAngle) {
            // Wraps once, so 450 becomes 90; angles of 720 or more would stay above 360.
            if (startAngle >= 360f) startAngle -= 360f;

            this.centerX = centerX;
            this.centerY = centerY;
            this.outerRadius = outerRadius;
            this.innerRadius = innerRadius;
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
            buildPath();
        }

        /**
         * Traces the outer arc clockwise, then the inner arc back the other way; arcTo joins them
         * with straight lines and close() seals the slice, giving a ring sector that can be filled
         * or stroked.
         */
        private void buildPath() {
            RectF outer = new RectF();
            RectF inner = new RectF();
            outer.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
            inner.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);

            reset();
            arcTo(outer, startAngle, sweepAngle);
            arcTo(inner, startAngle + sweepAngle, -sweepAngle);
            close();
        }

    }
}
