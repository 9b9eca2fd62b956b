/*
 * Gives the widget host a new list factory for each adapter request, built on the application
 * context with the intent that carries the widget id; the service's own base context is passed
 * through MyApplication.appHelper.wrapContext before attaching.
 */
package org.galmera.risale_inur.widget.yazilisonisaretler;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import org.galmera.risale_inur.MyApplication;

public class YaziliSonisaretlerWidgetService extends RemoteViewsService {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MyApplication.appHelper.wrapContext(base));
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new YaziliSonisaretlerListFactory(this.getApplicationContext(), intent);

    }
}
