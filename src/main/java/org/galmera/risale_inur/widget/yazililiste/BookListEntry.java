/*
 * One list-widget row: a book's id as a string and its name.
 */
package org.galmera.risale_inur.widget.yazililiste;

class BookListEntry {

    String bookId;
    String bookName;

    BookListEntry(String bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;
    }
}
