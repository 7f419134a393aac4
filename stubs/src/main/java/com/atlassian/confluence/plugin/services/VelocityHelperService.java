// Stand-in for the Confluence host: renders templates from the classpath with Apache Velocity.
package com.atlassian.confluence.plugin.services;

import com.atlassian.confluence.util.HtmlUtil;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

public class VelocityHelperService {

    private final VelocityEngine engine = new VelocityEngine();

    public VelocityHelperService() {
        engine.setProperty("resource.loaders", "class");
        engine.setProperty("resource.loader.class.class", ClasspathResourceLoader.class.getName());
        engine.init();
    }

    /**
     * The default context offers htmlUtil for escaping.
     */
    public Map<String, Object> createDefaultVelocityContext() {
        // The default context here holds only htmlUtil, while the Confluence default Velocity
        // context also carries its other standard helpers.
        Map<String, Object> context = new HashMap<>();
        context.put("htmlUtil", new HtmlUtil());
        return context;
    }

    public String getRenderedTemplate(String templateName, Map<String, Object> context) {
        StringWriter out = new StringWriter();
        engine.getTemplate(templateName, "UTF-8").merge(new VelocityContext(context), out);
        return out.toString();
    }
}
