package org.galmera.risale_inur.extension.ara;

/**
 * A book the legacy search found hits in: its name, the number of hits and its file name.
 */
public class FoundBook {
    public String name;
    public String file;
    private final int count;

    public FoundBook(String name, int count, String file) {
        this.name = name;
        this.count = count;
        this.file = file;
    }

    public int getCount() {
        return count;
    }
}
