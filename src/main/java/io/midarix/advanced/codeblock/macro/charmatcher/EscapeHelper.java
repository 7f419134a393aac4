package io.midarix.advanced.codeblock.macro.charmatcher;

/**
 * Strips angle brackets from URL parameters.
 */
public class EscapeHelper {
    public static String escapeUrlParameterToPreventXss(String param) {
        if (param == null) {
            return null;
        }
        // we just remove all < and > chars
        // even though it seems valid, it might be some xss attack
        return param.replaceAll("[<>]", "");
    }
}
