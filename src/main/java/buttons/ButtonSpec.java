package buttons;

import android.content.Context;

/**
 * How a flat button looks: its background shape resource, its colour and pressed colour, and its
 * corner radius.
 */
public class ButtonSpec {
    /** A length in dp. */
    public static class Dp {
        private final float value;

        public Dp(float value) {
            this.value = value;
        }

        public float toPixels(Context context) {
            return value * context.getResources().getDisplayMetrics().density;
        }
    }

    private final int backgroundRes;
    private final Integer color;
    private final Integer pressedColor;
    private final Dp cornerRadius;

    public ButtonSpec(int backgroundRes, Integer color, Integer pressedColor, Dp cornerRadius) {
        this.backgroundRes = backgroundRes;
        this.color = color;
        this.pressedColor = pressedColor;
        this.cornerRadius = cornerRadius;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public Integer getColor() {
        return color;
    }

    public Integer getPressedColor() {
        return pressedColor;
    }

    public Dp getCornerRadius() {
        return cornerRadius;
    }
}
