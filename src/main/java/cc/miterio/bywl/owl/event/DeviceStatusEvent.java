/*
 * Wraps one EventType, fixed at construction: a device status change or the end of a sync.
 */
package cc.miterio.bywl.owl.event;

public class DeviceStatusEvent {
    private final EventType eventType;

    public DeviceStatusEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public enum EventType {
        TYPE_STATUS_CHANGE, TYPE_SYNC_FINISH
    }
}
