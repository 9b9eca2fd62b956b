/*
 * Downloads a batch of items in order on a background thread, reusing the file
 * FileStorage.findFile returns unless the item forces a download or asks for an update check.
 * Results fill files in item order, with null for failures. Each success publishes its count,
 * which the UI-thread callback turns back into an index. Failures go to onError on the background
 * thread.
 */
package filecache;

import android.content.Context;
import android.os.AsyncTask;

import downloads.FileDownloader;
import download.DownloadItem;
import storage.FileStorage;
import io.progress.FileProgressListener;

import app.analytics.DebugLog;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileDownloadTask extends AsyncTask<DownloadItem,Integer,Void> {

    private Context context;
    private FileProgressListener listener;
    private int progress = 0;
    private int completed = 0;
    private List<File> files;

    public FileDownloadTask(Context context, FileProgressListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.files = Collections.synchronizedList(new ArrayList<File>());
    }

    @Override
    protected Void doInBackground(DownloadItem... downloadItems) {
        completed = downloadItems.length;
        for (DownloadItem item : downloadItems) {
            DebugLog.logError("indirme async",isCancelled()+"");
            if(isCancelled())break;
            try {
                File file = FileStorage.findFile(context,item.getUrl(),item.getFileName(),item.getCategory(),item.getOwner());
                FileDownloader fileDownloader = new FileDownloader(context,item.getUrl(),item.getFileName(),item.getCategory(),item.getOwner());
                // A missing file or a forced item triggers a full download. Otherwise an update
                // check replaces the file only when it returns a non-null result.
                if(item.isForceDownload() || file==null || !file.exists()){
                    file = fileDownloader.download(false,item.getOptions());
                }else if(item.isUpdateCheck()){
                    File checkFile = fileDownloader.download(true,item.getOptions());
                    if(checkFile!=null) {
                        file = checkFile;
                    }
                }
                // Appending before publishing guarantees that entry progress-1 exists when
                // onProgress reads it. For example, after the second item progress is 2, and
                // files.get(1) is read.
                files.add(file);
                publishProgress(++progress);

            } catch (InterruptedIOException e) {
                // The null placeholder keeps later indexes aligned with their items, even though
                // no progress is published for this one.
                files.add(null);
                reportError(e,++progress);
            }catch (Exception e){
                files.add(null);
                reportError(e,++progress);
            }
        }
        return null;
    }

    private void reportError(Exception e,int progress){
        e.printStackTrace();
        try{
            listener.onError(e,progress);
        }catch (Exception e2){}
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if(listener!=null){
            try {
                listener.onProgress(files.get(values[0]-1),values[0],completed);
            }catch (Exception e){
                reportError(e,values[0]);
            }
        }
    }

}
