/*
 * Content observer that, on any change to the observed URI, tells every instance of the given
 * widget component to reload its list. Callbacks run on the handler passed to the constructor.
 */
package org.galmera.risale_inur.widget.resimliliste;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.database.ContentObserver;
import android.os.Handler;

import org.galmera.risale_inur.R;

class WidgetChangeObserver extends ContentObserver {
	private AppWidgetManager widgetManager;
	private ComponentName componentName;

	WidgetChangeObserver(AppWidgetManager widgetManager, ComponentName componentName, Handler handler) {
		super(handler);
		this.widgetManager = widgetManager;
		this.componentName = componentName;
	}

	@Override
	public void onChange(boolean selfChange) {
		// selfChange is ignored, so every change triggers the reload.
		widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(componentName), R.id.weather_list);
	}
}
