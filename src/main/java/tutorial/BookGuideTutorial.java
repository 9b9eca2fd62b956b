/*
 * Shows a single tutorial overlay, pointing at a view found inside the given view, as soon as the
 * object is constructed. Clicking the highlighted target ends the guide.
 */
package tutorial;

import android.view.View;

import tutorialview.Tutorial;
import app.anchor.TutorialAlignment;
import app.anchor.TutorialPosition;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.aktivite.ReadBookActivity;

public class BookGuideTutorial {

    public BookGuideTutorial(final ReadBookActivity reader, final View view){
        // The built tutorial is not stored, so this object keeps no handle to dismiss it.
        new Tutorial.TutorialBuilder(reader)
                .setTitle(reader.getString(R.string.kitaplar))
                .setContentText(reader.getString(R.string.kitaprehberacikla))
                .setAlignment(TutorialAlignment.center)
                .setPosition(TutorialPosition.targetView)
                .setTarget(view.findViewById(R.id.ivkitaplar))
                .setListener(v -> onTargetClicked(v))
                .build()
                .show();
    }

    private static void onTargetClicked(View sender){
        // Single step: nothing follows.
    }
}
