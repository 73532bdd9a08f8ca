/*
 * Marker type holding no data; its class is its only content.
 */
package event;

public class RecordingSavedEvent {
}
