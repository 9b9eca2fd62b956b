package intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.galmera.risale_inur.R;

/**
 * Last slide of the intro; its button (onClick getStarted) ends the intro.
 */
public class IntroSlideFinal extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_slide_final, container, false);
    }
}
