/*
 * Formats a byte count as a short readable size in 1024-based units.
 */
package com.elvivia.reader.other.bwad;

import java.text.DecimalFormat;

public class StringUtils {
    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    public static String  bytesToHuman(long size) {
        // Units are checked from largest to smallest, so the first divider not above size wins.
        // For example, 1536 misses T, G and M, matches K, and gives 1.5 KB.
        long[] dividers = {T, G, M, K, 1};
        String[] units = {"TB", "GB", "MB", "KB", "B"};
        // Zero and negative sizes return "0 B". For any size of 1 or more the divider 1 matches,
        // so result is never null.
        if(size < 1){
            return "0 "+ units[4];
        }
        String result = null;
        for(int i = 0; i < dividers.length; i ++){
            long divider = dividers[i];
            if(size >= divider){
                result = format(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(long value, long divider, String unit){
        double result =
                divider > 1 ? (double) value / (double) divider : (double) value;
        // At most two decimals are kept and trailing zeros are dropped, so 2048 gives "2 KB".
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
}
