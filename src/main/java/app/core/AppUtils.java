/*
 * A singleton of Android helpers bound to the application context. It covers sharing images and
 * text, notifications, search and version preferences kept through PrefsManager, Turkish text
 * folding, size and unit conversions, network checks and starting activities. The image-sharing
 * paths meet at one cache file: saveViewToCache or saveBitmapAndShare write it, then
 * shareCachedImage hands it to shareFile, and loadCachedBitmap reads it back. Each save overwrites
 * the last, so a share must follow its own write. The search flags written by resetSearchDefaults
 * are the same keys read by getSearchOptions and updateSearchButtonDefault. The instance is built
 * when the class loads, so MyApplication.context must already be set by then.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Date;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.main.MainActivity;
import org.galmera.risale_inur.data.local.dao.RafRecord;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;
import org.galmera.risale_inur.ui.activity.richeditor.RichEditorActivity;
import org.galmera.risale_inur.ui.activity.shareimage.PaylasResimListesiActivity;
import org.galmera.risale_inur.ui.activity.shelfmanager.RafYoneticisiActivity;
import org.galmera.risale_inur.ui.activity.splash.Splash;
import org.galmera.risale_inur.ui.activity.webviewer.RisaleOkuIcerikGoruntuleyici;
import org.galmera.risale_inur.ui.activity.webviewer.YardimDialogActivity;
import org.galmera.risale_inur.widget.resimlisonokunanlar.ResimliListeWidgetProvider;
import org.galmera.risale_inur.widget.yazilisonisaretler.YaziliSonisaretlerWidgetProvider;
import org.greenrobot.eventbus.EventBus;

import reader.BookEntry;

import app.data2.PrayerTimesManager;
import app.messages.DialogHelper;
import app.analytics.DebugLog;
import app.events.DailyTaskUpdater;
import tasks.TaskType;

import content.ContentRegistry;
import content.ContentItem;

/**
 * The DefaultLocale suppression covers String.format in formatBytes, which uses the device locale,
 * so the decimal separator there follows that locale.
 */
@SuppressLint("DefaultLocale")
public class AppUtils {
	
	/**
	 * Name of the one cache file that every image-sharing path writes and reads; its content is
	 * written as PNG.
	 */
	private final static String jpgfilename="paylas.png";
	/**
	 * Captured once from MyApplication.context in the constructor and used for system services,
	 * resources and starting activities outside an Activity, which is why those intents carry
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	private Context context;
    private PrefsManager preferences;
    /**
     * Both screen fields stay 0 until readDisplaySize fills them; nothing else in this class
     * writes them.
     */
    public int screenWidth;
    public int screenHeight;
    public int textSize;
	
	/**
	 * Created eagerly and never replaced, so getInstance never returns null and every caller
	 * shares the same context and PrefsManager.
	 */
	private static volatile AppUtils instance = new AppUtils();	
	private AppUtils(){
		context = MyApplication.context;
		preferences =PrefsManager.getInstance();
	}
	
	/**
	 * Shares whatever the cache file holds right now, so the caller must write it first, as
	 * shareView and saveBitmapAndShare do.
	 */
	private void shareCachedImage(Context mContext){
		File file_path_08 = new File(mContext.getCacheDir(),jpgfilename);
		AppUtils.getInstance().shareFile(mContext, file_path_08);
	}
	
	/**
	 * Renders the view into a w by h bitmap, trying RGB_565 first and, after an OutOfMemoryError
	 * and two GC requests, ARGB_8888. The view draws from its own origin, so content outside w by
	 * h is clipped. Drawing errors are printed and swallowed, so callers must handle a null
	 * result.
	 */
	public Bitmap createBitmapFromView(View view,int w,int h){
		Bitmap bitmap = null; 
		try{view.buildDrawingCache();		
			try{bitmap = Bitmap.createBitmap(w,h,Bitmap.Config.RGB_565);}
			catch(OutOfMemoryError e){
				System.gc();System.gc();
					try{bitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);}
						catch(OutOfMemoryError e2){e.printStackTrace();}
			}
			view.draw(new Canvas(bitmap));
			view.destroyDrawingCache();
		}catch(Exception ee){ee.printStackTrace();}
		return bitmap;
	}
	
	/**
	 * Removes only the nine listed characters; '.', '!' and '?' stay. Example: "a, (b)" becomes "a
	 * b".
	 */
	public String removePunctuation(String metin){
		return metin.replace(",","").replace("\"","").replace(":","").replace("(","").replace(")","").replace("{","").replace("}","").replace("#","").replace("&","");
	}
	
	/**
	 * If the Play Store package is installed, its launch intent is redirected to the store's URL
	 * handler with the market URI; otherwise a plain VIEW of the same URI is tried. When nothing
	 * handles it, the https store page is opened instead.
	 */
	public void rateApp(AppCompatActivity activity){
		final String packagename = activity.getPackageName();
		try{
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
			if(intent!=null){
		    	intent.setComponent(new ComponentName("com.android.vending","com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
		    	intent.setData(Uri.parse("market://details?id=" + packagename));
			}
			else{
				intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packagename));
			}	
			activity.startActivity(intent);
		}catch(ActivityNotFoundException anf){
			  activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id="+packagename)));
		  }
	}
	
	/**
	 * The item reaches the editor through ContentRegistry's current-item slot, not through intent
	 * extras, so it is set before the activity starts.
	 */
	public void openRichEditor(Activity activity,ContentItem ci){
		Intent intent = new Intent(activity, RichEditorActivity.class);
		ContentRegistry.setCurrentItem(ci);
		activity.startActivity(intent);
	}
	
	/**
	 * The transition override has to come after startActivity, because Android applies it to the
	 * transition that was just started.
	 */
	public void startActivityWithAnimation(Activity activity,Class<?> cls,Bundle extra,boolean overridePendingTransition) {
		Intent intent = new Intent();
		if(extra!=null) intent.putExtras(extra);
		activity.startActivity(intent.setClass(activity,cls));
		if(overridePendingTransition) activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	public void copyToClipboard(String label,String metin){
		// Swaps U+06EA for U+0656 before copying, the same swap openBookShare applies.
		metin=metin.replace('\u06ea','\u0656');
		ClipboardManager clipman = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipman.setPrimaryClip(ClipData.newPlainText(label, metin));
		Toast.makeText(context, this.context.getResources().getText(R.string.kopyalandi), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Returns null when the cache file is missing (FileNotFoundException is an IOException and is
	 * caught) or cannot be decoded.
	 */
	public Bitmap loadCachedBitmap(){
		Bitmap image = null;
		File file = new File(context.getCacheDir(), jpgfilename);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		try (FileInputStream in = new FileInputStream(file)) {image = BitmapFactory.decodeStream(in, null, options);}
		catch (IOException e) {e.printStackTrace();}
		return image;
	}
		
	/**
	 * Plays the default notification sound; any failure, including a null Ringtone, is printed and
	 * ignored.
	 */
	public void playNotificationSound(){
	    try {
	        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	        Ringtone r = RingtoneManager.getRingtone(context, notification);
	        r.play();
	    } catch (Exception e) {e.printStackTrace();}
	}
	
	public void addToShelf(Activity activity){
		DialogHelper.getInstance().showLongNotice(activity.getString(R.string.menu_kitapekle));
		activity.startActivity(new Intent(activity,RafYoneticisiActivity.class)); 
	}
	
	/**
	 * The alpha of c is discarded and opaque_61 is read as a percentage. With integer math, 50
	 * gives 12750 / 100 = 127 and 100 gives 255. The computed value is also logged.
	 */
	public int colorWithOpacity(int c, int opaque_61) {
	    int alpha = Color.alpha(c);
	    int red = Color.red(c);
	    int green = Color.green(c);
	    int blue = Color.blue(c);
	    int opacity = (opaque_61 * 255) / 100;

	    DebugLog.logError("oran",opacity+"");
	    
	    return Color.argb(opacity, red, green, blue);
	}
	
	/**
	 * Posts a sticky BookEntry holding "islem" and "gid" when the payload has "islem", so a
	 * subscriber can take it after Splash opens. Both the request code and the notification id are
	 * 0, so each call replaces the previous notification.
	 */
	public void showNotification(String title,String messageBody,RemoteMessage remoteMessage) {
		Intent intent = new Intent(context, Splash.class);
		if(remoteMessage.getData().get("islem")!=null) 
			EventBus.getDefault().postSticky(new BookEntry(remoteMessage.getData().get("islem"),  remoteMessage.getData().get("gid")));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent;
		// Android 12 and later require an explicit mutability flag on a PendingIntent; older
		// versions use FLAG_ONE_SHOT instead.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            pendingIntent = PendingIntent. getActivity(context, 0,intent, PendingIntent.FLAG_MUTABLE);
		}else{
            pendingIntent = PendingIntent. getActivity(context, 0,intent, PendingIntent.FLAG_ONE_SHOT);
		}
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id)).
				setContentTitle(title).setContentText(messageBody).setAutoCancel(true).setContentIntent(pendingIntent).setContentInfo(title).setColor(Color.RED).setLights(Color.RED, 1000, 300).setPriority(Notification.PRIORITY_MAX).
				setSmallIcon(R.drawable.ic_r_noti_icon_mektup2);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist from Android O onward. Creating a channel with an id that already exists
		// does not reset the importance the user chose, so calling this on every notification is
		// harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        String channelId =  context.getString(R.string.default_notification_channel_id);
	        String channelName = context.getString(R.string.default_notification_channel_name);
	        int importance = NotificationManager.IMPORTANCE_DEFAULT; 
	        
	   	     AudioAttributes.Builder builder = new AudioAttributes.Builder()
	                       .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
	                       .setUsage(AudioAttributes.USAGE_NOTIFICATION);
	            AudioAttributes audioAttributes = builder.build();
	        
	  
	            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
	            notificationChannel.setDescription("channel description");
	            notificationChannel.setShowBadge(true);
	            notificationChannel.canShowBadge();
	            notificationChannel.enableLights(true);
	            notificationChannel.setLightColor(Color.RED);
	            notificationChannel.enableVibration(true);
	            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
	            notificationManager.createNotificationChannel(notificationChannel);
	     }
	     notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
	     // The sound is played here directly, after the notification is posted.
	     playNotificationSound();
	}
	
	/**
	 * Writes the cache image before sharing it; reversing the two calls would share a stale or
	 * missing file.
	 */
	public void shareView(Context mContext, View mView){
		saveViewToCache(mView);
		shareCachedImage(mContext);
	}
	
	public void saveVersionCodes(){
		PrefsManager.getInstance().editor.putInt("surumkodubironceki",getVersionCode(true)).apply();
		PrefsManager.getInstance().editor.putInt("surumkodu",getVersionCode(false)).apply();
	}
	
	/**
	 * With onceki true it returns the stored code, and a stored 0 with "acilisyardim1" set is
	 * treated as 669. With false it returns the installed versionCode, 0 on NameNotFoundException,
	 * or 669 when the package manager or package name is null.
	 */
	public int getVersionCode(boolean onceki){
		if(onceki){
			int temp_surum = PrefsManager.getInstance().preferences.getInt("surumkodu", 0);
            if(temp_surum == 0 && PrefsManager.getInstance().preferences.getBoolean("acilisyardim1", false))temp_surum =669;
			return temp_surum;
		}else{
			try {if( context.getPackageManager()!=null && context.getPackageName()!=null)
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {e.printStackTrace(); return 0;}
			return 669;
		}
	}
	
	/**
	 * Lowercases in the default locale, folds Turkish and circumflex letters to ASCII, then drops
	 * spaces, hyphens, apostrophes and the punctuation removed by removePunctuation. 'I'
	 * lowercases to 'i' or 'ı' depending on the locale, and both end up as 'i'. Example: "Şükür,
	 * Ali" becomes "sukurali".
	 */
	public String simplifyTurkish(String text){
		 return text.toLowerCase().replace("â","a").replace("û", "u").replace("î", "i")
				 .replace("ı", "i").replace("ş", "s").replace("ü", "u")
				 .replace("ğ", "g").replace("ç", "c").replace("ö", "o").replace("'", "")
                 .replace("-", "").replace(" ", "")
                 .replace(",", "")
                 .replace("\"", "")
                 .replace(":", "")
                 .replace("(", "")
                 .replace(")", "")
                 .replace("{", "")
                 .replace("}", "")
                 .replace("#", "")
                 .replace("&", "");
	}
	
	/**
	 * Maps the uppercase Turkish letters first, so the result does not depend on the device
	 * locale: "I" becomes "ı" and "İ" becomes "i". Example: "IŞIK" becomes "ışık".
	 */
	public String toTurkishLowerCase(String text){
        return text.replace("İ", "i").replace("Ü","ü").replace("Ö","ö").replace("Ğ","ğ").replace("Ç","ç").replace("I","ı").replace("Ş","ş").replace("Â","â").replace("Î","î").replace("Û","û").toLowerCase();
	}
	
	/**
	 * The reverse of toTurkishLowerCase: "i" becomes "İ" before toUpperCase, so "bir" gives "BİR"
	 * and "ışık" gives "IŞIK".
	 */
	public String toTurkishUpperCase(String text){
        return text.replace("i","İ").replace("ü","Ü").replace("ö","Ö").replace("ğ","Ğ").replace("ç","Ç").replace("ı","I").replace("ş","Ş").replace("â","Â").replace("î","Î").replace("û","Û").toUpperCase();
	}
	
	/**
	 * Sends ACTION_APPWIDGET_UPDATE straight to the provider with the ids of all its placed
	 * widgets; the id array is empty when none are placed.
	 */
	public void sendWidgetUpdate(Class mWidgetProvider_class) {
		ComponentName componentName = new ComponentName(context, mWidgetProvider_class);
		Intent intent = new Intent(context, mWidgetProvider_class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(componentName));
		context.sendBroadcast(intent);
	}
	
	/**
	 * Writes the search flags in one commit. Apart from aranan_bukitap, the values written are
	 * exactly those updateSearchButtonDefault treats as the default, so aranan_btnvarsayilan false
	 * is consistent with them.
	 */
	public void resetSearchDefaults(){
		  preferences.editor.putBoolean("aranan_bukitap", false);
          preferences.editor.putBoolean("aranan_tamamen2", true);
          preferences.editor.putBoolean("aranan_herhangi2", false);
          preferences.editor.putBoolean("aranan_tamkelime", false);
          preferences.editor.putBoolean("aranan_tinaklargelsin", true);
          preferences.editor.putBoolean("aranan_takkeli", true);
          preferences.editor.putBoolean("aranan_benzer", true);
          preferences.editor.putBoolean("aranan_btnvarsayilan", false);
          preferences.editor.putBoolean("aranan_iscumle", true);
          preferences.editor.commit();
	}
	
	/**
	 * No handler check is made; if no app handles the URL, startActivity throws to the caller.
	 */
	public void openUrl(AppCompatActivity activity, String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		activity.startActivity(i);
	}
	
	/**
	 * The search options in effect (the aranan_* flags), as "key:1" or "key:0" joined by commas.
	 */
	public String getSearchOptions() {
		// Every key here defaults to false, unlike several defaults in updateSearchButtonDefault,
		// so unset keys report 0. After resetSearchDefaults the result begins
		// "aranan_bukitap:0,aranan_tamamen2:1".
		String[] keys = {"aranan_bukitap", "aranan_tamamen2", "aranan_herhangi2", "aranan_tamkelime", "aranan_tinaklargelsin", "aranan_takkeli", "aranan_benzer", "aranan_iscumle"};
		StringBuilder options = new StringBuilder();
		for (String key : keys) {
			// Adds a separator before every entry except the first.
			if (options.length() > 0) options.append(',');
			options.append(key).append(':').append(preferences.preferences.getBoolean(key, false) ? 1 : 0);
		}
		return options.toString();
	}

	/**
	 * Sets aranan_btnvarsayilan to false only when all seven checked flags equal their reset
	 * values, and to true on any difference. aranan_bukitap is not checked, and unset keys read as
	 * those defaults.
	 */
	public void updateSearchButtonDefault() {
		if (preferences.preferences.getBoolean("aranan_iscumle", true) && preferences.preferences.getBoolean("aranan_tamamen2", true) && !preferences.preferences.getBoolean("aranan_herhangi2", false) && preferences.preferences.getBoolean("aranan_tinaklargelsin", true) && preferences.preferences.getBoolean("aranan_takkeli", true) && preferences.preferences.getBoolean("aranan_benzer", true) && !preferences.preferences.getBoolean("aranan_tamkelime", false)) {
			preferences.editor.putBoolean("aranan_btnvarsayilan", false);
			preferences.editor.commit();
		} else {
			preferences.editor.putBoolean("aranan_btnvarsayilan", true);
			preferences.editor.commit();
		}
	}
	
	public int[] measureView(View v) {
		// A raw UNSPECIFIED spec equals makeMeasureSpec(0, UNSPECIFIED), so the view measures
		// unconstrained; the result is {width, height}.
		v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);		
		return new int[] {v.getMeasuredWidth(), v.getMeasuredHeight()};		
	}
	
	public void clearPreferences() {
		// Clears the default shared preferences asynchronously through apply, then resets the
		// prayer-time preferences.
		PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
		new PrayerTimesManager(context).resetPreferences();
	}
	
	public void updateAllWidgets() {
         sendWidgetUpdate(ResimliListeWidgetProvider.class);
         sendWidgetUpdate(YaziliSonisaretlerWidgetProvider .class);
	}


	public Drawable drawTextOnBitmap(int imageid, String gelen_sayfa) {
		Resources resources = context.getResources();
		// The decoded resource is copied as a mutable ARGB_8888 bitmap so the Canvas below can
		// draw on it.
		Bitmap bitmap = BitmapFactory.decodeResource(resources, imageid).copy(Bitmap.Config.ARGB_8888, true);
		int size = dpToPx(14);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);

		paint.setTextSize(size);

		Canvas canvas = new Canvas(bitmap);
		// Text starts at x 0, with its baseline 14dp above the bottom. For a 100px-high bitmap at
		// density 2, the size is 28 and the baseline is y 72.
		canvas.drawText(gelen_sayfa, 0, bitmap.getHeight() - size, paint);
		return RoundedBitmapDrawableFactory.create(resources, bitmap);
	}
	
	/**
	 * Maps the key's prefix to an index from 0 to 20. The first matching prefix in the listed
	 * order wins, and an unmatched key leaves -1.
	 */
	public void openBookShare(String mesaj,String kitap_key) {
		String mesaj2 = "";
		int kitapsec=-1;
		if (kitap_key.startsWith("sozler")) {
                kitapsec=0;
		} else if (kitap_key.startsWith("mektubat")) {
                kitapsec=1;
		} else if (kitap_key.startsWith("lemalar")) {
                kitapsec=2;
		} else if (kitap_key.startsWith("sualar")) {
                kitapsec=3;
		} else if (kitap_key.startsWith("mesnevi")) {
                kitapsec=4;
		} else if (kitap_key.startsWith("barla")) {
                kitapsec=5;
		} else if (kitap_key.startsWith("emirdag")) {
                kitapsec=6;
		} else if (kitap_key.startsWith("kastamonu")) {
                kitapsec=7;
		} else if (kitap_key.startsWith("isarat")) {
                kitapsec=8;
		} else if (kitap_key.startsWith("stgayb")) {
                kitapsec=9;
		} else if (kitap_key.startsWith("tarihce")) {
                kitapsec=10;
		} else if (kitap_key.startsWith("muhakemat")) {
                kitapsec=11;
		} else if (kitap_key.startsWith("lemaat")) {
                kitapsec=12;
		}else if (kitap_key.startsWith("divan")) {
                kitapsec=13;
		}else if (kitap_key.startsWith("hutbe")) {
                kitapsec=14;
		}else if (kitap_key.startsWith("munazarat")) {
                kitapsec=15;
		}else if (kitap_key.startsWith("hakikat")) {
                kitapsec=16;
		}else if (kitap_key.startsWith("nurilkka")) {
                kitapsec = 17;
		}else if (kitap_key.startsWith("hutuvat")) {
                kitapsec = 18;
		}else if (kitap_key.startsWith("sunuhat")) {
                kitapsec = 19;
		}else if (kitap_key.startsWith("gencreh")) {
                kitapsec = 20;
		}
        // The same character swap as copyToClipboard.
        mesaj2 =mesaj.replace('\u06ea','\u0656');
		Intent paylas = new Intent(context,PaylasResimListesiActivity.class);
		paylas.putExtra("mesaj",mesaj2);	
		paylas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extra is added only for an index above 0, so keys starting with "sozler", like
		// unmatched keys, start the activity without "kitap".
		if(kitapsec>0)paylas.putExtra("kitap", kitapsec+"");
		context.startActivity(paylas);
	}
	
	/**
	 * When offline it returns after hasInternetOrToast shows its toast. Both targets receive the
	 * id under the same "nid" extra.
	 */
	public void openNoteOrHelp(int nid_or_sid,boolean isHelp){
		if(AppUtils.getInstance().hasInternetOrToast()==false) return;
		if (isHelp) {
			context.startActivity(new Intent(context, YardimDialogActivity.class).putExtra("nid", nid_or_sid).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else {
			context.startActivity(new Intent(context, RisaleOkuIcerikGoruntuleyici.class).putExtra("nid", nid_or_sid).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
	
	public void shareText(AppCompatActivity activity,String paylasilicak_mesaj){
		// Posts the daily-task update before the chooser opens, whether or not the user completes
		// the share.
		EventBus.getDefault().postSticky(new DailyTaskUpdater(TaskType.vecizepaylas));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
        DebugLog.logError("metinpaylas","tamam");
		String mesaj2 = "";
		mesaj2 =paylasilicak_mesaj;
		// Runs before the next block, so with both flags on, "Î" becomes "İ" and then "I". Example
		// with both on: "Âlî şükür" becomes "Ali sukur".
		if(preferences.preferences.getBoolean("metinpaylastrkarakter2", false)){
			    mesaj2=mesaj2.replace("î","i");
		        mesaj2=mesaj2.replace("û","u");
		        mesaj2=mesaj2.replace("â","a");
		        mesaj2=mesaj2.replace("Î","İ");
		        mesaj2=mesaj2.replace("Û","U");
		        mesaj2=mesaj2.replace("Â","A");
		}
		// Folds the Turkish letters to ASCII and removes "~"; letters with a circumflex pass
		// through unless the previous flag is also on.
		if(preferences.preferences.getBoolean("metinpaylastrkarakter", false)){
		        mesaj2=mesaj2.replace("ı","i");
		        mesaj2=mesaj2.replace("ş","s");
		        mesaj2=mesaj2.replace("ğ","g");
		        mesaj2=mesaj2.replace("ü","u");
		        mesaj2=mesaj2.replace("ö","o");
		        mesaj2=mesaj2.replace("ç","c");
		        mesaj2=mesaj2.replace("İ","I");
		        mesaj2=mesaj2.replace("Ş","S");
		        mesaj2=mesaj2.replace("Ğ","G");
		        mesaj2=mesaj2.replace("Ü","U");
		        mesaj2=mesaj2.replace("Ö","O");
		        mesaj2=mesaj2.replace("Ç","C");
		        mesaj2=mesaj2.replace("~", "");
		}
		paylasilicak_mesaj=mesaj2;
		intent.putExtra(Intent.EXTRA_TEXT, paylasilicak_mesaj);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.menu_paylas)));
	}

	/**
	 * Applies the same two folding passes as shareText, but opens the in-app image-sharing list
	 * from the application context instead of a system chooser.
	 */
	public void shareTextInApp(String paylasilicak_mesaj) {
		EventBus.getDefault().postSticky(new DailyTaskUpdater(TaskType.vecizepaylas));
		String mesaj2 = "";
		mesaj2 = paylasilicak_mesaj;
		if (preferences.preferences.getBoolean("metinpaylastrkarakter2", false)) {
			mesaj2 = mesaj2.replace("î", "i");
			mesaj2 = mesaj2.replace("û", "u");
			mesaj2 = mesaj2.replace("â", "a");
			mesaj2 = mesaj2.replace("Î", "İ");
			mesaj2 = mesaj2.replace("Û", "U");
			mesaj2 = mesaj2.replace("Â", "A");
		}

		if (preferences.preferences.getBoolean("metinpaylastrkarakter", false)) {
			mesaj2 = mesaj2.replace("ı", "i");
			mesaj2 = mesaj2.replace("ş", "s");
			mesaj2 = mesaj2.replace("ğ", "g");
			mesaj2 = mesaj2.replace("ü", "u");
			mesaj2 = mesaj2.replace("ö", "o");
			mesaj2 = mesaj2.replace("ç", "c");
			mesaj2 = mesaj2.replace("İ", "I");
			mesaj2 = mesaj2.replace("Ş", "S");
			mesaj2 = mesaj2.replace("Ğ", "G");
			mesaj2 = mesaj2.replace("Ü", "U");
			mesaj2 = mesaj2.replace("Ö", "O");
			mesaj2 = mesaj2.replace("Ç", "C");
			mesaj2 = mesaj2.replace("~", "");
		}

        paylasilicak_mesaj = mesaj2;
        Intent paylas = new Intent(context, PaylasResimListesiActivity.class);
        paylas.putExtra("mesaj",paylasilicak_mesaj);
        paylas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(paylas);
    }

	public String getCurrentDate(){
        // Zero-padded day and month and a four-digit year, separated by slashes.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        String currentDateTimeString = sdf2.format(new Date());
		return currentDateTimeString;
	}
	
	/**
	 * PNG is lossless, so the quality of 100 has no effect. Any write error is ignored and the
	 * share step runs regardless, sending whatever the cache file then holds.
	 */
	public void saveBitmapAndShare(Activity activity, Bitmap bitmap){
		File output_path = new File(activity.getCacheDir(), jpgfilename);
		try {
			FileOutputStream paylasdosya = new FileOutputStream(output_path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, paylasdosya);
			paylasdosya.flush();
			paylasdosya.close();
		} catch (Exception e) {}
		shareCachedImage(activity);
	}
	
	@SuppressWarnings("deprecation")
	public void shareFile( Context mContext,  File file) {		
		// The authority must match the provider declared for the app, and the file must lie under
		// a path it exposes, or getUriForFile throws before the try block.
		Uri uri_fileProvider = FileProvider.getUriForFile(mContext,"org.galmera.risale_inur.provider", file);
			    try {    
			        Intent shareIntent = new Intent(Intent.ACTION_SEND);
				    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			        
			        shareIntent.putExtra(Intent.EXTRA_STREAM, uri_fileProvider);
			        shareIntent.setType("image/*");
			        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
			        mContext.startActivity(Intent.createChooser(shareIntent, mContext.getResources().getString(R.string.menu_paylas)));
			    } catch(Exception e) {
			    		e.printStackTrace();
			    		// The fallback sets the stream, type and subject on the chooser intent
			    		// around a bare ACTION_SEND, and shows a toast if no activity can start
			    		// it.
			    		Intent mshareIntent = Intent.createChooser(new Intent(Intent.ACTION_SEND), mContext.getResources().getString(R.string.menu_paylas));
			    		 mshareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			        
			    	     mshareIntent.putExtra(Intent.EXTRA_STREAM, uri_fileProvider);
			    	     mshareIntent.setType("image/*");
			    	     mshareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
			    	     try {
			    	    	   mContext.startActivity(mshareIntent);	
			    	     }catch(ActivityNotFoundException ee)  {
			    	    	    Toast.makeText(mContext, mContext.getText(R.string.emailappnotinstall),Toast.LENGTH_SHORT).show();
			    	     } 
			    }
	}
		
		
	public int dpToPx(float dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		// Truncates toward zero: 14dp at density 2.625 gives 36.75, which becomes 36. System
		// resources are used, not the app's own configuration.
		int px = (int) (dp * (displayMetrics.density));
		return px;
	}
	
	/**
	 * The same conversion as dpToPx, for an int input.
	 */
	public int intToPx(int x) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		return (int) (x * (displayMetrics.density));
	}
  
	public void saveViewToCache(View v){
		 // The view must be laid out with a nonzero size, since creating a zero-sized bitmap
		 // throws before the try block. RGB_565 has no alpha channel, so transparent areas come
		 // out opaque.
		 Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
	     Canvas c = new Canvas(b);
	     v.draw(c);
	     File output_path = new File(context.getCacheDir(), jpgfilename);
	     try{	
	    	 output_path.createNewFile();
	         FileOutputStream paylasdosya;
             paylasdosya = new FileOutputStream(output_path);
		     // A full-size copy of the bitmap is what gets compressed to the shared cache file.
		     Bitmap b2 = Bitmap.createBitmap(b, 0,0, v.getWidth(), v.getHeight());
	         b2.compress(Bitmap.CompressFormat.PNG,100, paylasdosya);
		     paylasdosya.close();

	     } catch (Exception e){e.printStackTrace();}
	     v.destroyDrawingCache();
	}
	
	public Point getDisplaySize(AppCompatActivity activity){
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point redSize = new Point();
		display.getSize(redSize);
		return redSize;
	}
	
	/**
	 * The only writer of screenWidth and screenHeight.
	 */
	public void readDisplaySize(Display display){
		Point redSize = new Point();
		display.getSize(redSize);
		screenWidth=redSize.x;
		screenHeight=redSize.y;
	}

	public void incrementLaunchCount(){
	    PrefsManager preferences =  PrefsManager.getInstance();
	    int girissayisi = preferences.preferences.getInt("girissayisi", 0);
        // The prefix-free "+=" yields the new value, so a count of 3 is stored as 4, with a
        // synchronous commit.
        preferences.editor.putInt("girissayisi", girissayisi += 1).commit();
	}

	public boolean hasNavigationBar(Resources resources) {
	    // Looks up the framework's boolean by name. An id of 0 means it was not found and gives
	    // false. The result is the configured value, not whether a bar is visible now.
	    int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
	    if (id > 0) {
	        return resources.getBoolean(id);
	    }
	    else return false;
	}

	
	public void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		// If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
		    view = new View(activity);
		}
		// The flags value 0 hides the keyboard without any extra conditions.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Uses steps of 1000, not 1024. The 999_950 threshold moves values that would print as
	 * "1000.0" up to the next unit. Example: 1_234_567 divides once to 1234 with 'M', giving "1.2
	 * MB"; 5000 gives "5.0 kB". Negative values work the same way.
	 */
	public String formatBytes(long bytes){
		if(-1000 < bytes && bytes < 1000)return bytes + " B";
		CharacterIterator ci = new StringCharacterIterator("kMGTPE");
		while (bytes <= -999_950 || bytes >= 999_950){
			bytes /= 1000;
			ci.next();
		}
		return String.format("%.1f %cB", bytes / 1000.0,ci.current());
	}
	
	/**
	 * Same test as isNetworkAvailable, but shows the "internetgerekli" toast whenever it returns
	 * false.
	 */
	public boolean hasInternetOrToast() {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) return true;
		}
		android.widget.Toast.makeText(context, context.getText(R.string.internetgerekli), android.widget.Toast.LENGTH_LONG).show();
		return false;
	}
	
	public boolean isNetworkAvailable(){
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) return true;
		}
		return false;
	}
	
	/**
	 * True only for a device that is not low-RAM, has at least 4 cores and has a per-app memory
	 * class of at least 128 MB.
	 */
	public boolean isHighEndDevice() {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(!am.isLowRamDevice()){
	        	final int numCores = Runtime.getRuntime().availableProcessors();
	        	if(numCores>= 4){
	  		        final int memoryClass = am.getMemoryClass();
			        if(memoryClass >= 128) return true;
	        	}
        }
        return false;
    }
	
	public static AppUtils getInstance(){
        return instance;
    }
	
	public void setLightLevel(float parlaklik){
		preferences.editor.putFloat("isikayari",parlaklik);
		preferences.editor.commit();
	}
	
	/**
	 * Reads the key that setLightLevel writes; returns varsayilan, boxed, when the key is unset.
	 */
	public Float getLightLevel(float varsayilan){
		return preferences.preferences.getFloat("isikayari",varsayilan);
	}
	
	public boolean isPrayerTimeEnabled(){
		return PrefsManager.getInstance().preferences.getBoolean("PREF_NAMAZ_VAKTI_ACIK",false);
	}
	
	public Class<?> getReadBookActivityClass(){
		return ReadBookActivity.class;
	}

	public Class<?> getMainActivityClass(){
		return MainActivity.class;
	}
	
	/**
	 * Always uses the slide transition and passes no extras.
	 */
	public void openActivity(Activity activity,Class<?> activity_class){
		startActivityWithAnimation(activity, activity_class,null,true);
	}
	
	/**
	 * True when tumRaflariVer returns at least one shelf.
	 */
	public boolean hasSavedShelves(){
		return RafRecord.tumRaflariVer().size()>0;
	}
	
	public void setFlag(boolean isNight){
		
	}

	/**
	 * On a first run with nothing stored, the stored code is 0, so this is false until
	 * saveVersionCodes runs.
	 */
	public boolean isSameVersion(){
		return getVersionCode(true) == getVersionCode(false);
	}

	/**
	 * Pads only one-character input: "7" gives "07", while "" and "12" are returned unchanged.
	 */
	public String padTwoDigits(String text){
		return text.length() == 1 ? "0" + text : text;
	}
	
	/**
	 * Returns 0 when no drawable has that name.
	 */
	public int getDrawableId(String name){
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
	
	public int generateNotificationId(){
		// The remainder is never negative, so the id is a non-negative int; two calls in the same
		// millisecond return the same id.
		return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
	}
}
