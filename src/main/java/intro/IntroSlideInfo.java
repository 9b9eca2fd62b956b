package intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.galmera.risale_inur.R;

/**
 * Info slide of the intro: books and shelves are downloaded from the internet.
 */
public class IntroSlideInfo extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_slide_info, container, false);
    }
}
