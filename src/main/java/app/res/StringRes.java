/*
 * Aliases the generated R.string ids of the prayer-time screens under shorter names, so callers
 * use StringRes fields instead of the namaz_-prefixed resource names. Each field holds the same
 * int id as the R.string entry it is assigned from. The text itself is still looked up from the
 * string resources by whoever uses the id. Two fields use upper-case constant style and the rest
 * camelCase, but all are plain resource ids.
 */
package app.res;

import org.galmera.risale_inur.R;

/**
 * Resource ids of the prayer screens (aliases of R).
 */
public final class StringRes {
    /**
     * Of all the title ids, only these two use upper-case constant names; they are ordinary int
     * ids like the camelCase fields below.
     */
    public static final int APP_TITLE = R.string.namaz_app_title;
    public static final int MONTHLY_TITLE = R.string.namaz_monthly_title;
    /**
     * The alarm ids are separate resources for a disabled notice, a prompt title and message, and
     * two pieces of a toast. A caller needing any of these texts picks the matching id itself.
     */
    public static final int alarmDisabledMessage = R.string.namaz_alarm_disabled_message;
    public static final int alarmPromptMessage = R.string.namaz_alarm_prompt_message;
    public static final int alarmPromptTitle = R.string.namaz_alarm_prompt_title;
    public static final int alarmToastEnd = R.string.namaz_alarm_toast_end;
    public static final int alarmToastMiddle = R.string.namaz_alarm_toast_middle;
    public static final int altinResimYabanci = R.string.namaz_altin_resim_yabanci;
    public static final int asrTitle = R.string.namaz_asr_title;
    /**
     * Format, label and prefix are three distinct countdown resources, so changing one text leaves
     * the other two as they are.
     */
    public static final int countdownFormat = R.string.namaz_countdown_format;
    public static final int countdownLabel = R.string.namaz_countdown_label;
    public static final int countdownPrefix = R.string.namaz_countdown_prefix;
    public static final int dhuhrTitle = R.string.namaz_dhuhr_title;
    public static final int downloadFailedMessage = R.string.namaz_download_failed_message;
    public static final int downloadStartedMessage = R.string.namaz_download_started_message;
    public static final int downloadSuccessMessage = R.string.namaz_download_success_message;
    public static final int exactAlarmMessage = R.string.namaz_exact_alarm_message;
    /**
     * The seven ordinal labels, first to seventh, are declared in alphabetical order, not numeric
     * order. Code that maps a position to a label must name the fields explicitly rather than rely
     * on declaration order.
     */
    public static final int fifthTimeLabel = R.string.namaz_fifth_time_label;
    public static final int firstTimeLabel = R.string.namaz_first_time_label;
    public static final int fourthTimeLabel = R.string.namaz_fourth_time_label;
    public static final int imsakTitle = R.string.namaz_imsak_title;
    public static final int ishaTitle = R.string.namaz_isha_title;
    /**
     * Loading and saving a location have separate failure texts.
     */
    public static final int locationLoadFailed = R.string.namaz_location_load_failed;
    public static final int locationSaveFailed = R.string.namaz_location_save_failed;
    public static final int maghribTitle = R.string.namaz_maghrib_title;
    public static final int negativeLabel = R.string.namaz_negative_label;
    public static final int nextImsakTitle = R.string.namaz_next_imsak_title;
    public static final int noAdvanceAlarm = R.string.namaz_no_advance_alarm;
    /**
     * Three distinct ids cover connection problems: noConnectionMessage, noConnectionText and
     * noInternet. Each points to its own resource.
     */
    public static final int noConnectionMessage = R.string.namaz_no_connection_message;
    public static final int noConnectionText = R.string.namaz_no_connection_text;
    public static final int noInternet = R.string.namaz_no_internet;
    public static final int noSoundLabel = R.string.namaz_no_sound_label;
    public static final int notificationSettingsTitle = R.string.namaz_notification_settings_title;
    public static final int playLabel = R.string.namaz_play_label;
    public static final int positiveLabel = R.string.namaz_positive_label;
    public static final int prayerTimesTitle = R.string.namaz_prayer_times_title;
    public static final int searchCityHint = R.string.namaz_search_city_hint;
    public static final int searchCountryHint = R.string.namaz_search_country_hint;
    public static final int searchDistrictHint = R.string.namaz_search_district_hint;
    public static final int secondTimeLabel = R.string.namaz_second_time_label;
    public static final int seventhTimeLabel = R.string.namaz_seventh_time_label;
    public static final int sixthTimeLabel = R.string.namaz_sixth_time_label;
    /**
     * The eleven sound option labels are sorted as text, so 10 and 11 come before 1. The number in
     * the field name, not the field's position, tells which option it labels.
     */
    public static final int soundOption10Label = R.string.namaz_sound_option10_label;
    public static final int soundOption11Label = R.string.namaz_sound_option11_label;
    public static final int soundOption1Label = R.string.namaz_sound_option1_label;
    public static final int soundOption2Label = R.string.namaz_sound_option2_label;
    public static final int soundOption3Label = R.string.namaz_sound_option3_label;
    public static final int soundOption4Label = R.string.namaz_sound_option4_label;
    public static final int soundOption5Label = R.string.namaz_sound_option5_label;
    public static final int soundOption6Label = R.string.namaz_sound_option6_label;
    public static final int soundOption7Label = R.string.namaz_sound_option7_label;
    public static final int soundOption8Label = R.string.namaz_sound_option8_label;
    public static final int soundOption9Label = R.string.namaz_sound_option9_label;
    public static final int stopLabel = R.string.namaz_stop_label;
    /**
     * sunriseCountdownLabel is its own resource, apart from countdownLabel.
     */
    public static final int sunriseCountdownLabel = R.string.namaz_sunrise_countdown_label;
    public static final int sunriseTitle = R.string.namaz_sunrise_title;
    public static final int thirdTimeLabel = R.string.namaz_third_time_label;
    public static final int turkey = R.string.namaz_turkey;
    /**
     * The update ids cover failure, start, success and in-progress states. Failure and success
     * each have two ids of their own.
     */
    public static final int updateFailed = R.string.namaz_update_failed;
    public static final int updateFailedText = R.string.namaz_update_failed_text;
    public static final int updateStarted = R.string.namaz_update_started;
    public static final int updateSucceeded = R.string.namaz_update_succeeded;
    public static final int updateSuccessText = R.string.namaz_update_success_text;
    public static final int updatingText = R.string.namaz_updating_text;
    /**
     * vakitTitle0 to vakitTitle5 are six ids numbered from zero. They are separate resources from
     * the named titles such as imsakTitle and ishaTitle, so the two sets can differ.
     */
    public static final int vakitTitle0 = R.string.namaz_vakit_title0;
    public static final int vakitTitle1 = R.string.namaz_vakit_title1;
    public static final int vakitTitle2 = R.string.namaz_vakit_title2;
    public static final int vakitTitle3 = R.string.namaz_vakit_title3;
    public static final int vakitTitle4 = R.string.namaz_vakit_title4;
    public static final int vakitTitle5 = R.string.namaz_vakit_title5;
}
