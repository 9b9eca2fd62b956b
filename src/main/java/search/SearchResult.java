package search;

import java.util.ArrayList;

import ranges.MatchRange;

/**
 * One hit of the legacy search service: the section title, the line (text) and a snippet of it
 * around the hit, its offset in the book and its page, the hit ranges in the snippet and in the
 * line, and its number among the hits of its page.
 */
public class SearchResult {
    public String title;
    public String text;
    public String snippet;
    public int position;
    public int page;
    public ArrayList<MatchRange> snippetRanges = new ArrayList<>();
    public ArrayList<MatchRange> textRanges = new ArrayList<>();
    public int indexInPage;
}
