/*
 * Copies a TaskStatusCallback's record into its adapter slot and redraws only that row; the
 * callback posts it to the UI thread.
 */
package org.galmera.risale_inur.extension.oyun.gorev.views;

class StatusRefreshRunnable implements Runnable {
    final TaskStatusCallback callback;

    StatusRefreshRunnable(TaskStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.adapter.setData(callback.position, callback.record);
        callback.adapter.notifyItemChanged(callback.position);
    }
}
