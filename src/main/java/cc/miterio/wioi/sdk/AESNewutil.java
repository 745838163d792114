package cc.miterio.wioi.sdk;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decodes the ids and tokens the cloud issues: Base64, then AES/ECB/PKCS5Padding with KEY.
 */
public class AESNewutil {
    public static final String KEY = "q4Vn8sKe2Tz6Wb1M";

    /** The decoded text, or "" when text is not in that form. */
    public static String Decode2str(String text, int base64Flags) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.decode(text, base64Flags)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
