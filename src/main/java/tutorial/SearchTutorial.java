/*
 * Shows a two-step tutorial inside the given view and dismisses whichever step is current when the
 * filter field's focus changes. The first click on the guide target advances to the filter field,
 * and a click there ends the guide.
 */
package tutorial;

import android.app.Activity;
import android.view.View;

import tutorialview.Tutorial;
import app.anchor.TutorialAlignment;
import app.anchor.TutorialPosition;

import org.galmera.risale_inur.R;

public class SearchTutorial {
    private Tutorial tutorial;
    private Tutorial.TutorialBuilder builder;

    public SearchTutorial(final Activity activity, final View view){
        builder = new Tutorial.TutorialBuilder(activity);
        builder.setContentText(activity.getString(R.string.fihristrehberaciklama));
        builder.setAlignment(TutorialAlignment.auto).setPosition(TutorialPosition.outside);
        builder.setTarget(view.findViewById(R.id.viewRehberodak));
        builder.setListener(v -> onTargetClicked(activity,view,v));

        tutorial = builder.build();
        tutorial.show();
        // Called after tutorial is set, because the focus listener dismisses whatever tutorial
        // refers to at that moment.
        listenSearchFocus(view);
    }

    private void onTargetClicked(Activity activity,View parent,View sender){
        switch(sender.getId()){
            case R.id.viewRehberodak:
                builder.setTitle(activity.getString(R.string.suz));
                builder.setContentText(activity.getString(R.string.suzaciklama));
                builder.setTarget(parent.findViewById(R.id.etSuz)).build();
                break;
            case R.id.etSuz:
                return;
        }
        tutorial = builder.build();
        tutorial.show();
    }

    private void listenSearchFocus(View view){
        // Fires on both gaining and losing focus, and replaces any focus listener already set on
        // the field.
        view.findViewById(R.id.etSuz).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tutorial.dismiss();
            }
        });
    }
}
