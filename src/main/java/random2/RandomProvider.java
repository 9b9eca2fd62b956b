package random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import checks.Assertions;
import random.BaseRandom;

public final class RandomProvider extends BaseRandom {
    @Override
    public Random createRandom() {
        // Returns the calling thread's generator, so do not share it between threads.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Assertions.checkNotNull(current, "current()");
        return current;
    }
}
