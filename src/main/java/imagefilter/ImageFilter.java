/*
 * Builds the image's colour filter from stored settings. Setters only change fields and return
 * this for chaining, and nothing reaches the ImageView until apply. apply rebuilds the whole
 * matrix from the current fields each time, so repeated calls do not stack. reset restores the
 * defaults and removes the filter at once. Instances come only from ImageFilterBuilder, since the
 * constructor is private.
 */
package imagefilter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour filter of the share editor's background image: a colour effect (codes 1-9: greyscale,
 * invert, RGB->BGR, sepia, black & white, light, autumn, spring, technicolor; -1 or 0 none) with
 * brightness (offset -255..255), contrast (scale, 1 = unchanged) and saturation (1 = unchanged),
 * applied to the ImageView as one ColorMatrix.
 */
public class ImageFilter {
    private final ImageView imageView;
    /**
     * Effect code read by effectMatrix; any code outside 1-9 adds no effect.
     */
    private int filter;
    private int brightness = 0;
    private float contrast = 1f;
    private float saturation = 1f;

    private ImageFilter(ImageView imageView, int filter) {
        this.imageView = imageView;
        this.filter = filter;
    }

    public ImageFilter setBrightness(int brightness) {
        this.brightness = brightness;
        return this;
    }

    public ImageFilter setContrast(float contrast) {
        this.contrast = contrast;
        return this;
    }

    public ImageFilter setSaturation(float saturation) {
        this.saturation = saturation;
        return this;
    }

    public float getSaturation() {
        return saturation;
    }

    /** Picking a colour effect starts it from full saturation. */
    public ImageFilter setFilter(int filter) {
        this.filter = filter;
        this.saturation = 1f;
        return this;
    }

    public void reset() {
        // -1 matches no effect case, so a later apply adds only the neutral saturation and
        // contrast steps.
        filter = -1;
        brightness = 0;
        contrast = 1f;
        saturation = 1f;
        imageView.clearColorFilter();
    }

    public void apply() {
        // Starts from the identity matrix, so with default settings the image passes through
        // unchanged.
        ColorMatrix matrix = new ColorMatrix();
        ColorMatrix effect = effectMatrix(filter);
        // Each postConcat runs after what is already in the matrix, so the effect is applied
        // first, then saturation, then contrast and brightness.
        if (effect != null) matrix.postConcat(effect);
        ColorMatrix sat = new ColorMatrix();
        sat.setSaturation(saturation);
        matrix.postConcat(sat);
        // Offset that keeps mid-grey fixed under contrast: with contrast 1.5 and brightness 0, t
        // is -64, so a channel of 128 maps to 1.5*128-64 = 128 while 200 maps to 236.
        float t = (1f - contrast) * 128f + brightness;
        // The alpha row is the identity, so this step never changes transparency.
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, t,
                0, contrast, 0, 0, t,
                0, 0, contrast, 0, t,
                0, 0, 0, 1, 0}));
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Returns a fresh matrix on each call, or null for codes with no effect, which apply then
     * skips.
     */
    private static ColorMatrix effectMatrix(int code) {
        ColorMatrix m = new ColorMatrix();
        switch (code) {
            case 1:
                m.setSaturation(0);
                return m;
            case 2:
                return new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
            case 3:
                return new ColorMatrix(new float[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
            case 4:
                return new ColorMatrix(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
            case 5:
                return new ColorMatrix(new float[]{1.5f, 1.5f, 1.5f, 0, -255, 1.5f, 1.5f, 1.5f, 0, -255, 1.5f, 1.5f, 1.5f, 0, -255, 0, 0, 0, 1, 0});
            case 6:
                return new ColorMatrix(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0});
            case 7:
                return new ColorMatrix(new float[]{1.2f, 0, 0, 0, 20, 0, 1, 0, 0, 0, 0, 0, 0.7f, 0, 0, 0, 0, 0, 1, 0});
            case 8:
                return new ColorMatrix(new float[]{0.9f, 0, 0, 0, 0, 0, 1.2f, 0, 0, 10, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0});
            case 9:
                return new ColorMatrix(new float[]{1.91f, -0.85f, -0.09f, 0, -73.6f, -0.23f, 1.65f, -0.25f, 0, 26.6f, -0.23f, -0.42f, 1.69f, 0, -14.2f, 0, 0, 0, 1, 0});
            default:
                return null;
        }
    }

    public static class ImageFilterBuilder {
        private final ImageView imageView;
        private final int filter;

        public ImageFilterBuilder(ImageView imageView, int filter) {
            this.imageView = imageView;
            this.filter = filter;
        }

        /** Nothing to set beyond the constructor's values. */
        public ImageFilterBuilder configure() {
            return this;
        }

        public ImageFilter build() {
            // The built filter starts at brightness 0, contrast 1 and saturation 1, and nothing is
            // drawn until apply is called.
            return new ImageFilter(imageView, filter);
        }
    }
}
