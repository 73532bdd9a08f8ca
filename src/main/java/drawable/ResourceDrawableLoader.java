/*
 * Loads a drawable resource, first through AppCompat with an optional theme wrapper and otherwise
 * through ResourcesCompat. Errors from the AppCompat path decide the fallback: a missing class
 * turns that path off for the process, a state error from a foreign package uses ContextCompat,
 * and a not-found error drops to ResourcesCompat.
 */
package drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.content.res.AppCompatResources;

public final class ResourceDrawableLoader {

    /**
     * Shared across threads and set to false only once, after a NoClassDefFoundError. Every later
     * call then goes straight to ResourcesCompat.
     */
    private static volatile boolean enabled = true;

    public static Drawable loadDrawable(Context context, int drawableRes, Resources.Theme theme) {
        return loadDrawableInternal(context, context, drawableRes, theme);
    }

    public static Drawable loadDrawableForContext(Context appResourceContext, Context resourceContext, int drawableRes) {
        return loadDrawableInternal(appResourceContext, resourceContext, drawableRes, null);
    }

    private static Drawable loadDrawableInternal(Context appResourceContext, Context resourceContext, int drawableRes, Resources.Theme theme) {
        try {
            if (enabled) {
                return loadFromThemedContext(resourceContext, drawableRes, theme);
            }
        } catch (NoClassDefFoundError e) {
            enabled = false;
        } catch (IllegalStateException e) {
            // When the resource context belongs to another package, ContextCompat is used instead.
            // For the app's own package the exception is rethrown.
            if (!appResourceContext.getPackageName().equals(resourceContext.getPackageName())) {
                return ContextCompat.getDrawable(resourceContext, drawableRes);
            }
            throw e;
        } catch (Resources.NotFoundException e) {
        }
        // A null theme falls back to the resource context's own theme. loadDrawableForContext
        // always arrives here with null.
        return loadFromResources(resourceContext, drawableRes, theme == null ? resourceContext.getTheme() : theme);
    }

    private static Drawable loadFromResources(Context resourceContext, int drawableRes, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resourceContext.getResources(), drawableRes, theme);
    }

    private static Drawable loadFromThemedContext(Context resourceContext, int drawableRes, Resources.Theme theme) {
        if (theme != null) {
            resourceContext = new ContextThemeWrapper(resourceContext, theme);
        }
        return AppCompatResources.getDrawable(resourceContext, drawableRes);
    }
}
