package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.galmera.risale_inur.MyApplication;
import org.galmera.risale_inur.R;
import org.galmera.risale_inur.ui.activity.splash.Splash;

import app.core.LanguageManager;

/**
 * Language choice: lists the app's languages, each in its own language, with the preferred one
 * checked. Picking one saves it (pref "dilpref") and restarts the app in that language.
 */
public class NetDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LanguageManager languageManager = MyApplication.appHelper;
        CharSequence[] names = languageManager.getDisplayNames();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.dil)
                .setSingleChoiceItems(names, languageManager.selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        languageManager.setLanguage(which);
                        // the app starts again from Splash, every screen in the chosen language
                        Intent restart = new Intent(requireActivity(), Splash.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        requireActivity().startActivity(restart);
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
