package io.midarix.advanced.codeblock.macro.charmatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdvancedCharMatcherHelper {

    // ONLY RETAIN ASCII AND ALLOWED CHARS
    public static String onlyRetainAsciiAndAlloweChars(String in, String allowedChars) {
        if (in == null) {
            return null;
        }
        final Pattern unicodeOutliers = Pattern.compile("[^\\u0000-\\u007f" + allowedChars + "]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.CANON_EQ);
        final Matcher unicodeOutlierMatcher = unicodeOutliers.matcher(in);
        return unicodeOutlierMatcher.replaceAll("");
    }
}
