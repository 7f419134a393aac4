/*
 * Validates macroId and section key request parameters against anchored character whitelists. Null
 * or non-matching input throws AdvancedInvalidUrlParameterException, and valid input returns
 * normally.
 */
package io.midarix.advanced.codeblock.macro.paramvalidator;

import io.midarix.advanced.codeblock.macro.exceptions.AdvancedInvalidUrlParameterException;

import java.util.regex.Pattern;

/**
 * Checks URL Parameters against Injection
 */
public class UrlParameterValidator {
    /**
     * Allows the base64 alphabet with '+', '/' and '=' padding, plus '%'; a key such as cHJvZA==
     * passes.
     */
    private static Pattern keyPattern = Pattern.compile("^[%=+/A-Za-z0-9]+$");
    /**
     * Letters, digits and hyphens only.
     */
    private static Pattern macroIdPattern = Pattern.compile("^[-A-Za-z0-9]+$");


    public static void enforceValidMacroId(String macroId) throws AdvancedInvalidUrlParameterException {
        if (macroId == null) {
            throw new AdvancedInvalidUrlParameterException("Invalid macroId. Is null.");
        }

        // The '+' quantifier needs at least one character, so an empty id fails here with the
        // character message rather than the null one.
        if (!macroIdPattern.matcher(macroId).matches()) {
            throw new AdvancedInvalidUrlParameterException("Invalid macroId. Allowed chars [-A-Za-z0-9]+.");
        }
    }


    public static void enforceValidBase64Key(String key) throws AdvancedInvalidUrlParameterException {
        if (key == null) {
            throw new AdvancedInvalidUrlParameterException("Invalid key. Is null.");
        }

        // As with the macro id, an empty key fails this pattern.
        if (!keyPattern.matcher(key).matches()) {
            throw new AdvancedInvalidUrlParameterException("Invalid key. Allowed chars [%=+/A-Za-z0-9]+.");
        }
    }




}
