package cc.miterio.bywioi.constants;

/**
 * 常量. The cloud server base is the system property "cc.miterio.server", which defaults to the
 * stand-in server on this machine.
 */
public class Constant {
    public static final String FILE_NAME = "userInfo";
    public static final String APPID = "amy";
    public static final String APPKEY = "amy-app-key";
    public static final String NEWWEB = System.getProperty("cc.miterio.server", "http://127.0.0.1:8765/");
    public static final String IRWEB = NEWWEB;
    public static final String LOGOUT = "user/logout";
    public static final String TOKEN_REFRESH = "user/refreshToken";
    public static final String INFOEDIT = "user/infoEdit";
    public static final String ADVERT = "ad/list";
    public static final String LOCK_MEMBER = "lock/member";
    public static final String VERSION = "app/version";
}
