// Stand-in for the Confluence host: the legacy renderer's macro entry.
package com.atlassian.renderer.v2.macro;

import com.atlassian.renderer.RenderContext;
import com.atlassian.renderer.v2.RenderMode;

import java.util.Map;

public abstract class BaseMacro {

    public abstract String execute(Map parameters, String body, RenderContext renderContext) throws MacroException;

    public abstract RenderMode getBodyRenderMode();

    public abstract boolean hasBody();
}
