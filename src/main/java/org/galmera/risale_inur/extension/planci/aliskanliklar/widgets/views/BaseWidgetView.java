/*
 * A rounded, shadowed card background for habit widget views, drawn from theme attributes. A
 * subclass supplies its inner layout through getInnerLayoutId(), which is inflated into this frame
 * before anything else happens. The theme's shadow alpha is then read into a field.
 * applyBackground() then builds an inset rounded-rectangle drawable whose paint carries the
 * shadow, the card color and the background alpha. It sets that drawable on the child with id
 * frame, if the layout has one.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.widgets.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.Arrays;

import utils.DimenUtils;
import utils.ThemeAttrs;

import org.galmera.risale_inur.R;

public abstract class BaseWidgetView extends FrameLayout {

    protected InsetDrawable insetDrawable;
    protected Paint paint;
    protected ViewGroup frame;
    private ThemeAttrs themeHelper;

    /**
     * A 0–255 alpha for the shadow color. It is set from the theme in init() and can be overridden
     * by setShadowAlpha().
     */
    private int shadowAlpha;

    public BaseWidgetView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflation must come first, because applyBackground() looks up R.id.frame inside the
        // inflated layout. This call runs from the base constructor, so getInnerLayoutId() must
        // not depend on subclass fields, which are still unset at that point.
        inflate(getContext(), getInnerLayoutId(), this);
        themeHelper = new ThemeAttrs(getContext());
        // The theme float is scaled to a 0–255 alpha and truncated. For example, 0.5 becomes (int)
        // 127.5 = 127.
        shadowAlpha = (int) (255 * themeHelper.resolveFloat(R.attr.widgetShadowAlpha));
        applyBackground();
    }

    protected void applyBackground() {
        Context context = getContext();
        // The theme's background alpha is scaled the same way, 0–1 to 0–255. It is applied after
        // the color further down.
        int backgroundAlpha = (int) (255 * themeHelper.resolveFloat(R.attr.widgetBackgroundAlpha));
        int shadowDx = (int) DimenUtils.dpToPixels(context, 2);
        int shadowDy = (int) DimenUtils.dpToPixels(context, 1);
        // The shadow is black with the stored alpha. This local shadows the field of the same
        // name.
        int shadowAlpha = Color.argb(this.shadowAlpha, 0, 0, 0);
        float radius = DimenUtils.dpToPixels(context, 5);

        // RoundRectShape takes an x and a y radius for each of the four corners. Filling all eight
        // gives every corner the same 5dp rounding.
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        RoundRectShape rr = new RoundRectShape(radii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        // The insets leave room for the shadow, which is offset down and right. With shadowDx = 2
        // and shadowDy = 1 at density 1, left and top get max(2 − 1, 0) = 1px, while right and
        // bottom get 2 + 1 = 3px.
        int insetLeftTop = Math.max(shadowDx - shadowDy, 0);
        int insetRightBottom = shadowDx + shadowDy;
        insetDrawable = new InsetDrawable(drawable, insetLeftTop, insetLeftTop, insetRightBottom, insetRightBottom);
        paint = drawable.getPaint();
        // The blur radius is shadowDx, and both offsets are shadowDy.
        paint.setShadowLayer(shadowDx, shadowDy, shadowDy, shadowAlpha);
        paint.setColor(themeHelper.resolveColor(R.attr.cardBackgroundColor));
        // setColor also sets the paint's alpha from the color, so the background alpha has to be
        // applied after it to take effect.
        paint.setAlpha(backgroundAlpha);
        frame = findViewById(R.id.frame);
        // If the subclass layout has no view with id frame, no background is applied at all.
        if (null != frame) {
            frame.setBackgroundDrawable(insetDrawable);
        }
    }

    protected abstract Integer getInnerLayoutId();

    /**
     * This only stores the value. It shows up only when applyBackground() runs again and builds a
     * new paint.
     */
    public void setShadowAlpha(int shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
    }
}
