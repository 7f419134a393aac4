/*
 * Null-safe emptiness checks for arrays, lists and strings. Each one tests for null before
 * touching its argument, so passing null returns a result instead of throwing.
 */
package io.midarix.advanced.codeblock.macro.helper;

import java.util.List;

public class AssertUtils {
    public static boolean notNullAndNotEmptyArray(Object[] arr) {
        return arr != null && arr.length > 0;
    }

    public static boolean notNullAndNotEmptyList(List l) {
        return l != null && l.size() > 0;
    }

    public static boolean notNullAndNotEmptyListConjunctionOr(List l1, List l2) {
        return (l1 != null && !l1.isEmpty()) || (l2 != null && !l2.isEmpty());
    }

    public static boolean notNullAndNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public static Boolean isNullOrEmptyOrTrimmedEmpty(String s) {
        // Returns a boxed Boolean. trim() strips characters up to U+0020, so a body of only
        // spaces, tabs or newlines counts as empty.
        return s == null || s.isEmpty() || s.trim().isEmpty();
    }
}
