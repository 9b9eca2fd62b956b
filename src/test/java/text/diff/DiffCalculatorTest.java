package text.diff;

import static org.junit.Assert.assertArrayEquals;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

/** The step codes between two texts that differ only in removable chars. */
public class DiffCalculatorTest {

    /** A removable char on one side only is a step of that side alone, and the rest still pairs up. */
    @Test
    public void aRemovableCharOnOneSideIsAStepOfThatSideAlone() {
        Set<Character> removable = Collections.singleton('-');
        assertArrayEquals(new int[]{0, 2, 0}, DiffCalculator.diff("a-b".toCharArray(), "ab".toCharArray(), removable));
        assertArrayEquals(new int[]{0, 1, 0}, DiffCalculator.diff("ab".toCharArray(), "a-b".toCharArray(), removable));
    }
}
