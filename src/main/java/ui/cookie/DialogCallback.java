package ui.cookie;

/**
 * Click callback of a cookie banner button.
 */
public interface DialogCallback {
    void onClick();
}
