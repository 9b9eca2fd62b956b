package random;

import java.util.Random;

import runtime.Assertions;

public final class RandomProvider extends AbstractJavaRandom {

    private final RandomStorage implStorage = new RandomStorage();

    @Override
    public Random getRandom() {
        Object value = this.implStorage.get();
        // Fails right away when the storage holds nothing, before the cast to Random.
        Assertions.checkExpressionNotNull(value, "implStorage.get()");
        return (Random)value;
    }

}
