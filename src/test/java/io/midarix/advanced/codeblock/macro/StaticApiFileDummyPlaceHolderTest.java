/*
 * Checks that StaticApiFileDummyPlaceHolder.getResource finds a bundled template by its absolute
 * path and gives null for the same path without the leading slash.
 */
package io.midarix.advanced.codeblock.macro;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class StaticApiFileDummyPlaceHolderTest {

    @Test
    void findsThePluginsResources() {
        assertNotNull(StaticApiFileDummyPlaceHolder.getResource("/templates/advanced-codeblocks-error.vm"));
        assertNull(StaticApiFileDummyPlaceHolder.getResource("templates/advanced-codeblocks-error.vm"));
    }
}
