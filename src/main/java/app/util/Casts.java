/*
 * Unchecked cast to the type the caller expects; a mismatch fails only later, where the result is
 * used.
 */
package app.util;

public final class Casts {

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object fromObject) {
        return (T) fromObject;
    }

}
