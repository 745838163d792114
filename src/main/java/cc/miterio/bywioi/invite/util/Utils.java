/*
 * Checks names against an allowed character set, and converts repeat times between the
 * seven-character 0/1 form and the display names in R.array.repetitionTime by matching an index
 * into PRESETS.
 */
package cc.miterio.bywioi.invite.util;

import android.content.Context;

import cc.miterio.bywioi.R;

/**
 * 重复时间的存储形式：7 位 0/1，依次为周一到周日。
 * R.array.repetitionTime 的前四项（一次、每天、工作日、周末）对应 PRESETS，最后一项为自定义。
 */
public class Utils {
    private static final String[] PRESETS = {"0000000", "1111111", "1111100", "0000011"};

    /** 只允许字母、数字、汉字和下划线 */
    public static boolean check(String name) {
        // An empty string fails because the pattern needs at least one character, and null returns
        // false.
        return name != null && name.matches("[a-zA-Z0-9_\u4e00-\u9fa5]+");
    }

    /** 存储值 -> 显示名；非预设的星期组合显示为自定义，无法识别的值返回 "" */
    public static String fixTypeByTimes(Context context, String stored) {
        // Examples: "1111100" matches PRESETS[2] and returns the third name. "1010000" is valid
        // but not a preset, so it returns the last name. "101" or null returns "".
        if (stored == null || !stored.matches("[01]{7}")) {
            return "";
        }
        String[] names = context.getResources().getStringArray(R.array.repetitionTime);
        for (int i = 0; i < PRESETS.length; i++) {
            if (PRESETS[i].equals(stored)) {
                return names[i];
            }
        }
        return names[names.length - 1];
    }

    /** 预设的显示名 -> 存储值；其他返回 "" */
    public static String setDoubleTime(Context context, String displayName) {
        String[] names = context.getResources().getStringArray(R.array.repetitionTime);
        for (int i = 0; i < PRESETS.length; i++) {
            // Only the first four names are compared, so passing the custom (last) name returns
            // "".
            if (names[i].equals(displayName)) {
                return PRESETS[i];
            }
        }
        return "";
    }
}
