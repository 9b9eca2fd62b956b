/*
 * Plays a 5 ms vibration on request, at most once every 125 ms, and only while the system
 * haptic-feedback setting is on. start fetches the vibrator, reads the setting and registers a
 * content observer that keeps the enabled flag current. stop drops the vibrator and unregisters
 * the observer, after which vibrate does nothing. vibrate has no effect until start has run.
 */
package hardware.haptic;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;

/* HapticFeedback }==========================8
**
**  Plays short haptic feedback when the system setting allows it.
**
** }==========================================8 */
public class HapticFeedback 
{
	private final Context context;
	private final ContentObserver settingObserver;
	
	private Vibrator vibrator;
	private boolean enabled;
	public HapticFeedback( Context context )
	{
		this.context = context;
		
		settingObserver = new ContentObserver(null) {
			@Override
			public void onChange( boolean selfChange )
			{
				// The setting is re-read on every change notification, so toggling it takes effect
				// without calling start again.
				enabled = isHapticEnabled(HapticFeedback.this.context);
			}
		};
	}
	
	// Time of the last vibration, used to throttle vibrations
	private long lastVibrateTime;
	
	public void start()
	{
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		enabled = isHapticEnabled(context);
		
		Uri uri = android.provider.Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
		context.getContentResolver().registerContentObserver(uri, false, settingObserver);
	}
	
	public void stop()
	{
		vibrator = null;
		context.getContentResolver().unregisterContentObserver( settingObserver );
	}
	
	public void vibrate()
	{
		if(vibrator != null && enabled)
		{
			long time = SystemClock.uptimeMillis();
			
			// Integer division gives 125 ms. After a vibration at 1000 ms, a call at 1100 is
			// skipped and one at 1125 vibrates.
			if(time - lastVibrateTime >= 1000 / 8)
			{
				vibrator.vibrate(5);
				lastVibrateTime = time;
			}
		}
	}
	
	private static boolean isHapticEnabled(Context context)
	{
		// A missing setting reads as 0, so haptics then count as disabled.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1;
	}
}
