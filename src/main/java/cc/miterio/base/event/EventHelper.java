package cc.miterio.base.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Events between the parts of the app, over the default EventBus.
 */
public class EventHelper {

    public static void registerEvent(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterEvent(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
