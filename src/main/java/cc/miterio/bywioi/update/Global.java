package cc.miterio.bywioi.update;

public class Global {
    /** The server's version name, set by UpdateApkManager.checkVersion. */
    public static String serverVersion = "";
}
