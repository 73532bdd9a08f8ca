/*
 * Declares the single entry point that fills a PingMeApplication's dependencies.
 */
package app.di;

import tel.pingme.init.PingMeApplication;

/** Injects the application's dependencies into {@link PingMeApplication}. */
public interface ApplicationComponent {
  void inject(PingMeApplication application);
}
