package exceptions;

import java.util.concurrent.ThreadLocalRandom;

import random.RandomSource;

/**
 * What the platform provides: its default random source (the current thread's random).
 */
public class PlatformSupport {
    public static final PlatformSupport instance = new PlatformSupport();

    public RandomSource defaultRandom() {
        return new RandomSource() {
            @Override
            public int nextBits() {
                return ThreadLocalRandom.current().nextInt();
            }
        };
    }
}
