package requests;

/** Names a download folder (category) and its place (owner), for deleting its files. */
public class DownloadConfig {
    private final String category;
    private final int owner;

    public DownloadConfig(String category, int owner) {
        this.category = category;
        this.owner = owner;
    }

    public String getCategory() {
        return category;
    }

    public int getOwner() {
        return owner;
    }
}
