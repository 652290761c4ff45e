/*
 * Picks a pseudo-random long between two bounds, which may be given in either order. The generator
 * is seeded from the clock when the class loads.
 */
package com.miui.hybrid.accessory.utils;

import java.util.Random;

public class RandUtils {

    public static long randRange(long from, long to) {
        if (from == to) {
            return from;
        }
        long min = Math.min(from, to);
        long max = Math.max(from, to);
        return min + Math.abs(random.nextLong()) % (max - min);
    }

    private static final Random random = new Random(System.currentTimeMillis());
}
