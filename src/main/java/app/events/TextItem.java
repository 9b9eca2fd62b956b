/*
 * Holds a title plus at most one kind of content: a subtitle, a number, one styled text or a list
 * of styled lines. Each constructor sets only the title and its own field, so readers must check
 * which field is non-null.
 */
package app.events;

import android.text.Spanned;

import java.util.ArrayList;

public class TextItem {
    public String title;
    public String subtitle;
    public Integer number;
    public Spanned text;
    public ArrayList<Spanned> items;

    public TextItem(String title) {
        this.title = title;
    }

    public TextItem(String title, ArrayList<Spanned> items) {
        this.title = title;
        this.items = items;
    }

    public TextItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public TextItem(String title, Integer number) {
        this.title = title;
        this.number = number;
    }

    public TextItem(String title, Spanned text) {
        this.title = title;
        this.text = text;
    }

}
