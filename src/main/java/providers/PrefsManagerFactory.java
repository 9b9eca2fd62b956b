package providers;

import app.core.PrefsManager;

/**
 * Factory of the application-wide PrefsManager binding (the @Provides method returns the shared
 * instance).
 */
public final class PrefsManagerFactory {

  public static PrefsManager provide() {
    return PrefsManager.getInstance();
  }
}
