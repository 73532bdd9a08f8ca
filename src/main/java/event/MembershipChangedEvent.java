/*
 * Empty class with no state; only its type tells instances apart.
 */
package event;

public class MembershipChangedEvent {
}
