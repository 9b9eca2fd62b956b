/*
 * Loads the map on devices not rated high-end; setMapData posts this 200 ms after the data is set.
 * If the map JSON was read and the ground image file exists, it shows the ground image and loads
 * the Lottie map, whose start triggers PinAnimationListener. Otherwise it just drops the loading
 * views. It then schedules either the finish sequence or the send message, depending on whether
 * the monthly goal was met.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import core.ApiUrls;
import app.game.DailyGoalManager;

class LoadMapRunnable implements Runnable {
    final KapsayiciView outer;

    LoadMapRunnable(KapsayiciView outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        String mapJsonString = outer.mapData.getFileManager().readMapFile(DailyGoalManager.MapFileType.HARITAJSON, outer.mapData.getMapId() );
        // Kept hidden until PinAnimationListener sees playback start, so the map only appears once
        // it animates.
        outer.lottieAnimationView.setVisibility(View.GONE);
        // Met when total minutes equal or exceed the monthly target, e.g. 600 of 600.
        boolean goalReached = outer.mapData.getMonthRecord().getAylikhedef() <= outer.mapData.getTotalMinutes();
        if (mapJsonString.length() > 0 && outer.mapData.getFileManager().getGroundFile(outer.mapData.getMapId()).exists()) {

            // In debug builds, the ground image skips Glide's memory and disk caches, so a
            // replaced file shows at once.
            if (ApiUrls.DEBUG) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(outer.getContext())
                        .load(outer.mapData.getFileManager().getGroundFile(outer.mapData.getMapId()))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                requestBuilder
                        .into(outer.ivzemin);
            } else {
                Glide.with(outer.getContext()).load(outer.mapData.getFileManager().getGroundFile(outer.mapData.getMapId())).into(outer.ivzemin);
            }
            outer.lottieAnimationView.setAnimationFromJson(mapJsonString, "lottieharita" + outer.mapData.getMapId());
            outer.lottieAnimationView.addAnimatorListener(new PinAnimationListener(LoadMapRunnable.this, goalReached));
        } else {
            if (!goalReached) {
                outer.arkasiyah.setVisibility(View.GONE);
            }
            outer.proressbar.setVisibility(View.GONE);
        }

        if (goalReached) {
            new Handler().postDelayed(new ShowFinishRunnable(LoadMapRunnable.this), 500);//oyun bittiğini gösterir
        } else {
            new Handler().postDelayed(new ShowMessageRunnable(LoadMapRunnable.this), 1200);//mesaj için
        }
    }
}
