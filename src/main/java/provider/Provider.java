package provider;

/**
 * Supplies an instance of T; the dependency graph's factories implement it.
 */
public interface Provider<T> {
    T get();
}
