/*
 * Supplies each bound widget list with a new factory built on the application context and the
 * binding intent. Before attaching the base context, it passes it through appHelper.wrapContext.
 */
package org.galmera.risale_inur.widget.yazililiste;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import org.galmera.risale_inur.MyApplication;

public class YaziliListeWidgetService extends RemoteViewsService {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyApplication.appHelper.wrapContext(newBase));
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new YaziliListeRemoteViewsFactory(this.getApplicationContext(), intent);
    }

}
