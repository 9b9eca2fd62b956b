/*
 * Blurs a bitmap with a separable box blur run three times, each pass horizontal then vertical.
 * blur chooses the target bitmap, copies its pixels into an int ARGB array and ping-pongs between
 * that array and a temporary one. It writes the result back at the end. boxBlur walks each row or
 * column with a sliding per-channel sum, and index maps a (line, position) pair to the flat array.
 */
package app.share;

import android.graphics.Bitmap;

/** Box blur of a bitmap (three passes approximate a Gaussian blur of the given radius). */
public class BlurUtil {

    /** canReuseInBitmap: blur the given bitmap in place instead of a copy. */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // The source is reused only when the caller allows it and it is mutable. Otherwise a
        // mutable ARGB_8888 copy is blurred and the source is left as it was.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns without blurring, which may still be a fresh copy.
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Horizontal goes pixels to tmp and vertical goes tmp back to pixels, so after every pass
        // the result sits in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // Seeds the window for position 0 with indices -r..r clipped to the line. For example,
            // with r=2 on a 5-pixel line it sums pixels 0..2 and count is 3. Edges are averaged
            // over fewer pixels, not padded.
            for (int i = -r; i <= r; i++) {
                if (i >= 0 && i < len) {
                    int p = in[index(line, i, w, horizontal)];
                    a += p >>> 24; red += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                    count++;
                }
            }
            for (int i = 0; i < len; i++) {
                // Writes the average of the current window, then slides it along. Index i-r drops
                // out and i+r+1 comes in, each only when inside the line.
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                int outIdx = i - r;
                int inIdx = i + r + 1;
                if (outIdx >= 0) {
                    int p = in[index(line, outIdx, w, horizontal)];
                    a -= p >>> 24; red -= (p >> 16) & 0xFF; g -= (p >> 8) & 0xFF; b -= p & 0xFF;
                    count--;
                }
                if (inIdx < len) {
                    int p = in[index(line, inIdx, w, horizontal)];
                    a += p >>> 24; red += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
