/*
 * Fragment that only inflates the welcome slide's layout.
 */
package intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.galmera.risale_inur.R;

/**
 * First slide of the intro: welcome.
 */
public class IntroSlideWelcome extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view
        // itself.
        return inflater.inflate(R.layout.intro_slide_welcome, container, false);
    }
}
