// Stand-in for the Confluence host: the legacy renderer's context, holding the output type and
// the properties of one render.
package com.atlassian.renderer;

import java.util.HashMap;
import java.util.Map;

public class RenderContext {

    private final Map<Object, Object> params = new HashMap<>();
    private String outputType;

    public Map<Object, Object> getParams() {
        return params;
    }

    public String getOutputType() {
        return outputType;
    }

    public void setOutputType(String outputType) {
        this.outputType = outputType;
    }
}
