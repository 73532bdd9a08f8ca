/*
 * No fields or behaviour; the type alone is what an instance conveys.
 */
package event;

public class RefreshMissCallEvent {
}
