/*
 * Declares four constants, EMPTY_SEPARATORS, EMPTY_QUOTES, BOTH and NEITHER, with no fields or
 * methods of their own.
 */
package csv;

public enum EmptyFieldPolicy {
    EMPTY_SEPARATORS,
    EMPTY_QUOTES,
    BOTH,
    NEITHER,
}
