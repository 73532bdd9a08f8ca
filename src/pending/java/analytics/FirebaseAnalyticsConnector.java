/*
 * Keeps one lazily built connector for the whole process and passes events and user properties to
 * its measurement sink only after each one clears a chain of checks. A call that fails any check
 * is dropped without an error. When the app's r() is true at build time, a subscription is
 * registered that later switches measurement on or off on the shared instance.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.u2_2;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.b_2;

import java.util.concurrent.ConcurrentHashMap;

import events.EventSubscriberRegistry;
import measurement.AppMeasurementSink;

/**
 * Implementation of {@link AnalyticsConnector} that forwards validated events and user
 * properties to the measurement delegate.
 */
public class FirebaseAnalyticsConnector implements AnalyticsConnector {

    final AppMeasurementSink delegate;

    // Lazily initialized
    private static volatile AnalyticsConnector instance;

    FirebaseAnalyticsConnector(AppMeasurementSink delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
        new ConcurrentHashMap<>();
    }

    /**
     * Creates and returns a new (or existing) instance of this class.
     *
     * @param firebaseApplication the {@link FirebaseApp} instance to use
     * @param context             context used to build the measurement client
     * @param subscriber          registry used to subscribe to data collection changes
     * @return an instance of this class
     */
    public static AnalyticsConnector getInstance(
            FirebaseApp firebaseApplication,
            Context context,
            EventSubscriberRegistry subscriber) {
        Preconditions.checkNotNull(firebaseApplication);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from both building one. Because the field is volatile,
        // other threads see the assigned instance.
        if (instance == null) {
            synchronized (FirebaseAnalyticsConnector.class) {
                if (instance == null) {
                    // The bundle holds at most the one flag written below and stays empty when r()
                    // is false; it is passed to the measurement client builder either way.
                    Bundle bundle = new Bundle(1);

                    if (firebaseApplication.r()) {
                        // Runnable::run makes the handler run directly on whatever thread delivers
                        // the event, without a separate executor.
                        subscriber.subscribe(
                                com.google.firebase.a_2.class,
                                Runnable::run,
                                (event) -> {
                                    boolean isEnabled = ((com.google.firebase.a_2) event.getPayload()).a;
                                    // A handler on another thread blocks on the class lock until
                                    // the instance below has been assigned. If instance is still
                                    // null here, checkNotNull throws.
                                    synchronized (FirebaseAnalyticsConnector.class) {
                                        ((FirebaseAnalyticsConnector) Preconditions.checkNotNull(instance)).delegate.setMeasurementEnabled(isEnabled);
                                    }
                                });
                        bundle.putBoolean("dataCollectionDefaultEnabled",
                                firebaseApplication.q());
                    }

                    // The instance is assigned last, after the subscription is registered, so a
                    // handler waiting on the lock finds it set.
                    instance = new FirebaseAnalyticsConnector(u2_2.t(context, null, null, null, bundle).q());
                }
            }
        }
        return instance;
    }

    @Override
    public void logEvent(
            String origin, String name, Bundle params) {
        // A null params is replaced with an empty Bundle, so the checks and the delegate always
        // receive a non-null bundle.
        if (params == null) {
            params = new Bundle();
        }

        // The checks run in a fixed order: origin alone, then name with params, then all three.
        // The first one to return false ends the call silently.
        if (!b_2.d(origin)) {
            return;
        }

        if (!b_2.c(name, params)) {
            return;
        }

        if (!b_2.b(origin, name, params)) {
            return;
        }

        // This call runs only after all three checks pass and receives the same params object just
        // before the delegate does.
        b_2.a(origin, name, params);

        delegate.logEvent(origin, name, params);
    }

    @Override
    public void setUserProperty(
            String origin, String name, Object value) {
        // User properties go through two checks, origin and then origin with name. The value
        // itself is not checked here and can be null.
        if (!b_2.d(origin)) {
            return;
        }

        if (!b_2.e(origin, name)) {
            return;
        }
        delegate.setUserProperty(origin, name, value);
    }


}
