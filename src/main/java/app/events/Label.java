/*
 * Holds one text string as a simple payload object.
 */
package app.events;

public class Label {
    public String text;

    public Label(String text) {
        this.text = text;
    }
}
