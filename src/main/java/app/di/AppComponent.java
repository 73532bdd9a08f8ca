/*
 * Declares the single entry point that fills a PingMeApplication's dependencies in one call.
 */
package app.di;

import tel.pingme.init.PingMeApplication;

public interface AppComponent {
    void inject(PingMeApplication application);
}
