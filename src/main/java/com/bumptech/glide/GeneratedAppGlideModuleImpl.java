/* Stands for the class Glide's annotation processor generates: hands Glide the app's PingMeAppGlideModule. */
package com.bumptech.glide;

import android.content.Context;
import java.util.Collections;
import java.util.Set;
import tel.pingme.PingMeAppGlideModule;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Every Glide hook below forwards to this single app module instance.
     */
    private final PingMeAppGlideModule module = new PingMeAppGlideModule();

    /**
     * The context argument is not used.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        module.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        module.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether manifest-declared modules are parsed follows the app module's own setting.
        return module.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Returns an empty set, so no library modules are excluded.
        return Collections.emptySet();
    }
}
