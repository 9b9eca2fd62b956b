package providers;

import membership.AccountManager;

/**
 * Factory of the application-wide AccountManager binding (the @Provides method returns the shared
 * instance).
 */
public final class AccountManagerFactory {

  public static AccountManager provide() {
    return AccountManager.getInstance();
  }
}
