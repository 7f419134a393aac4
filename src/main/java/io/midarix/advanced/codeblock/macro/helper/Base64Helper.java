/*
 * Encodes a string's UTF-8 bytes as Base64 text through the Base64Inner passed to the constructor,
 * returning null instead of throwing.
 */
package io.midarix.advanced.codeblock.macro.helper;

import java.nio.charset.StandardCharsets;

public class Base64Helper {

    private Base64Inner base64Inner;

    public Base64Helper(Base64Inner base64Inner) {
        this.base64Inner = base64Inner;
    }

    public String encodeStringBase64OrNull(String toEncode) {
        try {
            byte[] encodedAuth = base64Inner.encodeBase64(toEncode.getBytes(StandardCharsets.UTF_8));
            return new String(encodedAuth, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure gives null, including a null argument whose getBytes call throws
            // NullPointerException, so callers must check for null.
            return null;
        }
    }

}
