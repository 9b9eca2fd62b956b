/*
 * Guides the user over two views in sequence, a list and then a level view, both looked up inside
 * the given view. Clicking the list target rebuilds the shared builder for the second step and
 * shows it. Clicking the second target ends the guide.
 */
package tutorial;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import tutorialview.Tutorial;
import app.anchor.TutorialAlignment;
import app.anchor.TutorialPosition;

import org.galmera.risale_inur.R;

public class PlanCreateTutorial {
    private Tutorial tutorial;
    private Tutorial.TutorialBuilder builder;

    public PlanCreateTutorial(final AppCompatActivity activity, final View view){
        builder = new Tutorial.TutorialBuilder(activity)
                .setTitle(activity.getString(R.string.olusturulacakplanlar))
                .setContentText(activity.getString(R.string.olusturulacakplanlaraciklama))
                .setAlignment(TutorialAlignment.center)
                .setPosition(TutorialPosition.outside)
                .setTarget(view.findViewById(R.id.rvliste))
                .setListener(v -> onTargetClicked(activity,view,v));
        tutorial = builder.build();
        tutorial.show();
    }

    /**
     * parent is the view passed to the constructor, so later targets are searched inside it rather
     * than in the whole activity.
     */
    private void onTargetClicked(AppCompatActivity activity,View parent,View sender){
        switch (sender.getId()){
            case R.id.rvliste:
                builder.setTitle(activity.getString(R.string.seviye));
                builder.setContentText(activity.getString(R.string.seviyeaciklama));
                builder.setTarget(parent.findViewById(R.id.linearLayout)).build();
                break;
            case R.id.linearLayout:
                return;
        }
        tutorial = builder.build();
        tutorial.show();
    }

}
