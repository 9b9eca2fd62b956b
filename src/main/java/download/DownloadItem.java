package download;

/**
 * One file to fetch: its address and the folder (category) it goes to, with the folder's
 * place (owner: 1 = the app's files directory, 2 = its cache directory). The file is named by the
 * last part of its address. forceDownload fetches it again even when it is already there.
 */
public class DownloadItem {
    private final String url;
    private final String category;
    private final int owner;
    private final boolean forceDownload;

    public DownloadItem(String url, String category, int owner, boolean forceDownload) {
        this.url = url;
        this.category = category;
        this.owner = owner;
        this.forceDownload = forceDownload;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return null;
    }

    public String getCategory() {
        return category;
    }

    public int getOwner() {
        return owner;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public boolean isUpdateCheck() {
        return false;
    }

    public Object getOptions() {
        return null;
    }
}
