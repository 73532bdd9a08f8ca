/*
 * Event with no data, so its class is the whole message a receiver gets.
 */
package event;

public class BackPressedEvent {
}
