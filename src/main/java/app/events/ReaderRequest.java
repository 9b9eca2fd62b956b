/*
 * Carries a reader command as a Tool value with the data that command needs. Each constructor
 * fills only its own subset of fields, so book, entries, indexes and extra stay null unless that
 * constructor sets them; readers must check kind to know which are present.
 */
package app.events;

import java.util.ArrayList;

import collection.CollectionManager;

import app.core.BookSection;

import org.galmera.risale_inur.data.local.dao.BookRecord;

public class ReaderRequest {

    public enum Tool {
        Toplama,
        Isaret,
        Notlar,
        Fihrist;
    }

    public BookRecord book;
    public ArrayList<BookSection> entries;
    public ArrayList<Integer> indexes;
    public Tool kind;
    public CollectionManager extra;

    /**
     * For commands aimed at specific sections of a book, with indexes passed alongside entries.
     */
    public ReaderRequest(Tool command, BookRecord book, ArrayList<BookSection> entries, ArrayList<Integer> indexes) {
        this.kind = command;
        this.book = book;
        this.entries = entries;
        this.indexes = indexes;
    }

    /**
     * For commands that carry a CollectionManager instead of a book.
     */
    public ReaderRequest(Tool command, CollectionManager extra) {
        this.kind = command;
        this.extra = extra;
    }

    public ReaderRequest(Tool command, BookRecord book) {
        this.kind = command;
        this.book = book;
    }

    public ReaderRequest(Tool command) {
        this.kind = command;
    }
}
