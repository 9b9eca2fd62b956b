/*
 * Downloads the audio files listed in a DownloadRequest into the app's files directory under
 * "sesler/<folder>", skipping files already on disk. From Android O on, it also runs as a
 * foreground service. It registers with EventBus in onCreate and unregisters in onDestroy. A
 * sticky DownloadRequest starts the work and is then removed. A BookEntry titled
 * "sesindirmedurdur" cancels the work and stops the service. Only one downloader is held at a
 * time, and a new request cancels the previous one before it starts.
 */
package org.galmera.risale_inur.extension.dinle;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import filecache.FileCacheManager;

import downloader.ImageCache;

import io.progress.FileProgressListener;

import download.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import reader.BookEntry;

import app.data2.Logger;

import downloadrequest.DownloadRequest;

/**
 * Bound service that downloads audio files for a DownloadRequest received over EventBus and
 * reports start, progress and completion as BookEntry posts.
 */
public class ServisSesIndir extends Service  {
	/**
	 * The active downloader. It stays null until the first request, is replaced on each request,
	 * and is cancelled on a stop event, on a new request and in onDestroy.
	 */
	ImageCache downloader;
	private final IBinder binder=new LocalBinder();

	@Override
	protected void attachBaseContext(Context base) {
		// The base context goes through the application's helper before it is attached, so later
		// getFilesDir and resource lookups in this service use the wrapped context.
		super.attachBaseContext(MyApplication.appHelper.wrapContext(base));
	}

	/**
	 * Clients that bind get the LocalBinder, which exposes no methods, so binding only keeps the
	 * service alive.
	 */
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class LocalBinder extends Binder {

	}

	public void onCreate() {//Only when the service is created
		super.onCreate();

		//Persistent notification for the downloader
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	String NOTIFICATION_CHANNEL_ID = "sesindirmekanali";
	String channelName = "Ses indirme";
	// A notification channel is required on Android O and later before a foreground notification
	// can be posted. Creating a channel again with the same id does not add a second one.
	NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
	NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	manager.createNotificationChannel(chan);

	NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
	Notification notification = notificationBuilder.setContentTitle("").setContentText("")
			.setColor(ContextCompat.getColor(this,R.color.transparan))
			.setSmallIcon(R.drawable.transparan)
			.build();
	// The notification id is 1, with empty title and text and a transparent icon. Below Android O
	// the service runs without a foreground notification.
	startForeground(1, notification);

}

	    // Registering delivers, at once, any sticky DownloadRequest posted before the service was
	    // created. That is how a request sent before startService reaches this instance.
	    EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroy() {
		// Unregistering comes first, so no event can start a new download while the downloader is
		// being cancelled.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		if(downloader!=null){
			Logger.logError("indirme","cancelLoad");
			downloader.cancel();
		}
		Logger.logError("indirme","stop servis");
	}

	@Subscribe
    public void onEvent(BookEntry event) {
		// Only the "sesindirmedurdur" title is handled. Any other BookEntry, including the ones
		// this service posts itself, falls through and is ignored.
		switch (event.title){
			case "sesindirmedurdur":
				if(downloader!=null){
					Logger.logError("indirme","cancelLoad");
					// The cancel is deferred through a Handler on the calling thread's Looper, so
					// it runs after this handler returns. Because stopSelf runs before it,
					// onDestroy may cancel the downloader first.
					new Handler().post(new Runnable() {
						public void run() {
							downloader.cancel();
						}

					});
				}
				stopSelf();
				break;
		}
	}

	@Subscribe(sticky = true)
	public void onEvent(DownloadRequest downloadRequest) {
		// The sticky event is removed after the download starts. A later registration, such as a
		// re-created service, therefore does not run the same request again.
		startDownload(downloadRequest);
		EventBus.getDefault().removeStickyEvent(downloadRequest);
	}
	
	private void startDownload(DownloadRequest downloadRequest) {
		// The start event is posted before the file list is checked, even when every file already
		// exists.
		EventBus.getDefault().post(new BookEntry("sesindirbasladi"));
		Logger.logError("indirme","indirmeyiBaslat");

		List<DownloadItem> downloadItems=new ArrayList<>();
		for (String girdi : downloadRequest.urls) {
			// The local name is the last path segment of the URL. A URL ending in /b/ses01.mp3
			// maps to filesDir/sesler/<folder>/ses01.mp3.
			String dosyaTam=Uri.parse(girdi).getLastPathSegment();
			File f=new File(new File(getFilesDir(), "sesler/" + downloadRequest.folder),dosyaTam);
			// Only files missing on disk are queued. A partially written file counts as existing
			// and is skipped.
			if(!f.exists()) {
				DownloadItem downloadItem = new DownloadItem(girdi, "sesler/" + downloadRequest.folder, 1, false);
				downloadItems.add(downloadItem);
			}

		}

		// Any earlier download is cancelled before the field is overwritten, so its listener stops
		// posting progress for the old request.
		if(downloader!=null){
			Logger.logError("indirme","cancelLoad");
			downloader.cancel();
		}
		(downloader= FileCacheManager.imageCache(getBaseContext())).setProgressListener(new FileProgressListener() {
		    // Each progress callback posts a percentage event. The completion event and stopSelf
		    // fire only when progress equals max.
		    @Override
		    public void onProgress(File file, int progress, int max) {
			// Integer division truncates the percentage: 3 of 8 gives 300/8 = 37.
			int yuzde = (progress*100)/max;

			Logger.logError("indirme bitti",file.getAbsoluteFile().getName());
			EventBus.getDefault().post(new BookEntry("sesindirprogressguncelle",yuzde));

			// stopSelf leads to onDestroy, which unregisters from EventBus and calls cancel on the
			// finished downloader.
			if(progress==max){
				EventBus.getDefault().post(new BookEntry("sesindirmebitti"));
				stopSelf();
			}
		    }
		}).download(downloadItems);
	}
	
	/**
	 * The receiver only writes a log line and takes no other action.
	 */
	public static class DurdurucuButtonListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.logError("indirme","I am here");
		}
	}

}
