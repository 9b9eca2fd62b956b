/*
 * Each thread gets its own Random, made on its first get().
 */
package random;

import java.util.Random;

/**
 * One java.util.Random per thread.
 */
final class RandomStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
