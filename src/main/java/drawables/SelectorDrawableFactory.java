/*
 * Builds a pressed/normal background selector from a ButtonSpec: it loads one gradient shape,
 * copies it for the pressed state, tints both, and rounds their corners when a radius is given.
 */
package drawables;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import buttons.ButtonSpec;
import resolvers.DrawableResolver;
import tinting.DrawableColorizer;

public class SelectorDrawableFactory {
    private ButtonSpec spec;

    public SelectorDrawableFactory(ButtonSpec spec) {
        this.spec = spec;
    }

    public StateListDrawable createStateDrawable(Context context) {
        StateListDrawable listDrawable = new StateListDrawable();
        // The loaded drawable is mutated so tinting it leaves other users of the resource alone;
        // the resource must be a GradientDrawable or the cast fails.
        GradientDrawable drawable = (GradientDrawable) DrawableResolver.getDrawable
                (context, spec.getBackgroundRes()).mutate();
        GradientDrawable pressDrawable = (GradientDrawable) drawable.getConstantState().newDrawable().mutate();
        DrawableColorizer.applyColor(spec.getColor(), context, drawable);
        // Without a pressed color, the pressed copy gets the normal color, so pressing shows no
        // change.
        if (spec.getPressedColor() == null) {
            DrawableColorizer.applyColor(spec.getColor(), context, pressDrawable);
        } else {
            DrawableColorizer.applyColor(spec.getPressedColor(), context, pressDrawable);
        }

        if (spec.getCornerRadius() != null) {
            drawable.setCornerRadius(spec.getCornerRadius().toPixels(context));
            pressDrawable.setCornerRadius(spec.getCornerRadius().toPixels(context));
        }

        // StateListDrawable takes the first matching entry, so the pressed state must come before
        // the wildcard, which matches everything.
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        listDrawable.addState(StateSet.WILD_CARD, drawable);
        return listDrawable;
    }
}
