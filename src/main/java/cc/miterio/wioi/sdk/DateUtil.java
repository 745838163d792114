package cc.miterio.wioi.sdk;

public class DateUtil {

    /** Seconds since the epoch. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
