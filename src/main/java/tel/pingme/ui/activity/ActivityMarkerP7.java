/*
 * Declares an empty final class with no fields or methods.
 */
package tel.pingme.ui.activity;

public final class ActivityMarkerP7 {
}
