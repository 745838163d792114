/*
 * Wraps an EventType fixed at construction; its single value makes any non-null type
 * TYPE_SYNC_FINISH.
 */
package cc.miterio.bywl.owl.event;

public class MessageSyncEvent {
    private final EventType eventType;

    public MessageSyncEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public enum EventType {
        TYPE_SYNC_FINISH
    }
}
