/*
 * Holds four fixed dp values that the constructor sets once and that the getters only read back.
 */
package habit.widget;

/**
 * A widget's size in dp, normal and large, each as height then width.
 */
public class WidgetSize {
    private final int normalHeight;
    private final int normalWidth;
    private final int largeHeight;
    private final int largeWidth;

    /**
     * Argument order is height then width, normal before large; all four are plain ints, so a
     * swapped pair still compiles and quietly swaps the widget's dimensions.
     */
    public WidgetSize(int normalHeight, int normalWidth, int largeHeight, int largeWidth) {
        this.normalHeight = normalHeight;
        this.normalWidth = normalWidth;
        this.largeHeight = largeHeight;
        this.largeWidth = largeWidth;
    }

    public int getNormalHeight() {
        return normalHeight;
    }

    public int getNormalWidth() {
        return normalWidth;
    }

    public int getLargeHeight() {
        return largeHeight;
    }

    public int getLargeWidth() {
        return largeWidth;
    }
}
