/*
 * Declares an empty final class with no fields or methods.
 */
package tel.pingme.mvpframework.presenter;

public final class PresenterBase {
}
