/*
 * Opens a classpath resource by name, resolved relative to this class.
 */
package io.midarix.advanced.codeblock.macro;

import java.io.InputStream;

public class StaticApiFileDummyPlaceHolder {
    public static InputStream getResource(String name) {
        return StaticApiFileDummyPlaceHolder.class.getResourceAsStream(name);
    }
}
