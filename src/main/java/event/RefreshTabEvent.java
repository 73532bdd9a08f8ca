/*
 * Marker class with no members beyond the implicit default constructor.
 */
package event;

public class RefreshTabEvent {
}
