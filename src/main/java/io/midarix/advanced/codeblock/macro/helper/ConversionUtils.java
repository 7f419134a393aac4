/*
 * Parses a string to a Long and returns -1 on any failure.
 */
package io.midarix.advanced.codeblock.macro.helper;

public class ConversionUtils {
    public static Long fromStringToLongSafe(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            // Null, "abc" and "9223372036854775808" (overflow) all give -1, which cannot be told
            // apart from a parsed "-1".
            return -1L;
        }
    }
}
