/*
 * Fieldless marker class; an instance conveys nothing beyond its type.
 */
package event;

public class MessageTabEvent {
}
