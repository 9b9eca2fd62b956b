/*
 * Handles the server reply to a task status change for one list row. When the reply's durum is 1,
 * the record is marked tamamlandi and saved. A reward ad is shown, the player totals in
 * TaskGardenManager are updated from the reply, and the daily tasks are reloaded. Otherwise the
 * reply's message is shown. Either way the row at position is then refreshed on the UI thread
 * through StatusRefreshRunnable.
 */
package org.galmera.risale_inur.extension.oyun.gorev.views;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.core.RewardType;
import app.garden.TaskGardenManager;
import app.messages.DialogHelper;

import task.TaskStatus;

import org.galmera.risale_inur.data.jsonModel.GorevDurumDegisJSON;
import org.galmera.risale_inur.data.local.dao.GunlukGorevRecord;

import errors.RequestError;

import callbacks.ApiCallback;

class TaskStatusCallback implements ApiCallback<GorevDurumDegisJSON> {
    final BahceView bahceView;
    final GunlukGorevRecord record;
    final String status;
    final BaseQuickAdapter adapter;
    final int position;

    TaskStatusCallback(BahceView bahceView,
                       GunlukGorevRecord record,
                       String status,
                       BaseQuickAdapter adapter,
                       int position) {
        this.bahceView = bahceView;
        this.record = record;
        this.status = status;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onError(RequestError error) {
    }

    @Override
    public void onResponse(GorevDurumDegisJSON response) {

        // This runs before the durum check, so when durum is not 1 the refreshed row still shows
        // the requested status, though that change is not saved.
        record.gorevdurumu = status;

        if (response.durum == 1) {
            record.gorevdurumu = TaskStatus.tamamlandi.name();
            record.save();

            TaskGardenManager.getInstance().showRewardAd(
                    (AppCompatActivity) bahceView.fragment.getActivity(),
                    RewardType.CEVHERALDIN,
                    record.odul);

            TaskGardenManager.getInstance().setLevel(response.seviye);
            TaskGardenManager.getInstance().setGems(response.cuzdan);
            TaskGardenManager.getInstance().setCompletedTaskCount(response.bitengorev);
            TaskGardenManager.getInstance().setTotalEarnings(response.toplamkazanc);

            TaskGardenManager.getInstance().loadDailyTasks();


        } else {
            DialogHelper.getInstance().showLongNotice(response.mesaj);
        }

        // The row refresh is posted to the UI thread; if reaching the activity throws, the
        // exception is printed and the row is not refreshed.
        try {
            bahceView.fragment.getActivity().runOnUiThread(new StatusRefreshRunnable(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
