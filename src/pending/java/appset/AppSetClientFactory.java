/*
 * Creates a new AppSetClientImpl bound to the given context on every call; no instance is cached.
 */
package appset;

import android.content.Context;

import client.AppSetClientImpl;

public final class AppSetClientFactory {

    public static AppSetClient create(Context context) {
        return new AppSetClientImpl(context);
    }
}
