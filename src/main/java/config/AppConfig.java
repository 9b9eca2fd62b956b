package config;

/** App-wide values kept for the session: the "readers online now" text the game servers send. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public String visitorText = "";

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
