// Stand-in for the Confluence host: keeps its properties and output type in its RenderContext, so
// a caller's render context that carries them yields the same conversion context.
package com.atlassian.confluence.content.render.xhtml;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.renderer.PageContext;
import com.atlassian.renderer.RenderContext;

public class DefaultConversionContext implements ConversionContext {

    private final RenderContext renderContext;

    public DefaultConversionContext(RenderContext renderContext) {
        this.renderContext = renderContext;
    }

    @Override
    public Object getProperty(String name) {
        return renderContext.getParams().get(name);
    }

    public void setProperty(String name, Object value) {
        renderContext.getParams().put(name, value);
    }

    @Override
    public String getOutputType() {
        return renderContext.getOutputType();
    }

    @Override
    public ContentEntityObject getEntity() {
        return renderContext instanceof PageContext ? ((PageContext) renderContext).getEntity() : null;
    }
}
