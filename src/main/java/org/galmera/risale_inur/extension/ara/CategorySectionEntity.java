package org.galmera.risale_inur.extension.ara;

import com.chad.library.adapter.base.entity.SectionEntity;

import habit.search.settings.Match;

/**
 * Row model for BookCategoryAdapter: a header row carries header text and a publisher, and a book
 * row carries a Match.
 */
class CategorySectionEntity extends SectionEntity {

    private Match book;
    private String publisher;

    /**
     * Header row; book stays null, so getBook returns null here.
     */
    public CategorySectionEntity(boolean isHeader, String header, String publisher) {
        super(isHeader, header);
        this.publisher = publisher;
    }

    /**
     * Book row; publisher stays null.
     */
    public CategorySectionEntity(Match book) {
        super(Boolean.valueOf(book != null));
        this.book = book;
    }

    public Match getBook() {
        return book;
    }

    public String getPublisher() {
        return publisher;
    }
}
