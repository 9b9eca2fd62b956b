/*
 * Relays content changes to the widget host by marking the weather_list data stale for every
 * widget of the given component, so each factory reloads through onDataSetChanged. onChange runs
 * on the supplied handler.
 */
package org.galmera.risale_inur.widget.yazililiste;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.database.ContentObserver;
import android.os.Handler;

import org.galmera.risale_inur.R;

class YaziliListeWidgetObserver extends ContentObserver {

    private AppWidgetManager appWidgetManager;
    private ComponentName widgetComponent;

    YaziliListeWidgetObserver(AppWidgetManager mgr, ComponentName cn, Handler h) {
        super(h);
        appWidgetManager = mgr;
        widgetComponent = cn;
    }

    @Override
    public void onChange(boolean selfChange) {
        appWidgetManager.notifyAppWidgetViewDataChanged(
                appWidgetManager.getAppWidgetIds(widgetComponent), R.id.weather_list);
    }
}
