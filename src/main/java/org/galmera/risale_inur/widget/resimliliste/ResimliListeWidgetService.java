/*
 * Supplies the list widget's adapter. Each bind request creates a ResimliListeViewsFactory from
 * the application context and the request intent, which carries the widget id set by the provider.
 */
package org.galmera.risale_inur.widget.resimliliste;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import org.galmera.risale_inur.MyApplication;

public class ResimliListeWidgetService extends RemoteViewsService {


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MyApplication.appHelper.wrapContext(base));
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        return new ResimliListeViewsFactory(this.getApplicationContext(),
                intent);
    }

}
