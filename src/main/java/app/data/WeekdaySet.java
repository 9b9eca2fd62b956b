/*
 * Stores which of seven days are enabled as a boolean array and converts to and from a bitmask in
 * which bit i stands for day i.
 */
package app.data;

import java.util.Arrays;

public class WeekdaySet {
    private final boolean[] days;
    /**
     * 0x7F sets the low seven bits, so every day is enabled.
     */
    public static WeekdaySet ALL = new WeekdaySet(0x7F);

    /**
     * Returns the internal array itself, so writing into it changes this set.
     */
    public boolean[] getDays() {
        return days;
    }

    public int toBitmask() {
        int value = 0;
        int mask = 1;
        for(boolean day : days) {
            if (day) {
                value |= mask;

            }
            // E.g. days {true, false, true, false, false, false, false} give 1 | 4 = 5.
            mask <<= 1;
        }

        return value;
    }

    // Bit i of the mask enables day i; 0 means every day.
    public WeekdaySet(int bitmask) {
        if (bitmask == 0) {
            // A zero mask counts as every day, so a set built from a mask is never empty.
            bitmask = 0x7F;
        }

        days = new boolean[7];
        int mask = 1;

        for(int i = 0; i < 7; ++i) {

            if ((bitmask & mask) != 0) {
                days[i] = true;
            }
            // Bits above bit 6 are ignored, e.g. 0x85 enables only days 0 and 2.
            mask *= 2;
        }
    }

    public WeekdaySet(boolean[] days) {
        boolean hasEnable = false;

        for(boolean day : days) {
            if (day) {
                hasEnable = true;
            }
        }

        if (!hasEnable) {
            throw new IllegalArgumentException("empty list");
        } else {
            // Copied to length 7: shorter arrays are padded with false, longer ones cut, and later
            // changes to the caller's array do not reach this set.
            this.days = Arrays.copyOf(days, 7);

        }
    }
}
