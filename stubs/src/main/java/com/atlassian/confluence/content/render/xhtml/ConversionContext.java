// Stand-in for the Confluence host: what a macro knows of the render it is part of.
package com.atlassian.confluence.content.render.xhtml;

import com.atlassian.confluence.core.ContentEntityObject;

public interface ConversionContext {

    Object getProperty(String name);

    String getOutputType();

    ContentEntityObject getEntity();
}
