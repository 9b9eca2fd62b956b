/*
 * Gives the prayer-time screens names for their raw sound ids, each holding the same int as its
 * R.raw entry: one default alarm and eleven numbered sound options. The options are listed in text
 * order, so soundOption10 and soundOption11 sit between 1 and 2. The number in each name, not its
 * position, matches its resource.
 */
package app.res;

import org.galmera.risale_inur.R;

/**
 * Resource ids of the prayer screens (aliases of R).
 */
public final class RawResources {
    public static final int DEFAULT_ALARM = R.raw.namaz_default_alarm;
    public static final int soundOption1 = R.raw.namaz_sound_option1;
    public static final int soundOption10 = R.raw.namaz_sound_option10;
    public static final int soundOption11 = R.raw.namaz_sound_option11;
    public static final int soundOption2 = R.raw.namaz_sound_option2;
    public static final int soundOption3 = R.raw.namaz_sound_option3;
    public static final int soundOption4 = R.raw.namaz_sound_option4;
    public static final int soundOption5 = R.raw.namaz_sound_option5;
    public static final int soundOption6 = R.raw.namaz_sound_option6;
    public static final int soundOption7 = R.raw.namaz_sound_option7;
    public static final int soundOption8 = R.raw.namaz_sound_option8;
    public static final int soundOption9 = R.raw.namaz_sound_option9;
}
