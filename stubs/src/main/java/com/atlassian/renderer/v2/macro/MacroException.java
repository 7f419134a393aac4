// Stand-in for the Confluence host: a failure of a legacy renderer macro.
package com.atlassian.renderer.v2.macro;

public class MacroException extends Exception {

    public MacroException(Throwable cause) {
        super(cause);
    }
}
