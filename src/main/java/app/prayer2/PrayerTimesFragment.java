/*
 * Shows the day's prayer times as seven swipeable pages. Each page has its time, a live countdown
 * and an alarm-mode button; a setup panel replaces the pages when alarms are off or times are
 * missing. onCreateView prepares the database tables, helpers, views and listeners once. onResume
 * rebuilds every page through updateView and then broadcasts to the alarm receiver, but only if
 * data was found. Countdown timers and pages live in lists that updateView and onDestroyView
 * empty, so each rebuild starts fresh. Alarm choices are stored per slot in preferences and read
 * back when the buttons are built.
 */
package app.prayer2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.ViewPagerAdapter;
import app.data2.AlarmController;
import app.data2.Logger;
import app.data2.MenuData;
import app.data2.PrayerDatabaseHelper;
import app.data2.PrayerTimesManager;
import app.data2.PreferenceHelper;
import model.AlarmOption;
import model.LocationItem;
import app.model.PrayerTimes;
import app.prayer.PrayerLoadListener;
import app.res.ColorIds;
import app.res.DrawableResources;
import app.res.IdResources;
import app.res.LayoutIds;
import app.res.LayoutResources;
import app.res.StringRes;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.galmera.ezanvakti.aktivite.NamazKonumEkleyici;
import org.galmera.ezanvakti.aktivite.NamazVakitleri;
import org.galmera.ezanvakti.preferences.Pref_Namazvakti;
import org.galmera.ezanvakti.servisler.NamazAlarmReceiver;
import org.galmera.ezanvakti.servisler.NamazZamanServisi;

public class PrayerTimesFragment extends Fragment
{
	View rootView;
	LinearLayout setupLayout;
	LinearLayout contentLayout;
	LinearLayout rootLayout;
	TextView messageView;
	TextView dateView;
	TextView cityView;
	ImageButton settingsButton;
	ViewPager pager;
	LinearLayout indicatorLayout;
	Button updateButton;
	Button locationButton;
	/**
	 * Pages handed to the pager adapter, one per prayer slot in slot order; updateView empties and
	 * refills it.
	 */
	ArrayList<View> pageViews = new ArrayList<>();
	ViewPagerAdapter pagerAdapter;
	PrayerTimes prayerTimes;
	/**
	 * Stays null until openDatabase runs; closeDatabase checks it before closing anything.
	 */
	SQLiteDatabase database = null;
	PreferenceHelper prefs;
	PrayerDatabaseHelper databaseHelper;
	PrayerTimesManager prayerHelper;
	Context context;
	/**
	 * Read from the fragment arguments in onCreate and forwarded as the "tetikleyen" extra to
	 * every activity this fragment starts.
	 */
	String triggerSource = "";
	/**
	 * Set true by updateView only when valid times are found and the pages are about to be built;
	 * sendAlarmBroadcast fires only while it is true.
	 */
	boolean prayerDataReady = false;
	/**
	 * One timer per built page; cancelTimers stops and clears them all, so none keeps updating
	 * views after a rebuild or after the view is destroyed.
	 */
	ArrayList<CountDownTimer> countDownTimers = new ArrayList<>();

	/**
	 * Asks the alarm receiver to reschedule, skipped when no prayer data is shown, so it must run
	 * after updateView has set prayerDataReady.
	 */
	private void sendAlarmBroadcast() {
		if (prayerDataReady) {
			requireActivity().sendBroadcast(new Intent(requireActivity(), NamazAlarmReceiver.class)
				.setAction("sample.intent.alarmitekrarkur"));
		}
	}

	/**
	 * Needs findViews, initHelper and initPreferences to have run first, since the listeners use
	 * the views, prayerHelper and prefs.
	 */
	private void bindClickListeners() {
		cityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the location picker only when a network connection is reported; otherwise
				// the tap does nothing.
				if (PrayerTimesManager.checkNetworkConnection(context)) {
					Intent intent = new Intent(context, NamazKonumEkleyici.class);
					intent.putExtra("tetikleyen", triggerSource);
					startActivity(intent);
				}
			}
		});
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent settingsIntent = new Intent(requireActivity(), Pref_Namazvakti.class);
				startActivity(settingsIntent);
			}
		});
		locationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PrayerTimesManager.checkNetworkConnection(context)) {
					Intent locationIntent = new Intent(context, NamazKonumEkleyici.class);
					locationIntent.putExtra("tetikleyen", triggerSource);
					startActivity(locationIntent);
				}
			}
		});

		updateButton.setOnClickListener(new View.OnClickListener() {

			// The toasts below pass the literal 1, the value of Toast.LENGTH_LONG, which this
			// annotation lets past the lint check.
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				if (prayerHelper.hasNetwork()) {
					Toast.makeText(context, getText(StringRes.updateStarted), 1).show();
					PrayerLoadListener listener = new PrayerLoadListener() {
						@Override
						public void onResult(boolean success) {
							// The result may arrive after the fragment is detached; isAdded guards
							// the requireActivity calls and the view rebuild.
							if (isAdded()) {
								if (success) {
									// On success the date string for day offset 0 is stored as the
									// last update date before the view is rebuilt.
									prefs.editor.putString("PREF_GUNCELLEME_YAPILAN_TARIH", PrayerTimesManager.getDateString(0)).commit();
									Toast.makeText(context, requireActivity().getText(StringRes.updateSucceeded), 1).show();
								} else {
									Toast.makeText(getContext(), requireActivity().getText(StringRes.updateFailed), 1).show();
								}
								// Rebuilds on both success and failure so the pages or setup panel
								// match whatever is now stored.
								updateView();
							}
						}

						// A manual update only needs onResult; the location callbacks are left
						// empty.
						@Override
						public void onCountriesLoaded(ArrayList<LocationItem> items) {
						}

						@Override
						public void onCitiesLoaded(ArrayList<LocationItem> items) {
						}

						@Override
						public void onDistrictsLoaded(ArrayList<LocationItem> items) {
						}
					};
					new AlarmController(context, listener).start();
				} else {
					Toast.makeText(context, requireActivity().getText(StringRes.noInternet), 1).show();
				}
			}
		});

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Logger.logError("onPageScrollStateChanged", "arg0 :" + arg0);
				// Moves the indicator only once scrolling settles, so it reflects the page the
				// pager finally rests on.
				if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
					updateIndicator();
				}
			}

		});

		cityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PrayerTimesManager.checkNetworkConnection(context)) {
					Intent intent = new Intent(context, NamazKonumEkleyici.class);
					intent.putExtra("tetikleyen", triggerSource);
					startActivity(intent);
				}
			}
		});
	}

	private void findViews() {
		pager = rootView.findViewById(IdResources.prayerPager);
		contentLayout = rootView.findViewById(IdResources.contentLayout);
		rootLayout = rootView.findViewById(IdResources.rootLayout);
		setupLayout = rootView.findViewById(IdResources.setupLayout);
		settingsButton = rootView.findViewById(IdResources.settingsButton);
		messageView = rootView.findViewById(IdResources.messageText);
		dateView = rootView.findViewById(IdResources.dateText);
		cityView = rootView.findViewById(IdResources.cityText);
		indicatorLayout = rootView.findViewById(IdResources.indicatorLayout);
		locationButton = rootView.findViewById(IdResources.locationButton);
		updateButton = rootView.findViewById(IdResources.updateButton);
	}

	/**
	 * Stores the trigger source in the arguments so it survives recreation; onCreate reads it
	 * back.
	 */
	public static PrayerTimesFragment newInstance(String triggerSource) {
		PrayerTimesFragment fragment = new PrayerTimesFragment();
		Bundle args = new Bundle();
		args.putString("tetikleyen", triggerSource);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Closes the raw database before the helper; does nothing if openDatabase never set the
	 * database.
	 */
	private void closeDatabase() throws Exception {
		if (database != null) {
			Logger.logError("VTKAPANIYOR işaret", "kapandı");
			database.close();
			databaseHelper.close();
			databaseHelper.closeDatabase();
		}
	}

	/**
	 * Uses context, which onAttach sets; the helper is built on the "db.db" file and a readable
	 * handle is kept in database.
	 */
	private void openDatabase() throws Exception {
		try {
			databaseHelper = new PrayerDatabaseHelper(context, "db.db");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		database = databaseHelper.getReadableDatabase();
	}

	/**
	 * slot is the page index 0 to 6; page 6, the next day's imsak, is folded onto 0, so both pages
	 * share one stored alarm state and preference key.
	 */
	private void setupAlarmButton(ImageButton button, int slot) {
		if (slot == 6)
			slot = 0;
		int defaultAlarmCategory = PrayerTimesManager.mapCategory(slot);
		int alarmState = prefs.preferences.getInt("PREF_VAKTIN_ALARM_DURUMU" + slot, defaultAlarmCategory);
		// The tag carries "state|slot", e.g. "2|3"; the click handler parses it rather than
		// capturing variables, and rewrites it after each change.
		button.setTag(alarmState + "|" + slot);
		// The stored state is used as an index into the menu item list to pick the button icon.
		button.setImageResource(((AlarmOption) MenuData.createMenuItems(context).get(alarmState)).iconRes);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* cycles the alarm state: 0 -> 1 -> 2 -> 4, anything else -> 0 */
				Logger.logError("tag", ":" + v.getTag());
				StringBuffer sBuffer = new StringBuffer();
				String imageTag = String.valueOf(v.getTag());
				String[] vTag = imageTag.split("\\|");
				// The slot part of the tag indexes the prayer name array and completes the
				// preference key.
				int clickCounter = Integer.parseInt(vTag[1]);
				int imageVal = Integer.parseInt(vTag[0]);
				// The toast text is assembled as prayer name, middle text, new mode name, end
				// text.
				sBuffer.append(getResources().getStringArray(LayoutIds.layoutItem)[clickCounter]);
				sBuffer.append(" ");
				sBuffer.append(getText(StringRes.alarmToastMiddle));
				sBuffer.append(" ");
				if (imageVal == 0) {
					sBuffer.append(getResources().getStringArray(LayoutIds.layoutMain)[1]);
					++imageVal;
				} else if (imageVal == 1) {
					sBuffer.append(getResources().getStringArray(LayoutIds.layoutMain)[2]);
					++imageVal;
				} else if (imageVal == 2) {
					sBuffer.append(getResources().getStringArray(LayoutIds.layoutMain)[3]);
					// State 3 is never stored: after 2 the next state is 4, while its mode name
					// still comes from index 3 of the array.
					imageVal = 4;
				} else {
					sBuffer.append(getResources().getStringArray(LayoutIds.layoutMain)[0]);
					imageVal = 0;
				}
				sBuffer.append(" ").append(getText(StringRes.alarmToastEnd));
				((ImageButton) v).setImageResource(((AlarmOption) MenuData.createMenuItems(context).get(imageVal)).iconRes);
				// commit writes synchronously, so the broadcast below already sees the new state.
				prefs.editor.putInt("PREF_VAKTIN_ALARM_DURUMU" + clickCounter, imageVal).commit();
				v.setTag(imageVal + "|" + clickCounter);
				Toast.makeText(context, sBuffer, Toast.LENGTH_SHORT).show();
				PrayerTimesFragment.this.requireActivity().sendBroadcast(new Intent(context, NamazAlarmReceiver.class)
					.setAction("sample.intent.alarmitekrarkur"));
			}
		});
	}

	/**
	 * Opens the database, lets the helper create its tables, then closes it; any failure is only
	 * printed, so the view is still built.
	 */
	private void syncDatabase() {
		try {
			openDatabase();
			databaseHelper.createTables(database);
			closeDatabase();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds from scratch by dropping old pages and timers and hiding every section. It then
	 * shows one of three states: setup with the location button when alarms are disabled, setup
	 * with the update button when imsak is empty, or seven pages with countdowns.
	 */
	private void updateView() {
		pageViews.clear();
		cancelTimers();
		// The adapter exists only after an earlier full build; resetting to page 0 and notifying
		// it stops the pager from showing the cleared pages.
		if (pagerAdapter != null) {
			pager.setCurrentItem(0);
			pagerAdapter.notifyDataSetChanged();
		}

		// Cleared before the checks below so a partial or failed rebuild leaves no alarm broadcast
		// pending.
		this.prayerDataReady = false;
		contentLayout.setVisibility(View.VISIBLE);
		setupLayout.setVisibility(View.GONE);
		updateButton.setVisibility(View.GONE);
		locationButton.setVisibility(View.GONE);
		cityView.setText(prefs.preferences.getString("SECILI_SEHIR_AD", ""));
		cityView.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);

		this.prayerTimes = PrayerTimesManager.getPrayerTimes(context);

		// A date that fails to parse is only printed, leaving the date text as it was.
		try {
			dateView.setText(PrayerTimesManager.formatDate(prayerTimes.date));
			if (prayerTimes.hijriDate.length() > 0) {
				String combined = this.dateView.getText().toString();
				this.dateView.setText(combined + " - " + PrayerTimesManager.formatDateLocalized(prayerTimes.hijriDate, context));
			}
		}
		catch (ParseException e) {
			e.printStackTrace();
		}

		prefs.preferences.getInt("SECILI_SEHIR_ID1", 0);

		if (!prayerHelper.isAlarmEnabled()) {
			messageView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			setupLayout.setVisibility(View.VISIBLE);
			updateButton.setVisibility(View.GONE);
			locationButton.setVisibility(View.VISIBLE);
			NamazZamanServisi.stopNamazService(context);
		}
		else {
			// An empty imsak means no times are stored for today, so the update button is offered
			// instead of pages.
			if ("".equals(prayerTimes.imsak)) {
				contentLayout.setVisibility(View.GONE);
				setupLayout.setVisibility(View.VISIBLE);
				messageView.setVisibility(View.VISIBLE);
				updateButton.setVisibility(View.VISIBLE);
				indicatorLayout.setVisibility(View.GONE);
				locationButton.setVisibility(View.GONE);
				NamazZamanServisi.stopNamazService(context);
			}
			else {
				this.prayerDataReady = true;
				cityView.setVisibility(View.VISIBLE);
				ensureServiceRunning();
				indicatorLayout.setVisibility(View.VISIBLE);
				// Index of the first slot whose countdown still has time left; it gets the visible
				// countdown and becomes the pager's starting page.
				int activeSlot = -1;
				// Each page shows targetTime and counts down to nighttimeTime, the time that
				// follows it; for example, slot 2 shows ogle and counts down to ikindi.
				for (int slot = 0; slot < 7; slot++) {
					// Inflated with no parent; the adapter attaches it to the pager.
					RelativeLayout container = (RelativeLayout) requireActivity().getLayoutInflater().inflate(LayoutResources.prayerPage, null);

					container.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(requireActivity(), NamazVakitleri.class);
							intent.putExtra("tetikleyen", triggerSource);
							startActivity(intent);
						}
					});

					TextView timerText = container.findViewById(IdResources.timeText);
					TextView timerTitle = container.findViewById(IdResources.countdownTitle);
					TextView timerLabel = container.findViewById(IdResources.prayerName);
					TextView innerTimer = container.findViewById(IdResources.countdownText);
					ImageButton alarmButton = container.findViewById(IdResources.alarmButton);
					LinearLayout timerLayout = container.findViewById(IdResources.countdownLayout);

					// Default countdown label; slot 1 replaces it with its own.
					String innerLabel = getText(StringRes.countdownLabel).toString();
					String text = "";
					String targetTime = "";
					String nighttimeTime = "";
					int addDay = 0;

					switch (slot) {
						case 0:
							text = getText(StringRes.imsakTitle).toString();
							targetTime = prayerTimes.imsak;
							// Slot 0 counts down to sunrise when millisSinceTime is positive,
							// otherwise to imsak.
							if (PrayerTimesManager.millisSinceTime(targetTime, 0) > 0) {
								nighttimeTime = prayerTimes.gunes;
							} else {
								nighttimeTime = prayerTimes.imsak;
							}
							break;
						case 1:
							text = getText(StringRes.sunriseTitle).toString();
							targetTime = this.prayerTimes.gunes;
							nighttimeTime = this.prayerTimes.ogle;
							innerLabel = getText(StringRes.sunriseCountdownLabel).toString();
							break;
						case 2:
							text = getText(StringRes.dhuhrTitle).toString();
							targetTime = this.prayerTimes.ogle;
							nighttimeTime = this.prayerTimes.ikindi;
							break;
						case 3:
							text = getText(StringRes.asrTitle).toString();
							targetTime = this.prayerTimes.ikindi;
							nighttimeTime = this.prayerTimes.aksam;
							break;
						case 4:
							text = getText(StringRes.maghribTitle).toString();
							targetTime = this.prayerTimes.aksam;
							nighttimeTime = this.prayerTimes.yatsi;
							break;
						case 5:
							text = getText(StringRes.ishaTitle).toString();
							targetTime = this.prayerTimes.yatsi;
							// Split before the empty check; an empty string splits into one empty
							// part, but the parts are parsed only when the string is non-empty.
							String[] parts = this.prayerTimes.tomorrowImsak.split(":");
							if (!this.prayerTimes.tomorrowImsak.equals("")) {
								// shifts the last time by 23:59, carrying whole hours out of the minutes
								int hour = Integer.parseInt(parts[0]) + 23;
								int minute = Integer.parseInt(parts[1]) + 59;
								// With tomorrowImsak "05:30", hour is 28 and minute 89, giving
								// "29:29"; minutes are not zero-padded, so "05:01" gives "29:0".
								nighttimeTime = hour + minute / 60 + ":" + minute % 60;
							} else {
								// Without tomorrow's imsak the setup panel is shown and the method
								// returns, so no adapter is set for the pages built so far, and
								// their timers stay in countDownTimers until the next
								// cancelTimers.
								contentLayout.setVisibility(View.GONE);
								setupLayout.setVisibility(View.VISIBLE);
								updateButton.setVisibility(View.VISIBLE);
								return;
							}
							break;
						case 6:
							text = getText(StringRes.nextImsakTitle).toString();
							targetTime = this.prayerTimes.tomorrowImsak;
							nighttimeTime = targetTime;
							// Tells millisUntilTimeOnDay to take this slot's target on the next
							// day.
							addDay = 1;
							break;
						default:
							break;
					}

					timerLabel.setText(text);
					timerText.setText(targetTime);
					long millis = PrayerTimesManager.millisUntilTimeOnDay(nighttimeTime, addDay);
					// Only the first slot with time left shows its countdown; later slots hide
					// theirs even when positive.
					if (millis > 0 && activeSlot == -1) {
						timerLayout.setVisibility(View.VISIBLE);
						timerTitle.setText(innerLabel);
						activeSlot = slot;
					} else {
						timerLayout.setVisibility(View.GONE);
					}

					// Every page gets a timer whether or not its countdown is shown; it runs one
					// second shorter than millis and ticks each second.
					countDownTimers.add(new CountDownTimer(millis - 1000, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {
							// Splits the remaining time into hours, minutes and seconds, e.g.
							// 3725000 ms gives "01:02:05".
							String timeText = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
							// replace removes every "00:", so "00:02:05" shows "02:05" and
							// "00:00:42" shows "42".
							if (timeText.startsWith("00:")) {
								innerTimer.setText(timeText.replace("00:", ""));
							} else {
								innerTimer.setText(timeText);
							}
						}

						@Override
						public void onFinish() {
							innerTimer.setText("");
							innerTimer.setVisibility(View.GONE);
							try {
								// Moves to the next page when this countdown ends; any exception
								// from the pager is swallowed.
								pager.setCurrentItem(pager.getCurrentItem() + 1);
							}
							catch (Exception e) {
							}
						}
					}.start());

					setupAlarmButton(alarmButton, slot);
					pageViews.add(container);
				}
				// The adapter is created only after all seven pages are built.
				pagerAdapter = new ViewPagerAdapter(requireActivity(), pageViews);
				pager.setAdapter(pagerAdapter);
				pager.setCurrentItem(activeSlot);
				// Runs after setCurrentItem so the highlight matches the starting page.
				updateIndicator();
			}
		}
	}

	/**
	 * Resets every indicator child, then highlights the one whose index equals the pager's current
	 * page; the children are cast to TextView.
	 */
	private void updateIndicator() {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			((TextView) indicatorLayout.getChildAt(i)).setBackgroundResource(DrawableResources.indicatorNormal);
		}
		indicatorLayout.getChildAt(pager.getCurrentItem()).setBackgroundResource(DrawableResources.indicatorSelected);
	}

	private void ensureServiceRunning() {
		Logger.logError("alarmlar", "başlatılıyor");
		// Starts the service only when prayerHelper reports it is not running, so repeated resumes
		// do not restart it.
		if (!prayerHelper.isServiceRunning()) {
			Logger.logError("servis", "kapalı");
			NamazZamanServisi.startOrStopService(context);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Saved here because syncDatabase and the helpers in onCreateView need it, and onAttach
		// runs before onCreateView.
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			triggerSource = getArguments().getString("tetikleyen");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutResources.prayerFragment, container, false);
		// Order matters: tables are created first, then the helpers, then the views are found and
		// the listeners bound, since the listeners use all of them.
		syncDatabase();
		initHelper();
		initPreferences();
		findViews();
		bindClickListeners();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Stops the timers before the views go away so their ticks no longer touch them.
		cancelTimers();
		super.onDestroyView();
	}

	private void cancelTimers() {
		for (CountDownTimer timer : countDownTimers) {
			timer.cancel();
		}
		countDownTimers.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		// updateView must come first because it sets prayerDataReady, which decides whether the
		// broadcast is sent.
		updateView();
		sendAlarmBroadcast();

		// Falls back to the colorText resource color when no background color is stored.
		int backgroundColor = prefs.preferences.getInt("PREF_WIDGET_BACKGROUND_RENK", ContextCompat.getColor(getContext(), ColorIds.colorText));
		// an unset color or this one stored value is replaced by a fixed color
		if (backgroundColor == 1241513983 || backgroundColor == 0) {
			backgroundColor = -1489487816;
		}
		rootLayout.setBackgroundColor(backgroundColor);
	}

	private void initHelper() {
		prayerHelper = new PrayerTimesManager(context);
	}

	private void initPreferences() {
		prefs = new PreferenceHelper(getContext());
	}
}
