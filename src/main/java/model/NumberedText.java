/*
 * Pairs an integer code with text in public mutable fields.
 */
package model;

public class NumberedText {

    public int code;
    public String text;

    public NumberedText(int code, String text){
        this.code = code;
        this.text = text;
    }
}
