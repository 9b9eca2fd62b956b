/*
 * Supplies the widget list's view factory, creating a new SonOkunanlarViewsFactory for each
 * request, bound to the application context and the requesting intent.
 */
package org.galmera.risale_inur.widget.resimlisonokunanlar;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import org.galmera.risale_inur.MyApplication;

/**
 * Widget listesinin görünümlerini üreten fabrikayı sağlayan servistir.
 */
public class ResimliListeWidgetService extends RemoteViewsService {

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by the application's helper before the service attaches it.
        Context ctx = MyApplication.appHelper.wrapContext(base);

        super.attachBaseContext(ctx);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return(new SonOkunanlarViewsFactory(
                getApplicationContext(), intent));

    }

}
