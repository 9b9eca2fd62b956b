/*
 * Declares the single injection hook that BaseApplication calls on MyApplication during startup.
 */
package org.galmera.risale_inur;

public interface ApplicationInjector {
  void inject(MyApplication application);
}
