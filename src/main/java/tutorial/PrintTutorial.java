/*
 * Chains four tutorial overlays over buttons inside the given view, advancing one step per click
 * on the current target and stopping at the fourth. The builder is shared, so each step starts
 * from the previous step's settings.
 */
package tutorial;

import android.app.Activity;
import android.view.View;

import tutorialview.Tutorial;
import app.anchor.TutorialAlignment;
import app.anchor.TutorialPosition;

import org.galmera.risale_inur.R;

public class PrintTutorial {
    private Tutorial tutorial;
    private Tutorial.TutorialBuilder builder;

    public PrintTutorial(final Activity activity, final View view){
        builder = new Tutorial.TutorialBuilder(activity)
                .setTitle(activity.getString(R.string.yazdir))
                .setContentText(activity.getString(R.string.toplamayazdir))
                .setAlignment(TutorialAlignment.auto)
                .setPosition(TutorialPosition.outside)
                .setTarget(view.findViewById(R.id.btncikti))
                .setListener(v -> onTargetClicked(activity,view,v));
        tutorial = builder.build();
        tutorial.show();
    }


    /**
     * Steps follow the case order: btncikti, then btnsirala, then btnduzenle, then vRehberYardim,
     * whose click returns without showing anything.
     */
    private void onTargetClicked(Activity activity,View parent,View sender){
        switch (sender.getId()){
            case R.id.btncikti:
                builder.setTitle(activity.getString(R.string.siradegistir));
                builder.setContentText(activity.getString(R.string.toplamasiradegistir));
                builder.setTarget(parent.findViewById(R.id.btnsirala)).build();
                break;
            case R.id.btnsirala:
                builder.setTitle(activity.getString(R.string.isim));
                builder.setContentText(activity.getString(R.string.toplamaisim));
                builder.setTarget(parent.findViewById(R.id.btnduzenle)).build();
                break;
            case R.id.btnduzenle:
                // The third step clears the title, so only its content text shows instead of the
                // previous title.
                builder.setTitle("");
                builder.setContentText(activity.getString(R.string.toplamatiklasil));
                builder.setTarget(parent.findViewById(R.id.vRehberYardim)).build();
                break;
            case R.id.vRehberYardim:
                return;
        }
        // Reached for every case except the last; an unmatched id shows the current configuration
        // again.
        tutorial = builder.build();
        tutorial.show();
    }

}
