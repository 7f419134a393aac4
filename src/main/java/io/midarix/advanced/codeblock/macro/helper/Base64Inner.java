/*
 * Instance wrapper over the static Commons Codec Base64.encodeBase64, which produces unchunked
 * standard-alphabet bytes.
 */
package io.midarix.advanced.codeblock.macro.helper;

import org.apache.commons.codec.binary.Base64;

public class Base64Inner {
    public byte[] encodeBase64(byte[] data) {
        return Base64.encodeBase64(data);
    }
}
