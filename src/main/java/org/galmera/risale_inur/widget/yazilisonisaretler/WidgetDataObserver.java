/*
 * Turns a content change into a widget list refresh: the widget provider registers it on the data
 * provider's URI, and each change makes every widget of one component reload its list.
 */
package org.galmera.risale_inur.widget.yazilisonisaretler;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.database.ContentObserver;
import android.os.Handler;

import org.galmera.risale_inur.R;

class WidgetDataObserver extends ContentObserver{
    private AppWidgetManager widgetManager;
    private ComponentName widgetComponent;
    
    WidgetDataObserver(AppWidgetManager mgr, ComponentName cn, Handler h) {
        super(h);
        this.widgetManager = mgr;
        this.widgetComponent = cn;
    }
    
    
    @Override 
    public void onChange(boolean selfChange) {
        // The ids are looked up at each change, so widgets added after registration are included
        // too.
        this.widgetManager.notifyAppWidgetViewDataChanged(this.widgetManager.getAppWidgetIds(widgetComponent), R.id.weather_list);
    }
}
