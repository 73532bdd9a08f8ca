/*
 * Empty marker class; it carries no fields, only its type.
 */
package event;

public class RefreshEvent {
}
