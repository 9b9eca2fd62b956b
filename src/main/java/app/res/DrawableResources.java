/*
 * Gives the prayer-time screens short names for their drawable resource ids. Each constant holds
 * the same int as its R.drawable entry, so it can be passed wherever a drawable id is expected.
 * The sound icons come in three groups (no sound, primary, secondary), and each group has a plain,
 * an active and an inactive variant.
 */
package app.res;

import org.galmera.risale_inur.R;

/**
 * Resource ids of the prayer screens (aliases of R).
 */
public final class DrawableResources {
    public static final int BACK_ICON = R.drawable.namaz_back_icon;
    public static final int appIcon = R.drawable.namaz_app_icon;
    public static final int indicatorNormal = R.drawable.namaz_indicator_normal;
    public static final int indicatorSelected = R.drawable.namaz_indicator_selected;
    public static final int navigationBack = R.drawable.namaz_navigation_back;
    public static final int noSoundActiveIcon = R.drawable.namaz_no_sound_active_icon;
    public static final int noSoundIcon = R.drawable.namaz_no_sound_icon;
    public static final int noSoundInactiveIcon = R.drawable.namaz_no_sound_inactive_icon;
    public static final int primarySoundActiveIcon = R.drawable.namaz_primary_sound_active_icon;
    public static final int primarySoundIcon = R.drawable.namaz_primary_sound_icon;
    public static final int primarySoundInactiveIcon = R.drawable.namaz_primary_sound_inactive_icon;
    public static final int secondarySoundActiveIcon = R.drawable.namaz_secondary_sound_active_icon;
    public static final int secondarySoundIcon = R.drawable.namaz_secondary_sound_icon;
    public static final int secondarySoundInactiveIcon = R.drawable.namaz_secondary_sound_inactive_icon;
}
