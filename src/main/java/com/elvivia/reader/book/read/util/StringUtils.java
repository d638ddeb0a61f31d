package com.elvivia.reader.book.read.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers for the page layout and the page's status line.
 */
public class StringUtils {

    /**
     * Punctuation that must not begin a line.
     */
    private static final String LINE_START_PUNCTUATION = ",.;:!?)]}>'\"%…·、，。；：！？）】》〉」』”’〕";

    /**
     * Formats a time in milliseconds with the given pattern, e.g. "HH:mm".
     */
    public static String dateConvert(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(time));
    }

    /**
     * The paragraph with blank characters (whitespace, no-break and ideographic spaces) removed
     * from both ends.
     */
    public static String getNonBlankChar(String str) {
        if (str == null) return "";
        int start = 0;
        int end = str.length();
        while (start < end && isBlank(str.charAt(start))) {
            start++;
        }
        while (end > start && isBlank(str.charAt(end - 1))) {
            end--;
        }
        return str.substring(start, end);
    }

    private static boolean isBlank(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c) || c == '\u3000' || c == '\u00A0';
    }

    /**
     * Whether the text begins with a punctuation mark that may not start a line. The paragraph end
     * marker "\r" does not count.
     */
    public static boolean isPunctuationStart(String str) {
        if (str == null || str.isEmpty()) return false;
        return LINE_START_PUNCTUATION.indexOf(str.charAt(0)) >= 0;
    }
}
