/*
 * Holds a label, score, index and rank, ordered by score from high to low.
 */
package ranking;

public class RankedItem implements Comparable<RankedItem> {
    public RankedItem(String label, float score, int index, int rank) {
        this.label = label;
        this.rank = rank;
        this.index = index;
        this.score = score;
    }

    /**
     * Arguments are swapped: scores 0.9 and 0.4 give compare(0.4, 0.9) = -1, so 0.9 sorts first;
     * NaN, which Float.compare ranks above all values, therefore sorts ahead of every number.
     */
    @Override
    public int compareTo(RankedItem anotherRankedItem) {
        // Higher score sorts first; equal scores return 0.
        return Float.compare(anotherRankedItem.getScore(), getScore());
    }

    private int rank;
    private String label;
    private float score;
    private int index;

    public int getRank() {
        return rank;
    }

    public String getLabel() {
        return label;
    }

    public float getScore() {
        return score;
    }

    public int getIndex() {
        return index;
    }
}
