package app.online;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import reader.BookEntry;

/**
 * The library's link to the "readers online now" count. The count text lives in
 * AppConfig.visitorText and reaches the ticker rows as BookEntry("ziyaretciguncelle", text).
 * The maker's realtime service and its protocol are not in the tree, so connect() hands the
 * ticker the last count known to the session.
 */
public final class OnlineReaderService {
    private static final OnlineReaderService INSTANCE = new OnlineReaderService();

    private OnlineReaderService() {
    }

    public static OnlineReaderService getInstance() {
        return INSTANCE;
    }

    public void connect() {
        String text = AppConfig.getInstance().visitorText;
        if (text != null && text.length() > 0) {
            EventBus.getDefault().post(new BookEntry("ziyaretciguncelle", text));
        }
    }
}
