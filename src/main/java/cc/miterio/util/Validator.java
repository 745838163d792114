/*
 * Tests a whole string against one of three precompiled patterns, so a partial match fails.
 */
package cc.miterio.util;

import java.util.regex.Pattern;

/**
 * Checks of the profile fields.
 */
public class Validator {
    /**
     * Five to eleven digits with no leading zero: 10001 passes, 01234 fails.
     */
    private static final Pattern QQ = Pattern.compile("^[1-9][0-9]{4,10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9][0-9]{9}$");

    public static boolean isQQ(String qq) {
        return QQ.matcher(qq).matches();
    }

    public static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    public static boolean isTelephone(String phone) {
        return MOBILE.matcher(phone).matches();
    }
}
