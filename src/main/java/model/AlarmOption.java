package model;

/**
 * One alarm choice of a prayer time (list position, title, list icon, raw sound, and the icons for
 * the on and off states).
 */
public class AlarmOption {
    public int value;
    public CharSequence title;
    public int iconRes;
    public int soundResId;
    public int activeIconRes;
    public int inactiveIconRes;

    public AlarmOption(int value, CharSequence title, int iconRes, int soundResId, int activeIconRes, int inactiveIconRes) {
        this.value = value;
        this.title = title;
        this.iconRes = iconRes;
        this.soundResId = soundResId;
        this.activeIconRes = activeIconRes;
        this.inactiveIconRes = inactiveIconRes;
    }

    @Override
    public String toString() {
        return String.valueOf(title);
    }
}
