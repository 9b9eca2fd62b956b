/*
 * Supplies a value of type T on each get call.
 */
package app.util;

public interface ValueProvider<T> {

    T get();

}
