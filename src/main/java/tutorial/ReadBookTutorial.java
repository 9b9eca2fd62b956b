/*
 * Runs a three-step tutorial: two steps on controls in the reader's search bar, then one on a view
 * of the reader itself. Each click on the current target advances to the next step through the
 * shared builder. The third target's click ends it.
 */
package tutorial;

import android.view.View;

import tutorialview.Tutorial;
import app.anchor.TutorialAlignment;
import app.anchor.TutorialPosition;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;

public class ReadBookTutorial {
    private Tutorial tutorial;
    private Tutorial.TutorialBuilder builder;


    public ReadBookTutorial(final ReadBookActivity reader){
        // The first two steps carry no title, because none is set until the third.
        builder = new Tutorial.TutorialBuilder(reader)
                .setContentText(reader.getString(R.string.rehberbiroceki))
                .setAlignment(TutorialAlignment.center)
                .setPosition(TutorialPosition.outside)
                .setTarget(reader.searchSession.bar.findViewById(R.id.btnUst))
                .setListener(view -> onTargetClicked(reader,view));
        tutorial = builder.build();
        tutorial.show();
    }

    /**
     * The reader's search bar must exist when a step targets it, since findViewById is called on
     * it directly.
     */
    private void onTargetClicked(ReadBookActivity reader,View sender){
        switch(sender.getId()){
            case R.id.btnUst:
                builder.setContentText(reader.getString(R.string.rehberbirsonraki));
                builder.setTarget(reader.searchSession.bar.findViewById(R.id.btnAlt)).build();
                break;
            case R.id.btnAlt:
                builder.setTitle(reader.getString(R.string.listeyedon));
                builder.setContentText(reader.getString(R.string.paneliacrehberaciklama));
                builder.setTarget(reader.findViewById(R.id.btnBaryon)).build();
                break;
            case R.id.btnBaryon:
                return;
        }
        tutorial = builder.build();
        tutorial.show();
    }
}
