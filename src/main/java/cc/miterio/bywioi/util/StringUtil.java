/*
 * Installs an input filter on an EditText that strips ASCII and full-width punctuation from a
 * fixed set as text is typed or pasted.
 */
package cc.miterio.bywioi.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"-]");

    /** 禁止输入特殊字符: typed special characters are dropped. */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                // Returning null keeps the input unchanged; returning the cleaned text replaces
                // it. For example, typing "a@b" inserts "ab".
                if (SPECIAL.matcher(text).find()) {
                    return SPECIAL.matcher(text).replaceAll("");
                }
                return null;
            }
        };
        // This replaces any filters already set, such as a length limit.
        editText.setFilters(new InputFilter[]{filter});
    }
}
