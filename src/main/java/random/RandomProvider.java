/*
 * Supplies a Kotlin platform random by taking the java.util.Random held in a RandomStorage and
 * casting it, after a non-null check.
 */
package random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

public final class RandomProvider extends AbstractPlatformRandom {

    private final RandomStorage implStorage = new RandomStorage();

    @Override
    public Random getImpl() {
        Object value = this.implStorage.get();
        // Throws a null-pointer error naming the expression if the storage yields null, so getImpl
        // never returns null.
        Intrinsics.checkNotNullExpressionValue(value, "implStorage.get()");
        return (Random)value;
    }

}
