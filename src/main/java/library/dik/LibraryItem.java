package library.dik;

import java.util.Objects;

import app.data.Habit;

import org.galmera.risale_inur.data.local.dao.BookRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.data.local.dao.RafRecord.RAF_TURU;

/**
 * One row of the library lists (LibraryListAdapter, ShelfAdapter). viewType: 1 book, 2 shelf
 * header, 3 plan, 4 quote, 5 prayer-time frame, 6 online readers. A header's count also sets its
 * headerState: 0 an empty shelf, 998 the prayer-time header, 999 the quote header.
 */
public class LibraryItem {
    /** Stable identity of the row for DiffUtil: the title, the book's file1 or the shelf's tid. */
    public String id = "";
    public String title;
    public int viewType;
    public int count;
    public int headerState;
    public int habitId;
    public Habit habitEntry;
    public int startPage;
    public int endPage;
    public RafRecord shelf;
    public RAF_TURU category;
    public BookRecord book;

    public LibraryItem() {
    }

    public LibraryItem(String title, RAF_TURU category, int count, int viewType) {
        this.id = title;
        this.title = title;
        this.category = category;
        this.count = count;
        this.headerState = count;
        this.viewType = viewType;
    }

    public LibraryItem(BookRecord book, RAF_TURU category, int viewType) {
        this(book);
        this.category = category;
        this.viewType = viewType;
    }

    public LibraryItem(BookRecord book) {
        this.book = book;
        this.id = book.getFile1();
        this.title = book.getName();
    }

    public LibraryItem(RafRecord shelf, int viewType) {
        this.shelf = shelf;
        this.id = String.valueOf(shelf.getTid());
        this.title = shelf.getBaslik();
        this.category = shelf.getRafturu();
        this.viewType = viewType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LibraryItem)) return false;
        LibraryItem other = (LibraryItem) o;
        return viewType == other.viewType && count == other.count && headerState == other.headerState
                && habitId == other.habitId && startPage == other.startPage && endPage == other.endPage
                && Objects.equals(id, other.id) && Objects.equals(title, other.title)
                && category == other.category && Objects.equals(book, other.book)
                && Objects.equals(shelf, other.shelf);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, viewType, count, habitId, category);
    }
}
