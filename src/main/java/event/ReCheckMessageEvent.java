/*
 * Has no fields or methods, so only the class itself carries information.
 */
package event;

public class ReCheckMessageEvent {
}
