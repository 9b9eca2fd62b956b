package model;

/**
 * One section of the app (a drawer/tab entry): its key (also used as the fragment name passed in
 * "acilacakfrag"), its title and icon, and whether the tab is on by default (active 1).
 */
public class ListItem {
    public String key;
    public String fragmentName;
    public String title;
    public int iconResId;
    public int active;

    public ListItem(String key, String title, int iconResId, int active) {
        this.key = key;
        this.fragmentName = key;
        this.title = title;
        this.iconResId = iconResId;
        this.active = active;
    }
}
