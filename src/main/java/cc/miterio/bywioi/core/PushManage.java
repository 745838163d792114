package cc.miterio.bywioi.core;

/**
 * Stand-in for the outside push service, which is not part of this build: initialising it does nothing.
 */
public class PushManage {
    private static final PushManage INSTANCE = new PushManage();

    public static PushManage getInstance() {
        return INSTANCE;
    }

    public void initPushPlatform() {
    }
}
