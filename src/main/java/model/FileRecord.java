/*
 * Mutable holder for a file's path, url, metadata and reading position.
 */
package model;

public class FileRecord {

    public String path;
    public String url;
    public String title;
    public String coverUrl;
    public String author;
    public int pageCount=0;
    public int currentPage=0;
    public int position;
}
