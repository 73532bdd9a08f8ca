/*
 * Empty holder for attribute resource ids; the private constructor blocks instantiation.
 */
package tel.pingme;

public final class R$attr {
    private R$attr() {}
}
