package cc.miterio.bywioi.util;

import java.util.Random;

public class NumericUtil {
    private static final Random random = new Random();

    /** A random number from min (inclusive) to max (exclusive). */
    public static int getRandom(int max, int min) {
        return min + random.nextInt(max - min);
    }
}
