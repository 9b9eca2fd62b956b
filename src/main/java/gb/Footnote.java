package gb;

/**
 * A footnote (hasiye) of a book, one line of the book's "_h.txt" file: "chapter|label|text".
 */
public class Footnote {
    /** chapter number the footnote belongs to */
    public int chapter;
    public String label = "";
    /** footnote text, as it stands in the page */
    public String text = "";

    public Footnote(String line) {
        String[] parts = line.split("\\|", 3);
        try {
            chapter = Integer.parseInt(parts[0].trim());
        } catch (NumberFormatException e) {
            chapter = 0;
        }
        if (parts.length > 2) {
            label = parts[1];
            text = parts[2];
        } else if (parts.length > 1) {
            text = parts[1];
        }
    }
}
