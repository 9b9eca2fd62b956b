/*
 * Holds one advance-notice choice: its value, title and sound resource.
 */
package model;

/**
 * One advance-notice sound choice of a prayer time.
 */
public class NoticeOption {
    public int value;
    public CharSequence title;
    public int soundResId;

    public NoticeOption(int value, CharSequence title, int soundResId) {
        this.value = value;
        this.title = title;
        this.soundResId = soundResId;
    }

    @Override
    public String toString() {
        // A null title prints as "null", through String.valueOf.
        return String.valueOf(title);
    }
}
