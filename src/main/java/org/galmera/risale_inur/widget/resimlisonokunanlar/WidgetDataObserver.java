/*
 * Whenever the watched content changes, tells the widget manager that the list data of every
 * widget of one provider component changed, so each widget's factory requeries. Callbacks run on
 * the handler given to the constructor.
 */
package org.galmera.risale_inur.widget.resimlisonokunanlar;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.database.ContentObserver;
import android.os.Handler;

import org.galmera.risale_inur.R;

class WidgetDataObserver extends ContentObserver {
    private AppWidgetManager mgr=null;
    private ComponentName cn=null;

    WidgetDataObserver(AppWidgetManager mgr, ComponentName cn, Handler h) {
        super(h);
        this.mgr=mgr;
        this.cn=cn;
    } @Override
    public void onChange(boolean selfChange) {
        mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn),
                R.id.weather_list);
    }
}
