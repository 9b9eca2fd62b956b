package downloadrequest;

import java.util.List;

/** Asks the audio download service for these addresses, stored under the folder's name. */
public class DownloadRequest {
    public List<String> urls;
    public String folder;

    public DownloadRequest(List<String> urls, String folder) {
        this.urls = urls;
        this.folder = folder;
    }
}
