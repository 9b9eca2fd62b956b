/*
 * Hosts the habit list screen. onCreate builds a dependency component and takes the presenter,
 * root view, list model and reminder manager from it, gives the presenter and view the bus, cache
 * and populator, then populates the cache. onPause and onResume stop and start these parts in
 * mirrored order. The preferences flag is recorded at creation so that onResume can restart the
 * screen when it has changed in mode 1. On Android 12 and later it offers the exact-alarm settings
 * page, and the "yeniolustur" extra opens the plan type dialog.
 */
package org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;

import base.ActivityModule;
import org.galmera.risale_inur.ui.activity.BaseActivity;

import model.HabitListModel;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;

import app.habits.HabitPlanManager;


import presentation.CachePopulator;
import presentation.DataCache;
import presentation.HabitComponent;
import presentation.ListPresenter;
import presentation.ModelObjectBus;

import reminders.ReminderManager;

/**
 * A simple activity that displays a list of habits.
 */
public class ListHabitsActivity extends BaseActivity {

	private ListPresenter presenter;

	private ListHabitsRootView rootView;

	private HabitComponent component;
	private HabitListModel habitsController;
	private app.widget.HabitComponent settings;

	/**
	 * Flag value as read in onCreate, compared on each resume.
	 */
	private boolean initialSetting;
	private ReminderManager reminderManager;

	/**
	 * Both dialog buttons come here; only the positive one opens the settings page.
	 */
	private void onAlarmPermissionResult(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent intenExactAlarm = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
			intenExactAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intenExactAlarm);
		}
	}

	private void showExactAlarmDialog(Activity activity) {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.notialarm))
				.setMessage(activity.getString(R.string.notialarmdes))
				.setPositiveButton(activity.getText(R.string.izinver), this::onAlarmPermissionResult)
				.setNegativeButton(activity.getText(R.string.vazgec), this::onAlarmPermissionResult);
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication app = (MyApplication) getApplicationContext();
		// The activity component is built on the application's component, so both share one data
		// cache.
		component = ListHabitsInjector.builder().appComponent(
				app.getDataCache().getComponent())
				.activityModule(new ActivityModule(this)).build();

		ModelObjectBus modelObjectBus = component.modelObjectBus();
		DataCache dataCache = component.dataCache();
		CachePopulator cachePopulator = component.cachePopulator();

		this.habitsController = component.habitListModel();

		rootView = component.rootView();

		presenter = component.presenter();
		settings = app.getDataCache().getComponent().getPreferences();
		initialSetting = settings.getFlag();
		presenter.setModelObjectBus(modelObjectBus);
		presenter.setCachePopulator(cachePopulator);
		presenter.setDataCache(dataCache);

		rootView.setup(cachePopulator, dataCache);

		reminderManager = component.reminderManager();

		setPresenter(presenter);

		// Runs after the presenter and root view have received their cache and populator.
		cachePopulator.populate();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (getIntent() != null && getIntent().getBooleanExtra("yeniolustur", false)) {
			// Opens the plan type dialog after 500 ms; the null check covers a presenter that is
			// no longer set.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (presenter != null) {
						HabitPlanManager.showPlanTypeDialog(presenter);
					}
				}
			}, 500);
		}
		// canScheduleExactAlarms exists only from API 31, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			AlarmManager alarmManager = getSystemService(AlarmManager.class);
			if (!alarmManager.canScheduleExactAlarms()) {
				showExactAlarmDialog(this);
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up button closes this screen instead of navigating to a parent.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		// Stops the reminder manager, presenter and model in the reverse of the order onResume
		// starts them.
		reminderManager.stop();
		presenter.pause();
		habitsController.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		habitsController.resume();
		presenter.resume();
		rootView.postInvalidate();
		reminderManager.start();
		// Restart when the setting changed while the screen was away
		if (settings.getMode() == 1 && settings.getFlag() != initialSetting)
			restartActivity();
		super.onResume();

	}

	/**
	 * Exposes the component built in onCreate; it is null before onCreate runs.
	 */
	public HabitComponent getComponent() {
		return component;
	}
}
