/*
 * Builds the fixed option lists shown in menus from string, drawable and raw resources, and
 * exposes a debug flag and the external storage path as statics. createMenuItems returns twelve
 * AlarmOption entries and createCityList seven NoticeOption entries; each call allocates a new
 * list and resolves labels through the given Context. In both lists an entry's id equals its
 * position, so an id can serve as a list index.
 */
package app.data2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;

import model.AlarmOption;
import model.NoticeOption;
import app.res.DrawableResources;
import app.res.RawResources;
import app.res.StringRes;

public class MenuData {
    /**
     * Logger starts from this value, so its output is off unless this is changed and rebuilt.
     */
    public static final boolean DEBUG = false;
    /**
     * Resolved once when the class loads, so it reflects the storage directory at that moment.
     */
    public static String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    
    /**
     * Entry 0 is the silent choice; entries 1, 2 and 7 to 11 use the primary icon set, and 3 to 6
     * the secondary set.
     */
    @SuppressLint("UseSparseArrays")
	public static ArrayList<AlarmOption> createMenuItems(Context context) {
        ArrayList<AlarmOption> menuItems = new ArrayList<AlarmOption>();

        // Passes 0 where every other entry passes a raw sound resource.
        menuItems.add(new AlarmOption(0, context.getText(StringRes.noSoundLabel), DrawableResources.noSoundIcon, 0, DrawableResources.noSoundActiveIcon, DrawableResources.noSoundInactiveIcon));

        // From here each entry n pairs soundOption{n}Label with RawResources.soundOption{n},
        // keeping label and sound matched.
        menuItems.add(new AlarmOption(1, context.getText(StringRes.soundOption1Label), DrawableResources.primarySoundIcon, RawResources.soundOption1, DrawableResources.primarySoundActiveIcon, DrawableResources.primarySoundInactiveIcon));
        menuItems.add(new AlarmOption(2, context.getText(StringRes.soundOption2Label), DrawableResources.primarySoundIcon, RawResources.soundOption2, DrawableResources.primarySoundActiveIcon, DrawableResources.primarySoundInactiveIcon));
        menuItems.add(new AlarmOption(3, context.getText(StringRes.soundOption3Label), DrawableResources.secondarySoundIcon, RawResources.soundOption3, DrawableResources.secondarySoundActiveIcon, DrawableResources.secondarySoundInactiveIcon));
        menuItems.add(new AlarmOption(4, context.getText(StringRes.soundOption4Label), DrawableResources.secondarySoundIcon, RawResources.soundOption4, DrawableResources.secondarySoundActiveIcon, DrawableResources.secondarySoundInactiveIcon));
        menuItems.add(new AlarmOption(5, context.getText(StringRes.soundOption5Label), DrawableResources.secondarySoundIcon, RawResources.soundOption5, DrawableResources.secondarySoundActiveIcon, DrawableResources.secondarySoundInactiveIcon));
        menuItems.add(new AlarmOption(6, context.getText(StringRes.soundOption6Label), DrawableResources.secondarySoundIcon, RawResources.soundOption6, DrawableResources.secondarySoundActiveIcon, DrawableResources.secondarySoundInactiveIcon));

        menuItems.add(new AlarmOption(7, context.getText(StringRes.soundOption7Label), DrawableResources.primarySoundIcon, RawResources.soundOption7, DrawableResources.primarySoundActiveIcon, DrawableResources.primarySoundInactiveIcon));
        menuItems.add(new AlarmOption(8, context.getText(StringRes.soundOption8Label), DrawableResources.primarySoundIcon, RawResources.soundOption8, DrawableResources.primarySoundActiveIcon, DrawableResources.primarySoundInactiveIcon));
        menuItems.add(new AlarmOption(9, context.getText(StringRes.soundOption9Label), DrawableResources.primarySoundIcon, RawResources.soundOption9, DrawableResources.primarySoundActiveIcon, DrawableResources.primarySoundInactiveIcon));

        menuItems.add(new AlarmOption(10, context.getText(StringRes.soundOption10Label), DrawableResources.primarySoundIcon, RawResources.soundOption10, DrawableResources.primarySoundActiveIcon, DrawableResources.primarySoundInactiveIcon));
        menuItems.add(new AlarmOption(11, context.getText(StringRes.soundOption11Label), DrawableResources.primarySoundIcon, RawResources.soundOption11, DrawableResources.primarySoundActiveIcon, DrawableResources.primarySoundInactiveIcon));

        return menuItems;
    }
    
    /**
     * Reuses seven of the eleven sounds in the order 7, 8, 9, 1, 2, 10, 11, so an entry's id
     * differs from its sound number; id 3, for example, plays soundOption1.
     */
    @SuppressLint("UseSparseArrays")
	public static ArrayList<NoticeOption> createCityList(Context context) {
        ArrayList<NoticeOption> menuItems = new ArrayList<NoticeOption>();

        menuItems.add(new NoticeOption(0, context.getText(StringRes.soundOption7Label), RawResources.soundOption7));
        menuItems.add(new NoticeOption(1, context.getText(StringRes.soundOption8Label), RawResources.soundOption8));
        menuItems.add(new NoticeOption(2, context.getText(StringRes.soundOption9Label), RawResources.soundOption9));

        menuItems.add(new NoticeOption(3, context.getText(StringRes.soundOption1Label), RawResources.soundOption1));
        menuItems.add(new NoticeOption(4, context.getText(StringRes.soundOption2Label), RawResources.soundOption2));
        menuItems.add(new NoticeOption(5, context.getText(StringRes.soundOption10Label), RawResources.soundOption10));
        menuItems.add(new NoticeOption(6, context.getText(StringRes.soundOption11Label), RawResources.soundOption11));

        return menuItems;
    }

}
