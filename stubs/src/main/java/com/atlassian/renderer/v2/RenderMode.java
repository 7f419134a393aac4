// Stand-in for the Confluence host: how the legacy renderer treats a macro body.
package com.atlassian.renderer.v2;

public class RenderMode {

    public static final RenderMode NO_RENDER = new RenderMode();
}
