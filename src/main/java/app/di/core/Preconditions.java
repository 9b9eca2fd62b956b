/*
 * Null guards that throw at once: checkSet raises IllegalStateException naming the type, while the
 * other three return their argument or raise NullPointerException, two with fixed messages.
 */
package app.di.core;

import java.util.Objects;

public final class Preconditions {

    /**
     * For a null value with String.class, the message is "java.lang.String must be set".
     */
    public static <T> void checkSet(T reference, Class<T> fieldType) {
        if (reference == null) {
            throw new IllegalStateException(fieldType.getCanonicalName() + " must be set");
        }
    }

    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T checkNonNullComponent(T reference) {
        return Objects.requireNonNull(reference, "Cannot return null from a non-@Nullable component method");
    }

    public static <T> T checkNonNullProvides(T reference) {
        return Objects.requireNonNull(reference, "Cannot return null from a non-@Nullable @Provides method");
    }
}
