/*
 * One list entry with a title and, depending on the constructor, a subtitle, a position, a
 * TextStyle or a BookRecord. Each constructor fills only its own arguments and leaves the other
 * fields at their defaults.
 */
package reader;

import org.galmera.risale_inur.data.local.dao.BookRecord;

public class BookEntry {
    public BookRecord book;
    public String subtitle = null;
    public String title;
    public TextStyle format;
    /**
     * -1 means no position was given. Only the two constructors that take an int set it.
     */
    public int position = -1;

    public BookEntry(String title) {
        this.title = title;
    }
    public BookEntry(String title, int position, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.position = position;
    }
    public BookEntry(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public BookEntry(String title, int position) {
        this.title = title;
        this.position = position;
    }
    public BookEntry(String title, TextStyle format) {
        this.title = title;
        this.format = format;
    }
    public BookEntry(String title, BookRecord book) {
        this.title = title;
        this.book = book;
    }
}
