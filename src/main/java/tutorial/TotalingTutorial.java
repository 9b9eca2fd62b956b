/*
 * Walks the reader through three selection-menu actions in turn, with one overlay per click on the
 * current target and one shared builder for all steps.
 */
package tutorial;

import android.view.View;

import tutorialview.Tutorial;
import app.anchor.TutorialAlignment;
import app.anchor.TutorialPosition;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;

public class TotalingTutorial {
    private Tutorial tutorial;
    private Tutorial.TutorialBuilder builder;

    public TotalingTutorial(final ReadBookActivity reader){
        builder = new Tutorial.TutorialBuilder(reader)
                .setTitle(reader.getString(R.string.toplama))
                .setContentText(reader.getString(R.string.toplamasecimaciklama))
                .setAlignment(TutorialAlignment.auto)
                .setPosition(TutorialPosition.outside)
                .setTarget(reader.findViewById(R.id.btnToplamaYap))
                .setListener(v -> onTargetClicked(reader,v));
        tutorial = builder.build();
        tutorial.show();
    }



    /**
     * The listener passes in the clicked view, so its id decides which step comes next.
     */
    private void onTargetClicked(ReadBookActivity reader,View v){
        switch (v.getId()){
            case R.id.btnToplamaYap:
                builder.setTitle(reader.getString(R.string.atif));
                builder.setContentText(reader.getString(R.string.atifsecimaciklama));
                builder.setTarget(reader.findViewById(R.id.bSecimAtifyap)).build();
                break;
            case R.id.bSecimAtifyap:
                builder.setTitle(reader.getString(R.string.plan));
                builder.setContentText(reader.getString(R.string.plansecimaciklama));
                builder.setTarget(reader.findViewById(R.id.bSecimPlan)).build();
                break;
            // The final click shows no further step. It calls finishAction on the reader's extra
            // panel only while the activity is not finishing, a current page exists and the panel
            // is set.
            case R.id.bSecimPlan:
                if(!(reader.isFinishing()) && reader.getCurrentPage() != null && reader.extraPanel!=null)reader.extraPanel.finishAction();
                return;
        }
        // Shared by the first two cases; an unmatched id rebuilds and shows the current step
        // again.
        tutorial = builder.build();
        tutorial.show();
    }

}
