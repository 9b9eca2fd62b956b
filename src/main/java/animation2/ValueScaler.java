/*
 * Interpolates by adding end, scaled by fraction over scale, to start: for example 1 + 4 * 0.5 / 2
 * = 2.
 */
package animation2;

import animation.ValueEvaluator;

public class ValueScaler extends ValueEvaluator {

    @Override
    public Float interpolate(float fraction, float start, float end, float scale) {
        return start + (end * fraction / scale);
    }
}
