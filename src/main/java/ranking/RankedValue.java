/*
 * Stores value, min, max and weight; only value and weight have getters, and ordering uses weight
 * alone, highest first.
 */
package ranking;

public class RankedValue implements Comparable<RankedValue> {
    public RankedValue(float value, float min, float max, float weight) {
        this.value = value;
        this.min = min;
        this.max = max;
        this.weight = weight;
    }

    // Delegates comparisons to weight.
    @Override
    public int compareTo(RankedValue anotherRankedValue) {
        // Higher weight sorts first; equal weights return 0.
        return Float.compare(anotherRankedValue.getWeight(), getWeight());
    }

    private float value;
    private float weight;
    private float min;
    private float max;

    /**
     * Sole sort key: weights 2.0 and 5.0 put 5.0 first whatever their values.
     */
    public float getWeight() {
        return weight;
    }

    public float getValue() {
        return value;
    }
}
