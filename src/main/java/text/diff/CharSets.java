/*
 * Returns fixed strings of the 52 ASCII letters and the ten digits.
 */
package text.diff;

public class CharSets {
    public static String getAlphabet() {
        return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    }

    public static String getDigits() {
        return "0123456789";
    }

}
