package text.diff;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Computes a character-level diff between two char arrays.
 */
public class DiffCalculator {

    /**
     * Determines the steps between `before` and `after`, treating the characters in `removableChars` specially.
     *
     * @param before         input before
     * @param after          input after
     * @param removableChars characters that may differ between `before` and `after`
     * @return an array of step codes (0, 1 or 2), one per diff step
     */
    public static int[] diff(char[] before, char[] after, Set<Character> removableChars) {
        // Code 0 consumes one char from each side, code 1 consumes one char of after only, and
        // code 2 consumes one char of before only. Example: before "abc" and after "ab" give [0,
        // 0, 2].
        boolean beforeEnd;
        boolean afterEnd;
        char beforeChar;
        char afterChar;
        boolean beforeRemovable;
        boolean afterRemovable;
        List<Integer> diffs = new ArrayList<>();

        int beforePointer = 0;
        int afterPointer = 0;
        while (true) {
            beforeEnd = beforePointer == before.length;
            afterEnd = afterPointer == after.length;

            // Once one side is used up, every char left on the other side gets one code.
            if (beforeEnd && afterEnd) {
                break;
            } else if (beforeEnd) {
                addRepeated(diffs, after.length - afterPointer, 1);
                break;
            } else if (afterEnd) {
                addRepeated(diffs, before.length - beforePointer, 2);
                break;
            }

            beforeChar = before[beforePointer];
            afterChar = after[afterPointer];
            beforeRemovable = removableChars.contains(beforeChar);
            afterRemovable = removableChars.contains(afterChar);

            // When both sides have removable chars here, each run is cut at its next non-removable
            // char, and the two runs are aligned by diffRange.
            if (beforeRemovable && afterRemovable) {
                // special handling: use an edit-distance table when both char sequences have the parts that can be removed
                int beforeStart = beforePointer;
                int afterStart = afterPointer;
                // The search starts one past the pointer because the current char is already known
                // to be removable.
                beforePointer = skipMatching(before, beforePointer + 1, removableChars);
                afterPointer = skipMatching(after, afterPointer + 1, removableChars);
                diffRange(diffs, before, after, beforeStart, beforePointer, afterStart, afterPointer);
                continue; // to avoid adding one to beforePointer / afterPointer
            } else if (afterRemovable) {
                // Code 1 advances only afterPointer, through the shared increment at the end of
                // the loop.
                diffs.add(1);
            } else if (beforeRemovable) {
                // Code 2 advances only beforePointer. continue skips the shared afterPointer
                // increment.
                diffs.add(2);
                beforePointer++;
                continue;
            } else {
                // Neither char is removable, so the step gets code 0 without the two chars being
                // compared.
                diffs.add(0);
                beforePointer++;
            }


            afterPointer++;

        }

        int[] result = new int[diffs.size()];
        for (int i = 0; i < diffs.size(); i++) {
            result[i] = diffs.get(i);
        }
        return result;
    }

    /**
     * Runs of equal length are paired position by position as all 0, without building a table.
     * Otherwise an edit-distance table is built and traced back from its bottom-right cell.
     */
    private static void diffRange(List<Integer> diffs, char[] before, char[] after, int beforeStart, int beforeEnd, int afterStart, int afterEnd) {
        int beforeLength = beforeEnd - beforeStart;
        int afterLength = afterEnd - afterStart;
        int maxLength = Math.max(beforeLength, afterLength);

        if (beforeLength == afterLength) {
            addRepeated(diffs, maxLength, 0);
            return;
        }

        // Cell [i][j] holds the cost of turning the first i chars of the before run into the first
        // j chars of the after run. Example: runs of 3 and 1 chars build a 4x2 table.
        int[][] diffMatrix = new int[beforeLength + 1][afterLength + 1];
        for (int i = 0; i < beforeLength + 1; i++) {
            diffMatrix[i][0] = i;
        }
        for (int i = 0; i < afterLength + 1; i++) {
            diffMatrix[0][i] = i;
        }

        for (int x = 1; x < beforeLength + 1; x++) {
            for (int y = 1; y < afterLength + 1; y++) {
                int cost = before[x - 1 + beforeStart] == after[y - 1 + afterStart] ? 0 : 1;
                diffMatrix[x][y] = min3(diffMatrix[x - 1][y] + 1, diffMatrix[x][y - 1] + 1, diffMatrix[x - 1][y - 1] + cost);
            }
        }

        // reconstruct the diff path
        List<Integer> diffReverse = new ArrayList<>(2 * maxLength);

        int x = beforeLength;
        int y = afterLength;

        // A neighbour is chosen only when it is strictly smaller. Ties go first to 0 (diagonal),
        // then to 2 (up), then to 1 (left).
        while (x > 0 || y > 0) {
            // Once one axis reaches 0, only the other axis moves, and each step emits that axis's
            // code.
            if (x == 0) {
                diffReverse.add(1);
            } else if (y == 0) {
                diffReverse.add(2);
                x--;
                continue;
            } else if (diffMatrix[x][y - 1] < diffMatrix[x - 1][y] && diffMatrix[x][y - 1] < diffMatrix[x - 1][y - 1]) {
                diffReverse.add(1);
            } else if (diffMatrix[x - 1][y] < diffMatrix[x - 1][y - 1]) {
                diffReverse.add(2);
                x--;
                continue;
            } else {
                diffReverse.add(0);
                x--;
            }
            y--;
        }

        // fill the diff array in the correct order
        for (int i = diffReverse.size() - 1; i >= 0; i--) {
            diffs.add(diffReverse.get(i));
        }
    }

    /**
     * Returns the index of the next character that is not within a list.
     */
    private static int skipMatching(char[] word, int fromIndex, Set<Character> chars) {
        // Returns word.length when every remaining char is in the set, and also when fromIndex is
        // already at or past the end.
        for (int i = fromIndex; i < word.length; i++) {
            if (!chars.contains(word[i])) {
                return i;
            }
        }

        return word.length;
    }

    private static void addRepeated(List<Integer> list, int count, int number) {
        for (int i = 0; i < count; i++) {
            list.add(number);
        }
    }

    private static int min3(int a, int b, int c) {
        return Math.min(a, Math.min(b, c));
    }
}
