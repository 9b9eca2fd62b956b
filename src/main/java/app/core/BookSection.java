package app.core;

/**
 * One entry of a book's index (fihrist), read by FileUtils.loadBookSections from the book's "_f.txt" file.
 */
public class BookSection {
    /** title shown in the index tree */
    public String title;
    /** text that locates the section on its page */
    public String name;
    /** lower-case title as written in the index file */
    public String lowerName;
    /** title simplified for filtering (AppUtils.simplifyTurkish) */
    public String searchKey;
    public int page;
    public int level;
    /** running number of the level-1 entries up to this one */
    public int chapterCount;
    public int footnoteStart;
    public int footnoteEnd;
    /** index of the nearest entry of level 0-2 (its own index for those levels) */
    public int parentIndex;
    public int topLevelCount;
    /** own position in the index list */
    public int index;
    public int subIndex;
    public int counter;
    /** question category (sorularlarisale) */
    public int srnid;
    /** video category (nurpenceresi) */
    public int npid;
    /** marked in the index tree as the current entry or one of its parents */
    public boolean selected;
}
