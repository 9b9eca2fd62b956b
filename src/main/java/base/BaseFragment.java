package base;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments shown as main-screen pages and drawer sections. The main screen calls
 * onHide() on the fragment it replaces and onShow() on the one it brings in.
 */
public class BaseFragment extends Fragment {

    public void onShow() {
    }

    public void onHide() {
    }
}
