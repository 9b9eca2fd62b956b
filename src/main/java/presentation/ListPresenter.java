/*
 * resume() subscribes the presenter to the DataCache observable and to the ModelObjectBus, for
 * whichever of them was set, and refreshes the root view. pause() removes both subscriptions.
 * Changes arrive in onHabitChanged, which posts a refresh to the view. Call the setters before
 * resume(), or those sources go unheard.
 */
package presentation;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import habits.ModelObservable;

import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.edit.CreateHabitDialog;
import org.galmera.risale_inur.extension.planci.aliskanliklar.activities.habits.list.ListHabitsRootView;

/**
 * Presenter of the habit list screen: shows the root view, redraws it when the cached habits
 * change (while resumed) and opens the new-habit dialog.
 */
public class ListPresenter extends BasePresenter implements ModelObservable.HabitListener {
    public final Context context;
    private final ListHabitsRootView rootView;
    private ModelObjectBus modelObjectBus;
    private CachePopulator cachePopulator;
    private DataCache dataCache;

    public ListPresenter(Context context, ListHabitsRootView rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setModelObjectBus(ModelObjectBus modelObjectBus) {
        this.modelObjectBus = modelObjectBus;
    }

    public void setCachePopulator(CachePopulator cachePopulator) {
        this.cachePopulator = cachePopulator;
    }

    public void setDataCache(DataCache dataCache) {
        this.dataCache = dataCache;
    }

    public void resume() {
        if (dataCache != null) dataCache.getObservable().addListener(this);
        if (modelObjectBus != null) modelObjectBus.addListener(this);
        // Refreshes right away so that changes made while paused appear.
        rootView.refresh();
    }

    public void pause() {
        if (dataCache != null) dataCache.getObservable().removeListener(this);
        // Removes the listener from the sources set at this moment. Replacing a source between
        // resume and pause leaves the listener on the old one.
        if (modelObjectBus != null) modelObjectBus.removeListener(this);
    }

    @Override
    public void onHabitChanged() {
        // post defers the refresh to the view's message queue, so a cache refresh on another
        // thread touches the view only on its own thread.
        rootView.post(rootView::refresh);
    }

    public void createHabit() {
        // context must be a FragmentActivity, or the cast throws ClassCastException.
        new CreateHabitDialog().show(((FragmentActivity) context).getSupportFragmentManager(), "editHabit");
    }
}
