/*
 * Supplies an ImageLoader by calling AppModule.provideDatabaseHelper, with no other inputs.
 */
package app.di;

import dagger.internal.Preconditions;
import dalvivex.ImageLoader;
import javax.inject.Provider;

public final class DatabaseHelperFactory implements Provider<ImageLoader> {
  private final AppModule module;

  public DatabaseHelperFactory(AppModule module) {
    this.module = module;
  }

  public static DatabaseHelperFactory create(AppModule module) {
    return new DatabaseHelperFactory(module);
  }

  /**
   * Rejects a null from the module with a NullPointerException carrying the message below, so the
   * failure shows at creation time.
   */
  public static ImageLoader proxyProvide(AppModule instance) {
    return Preconditions.checkNotNull(
            instance.provideDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ImageLoader get() {
    return proxyProvide(module);
  }
}
