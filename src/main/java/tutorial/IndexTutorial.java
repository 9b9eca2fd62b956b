/*
 * Walks the reader through three controls as a chain of tutorial overlays. Each click on the
 * current target edits the shared builder for the next step, builds it and shows it. A click on
 * the last target ends the chain.
 */
package tutorial;

import android.view.View;

import tutorialview.Tutorial;
import app.anchor.TutorialAlignment;
import app.anchor.TutorialPosition;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;

public class IndexTutorial {
    private Tutorial tutorial;
    /**
     * The builder is kept and changed in place, so each step inherits the alignment, position,
     * listener and any text it does not overwrite.
     */
    private Tutorial.TutorialBuilder builder;


    public IndexTutorial(final ReadBookActivity reader){
        builder = new Tutorial.TutorialBuilder(reader)
                .setTitle(reader.getString(R.string.fihrist))
                .setContentText(reader.getString(R.string.fihristrehber))
                .setAlignment(TutorialAlignment.center)
                .setPosition(TutorialPosition.outside)
                .setTarget(reader.findViewById(R.id.ibfihrist))
                .setListener(view -> onTargetClicked(reader,view));
        tutorial = builder.build();
        tutorial.show();


    }

    private void onTargetClicked(ReadBookActivity reader,View sender){
        switch(sender.getId()){
            case R.id.ibfihrist:
                builder.setTitle(reader.getString(R.string.ara));
                builder.setContentText("");
                builder.setTarget(reader.findViewById(R.id.ibara)).build();
                break;
            case R.id.ibara:
                builder.setTitle(reader.getString(R.string.sayfagecisi));
                builder.setContentText(reader.getString(R.string.sayfagecisaciklama));
                builder.setTarget(reader.findViewById(R.id.fluidSlider)).build();
                break;
            case R.id.fluidSlider:
                return;
        }
        // A sender id that matches no case skips the edits and shows the current step again.
        tutorial = builder.build();
        tutorial.show();
    }


}
