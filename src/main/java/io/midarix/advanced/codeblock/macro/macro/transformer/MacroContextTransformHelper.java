/*
 * Static helpers for conversion contexts: one wraps a RenderContext in a DefaultConversionContext,
 * and one tests whether the context's entity is a draft.
 */
package io.midarix.advanced.codeblock.macro.macro.transformer;

import com.atlassian.confluence.api.model.content.ContentStatus;
import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.content.render.xhtml.DefaultConversionContext;
import com.atlassian.renderer.RenderContext;

public class MacroContextTransformHelper {

    public static ConversionContext transform(RenderContext context) {
        return new DefaultConversionContext(context);
    }


    public static Boolean getIsDraftFromContentEntityObjectNullSafe(ConversionContext conversionContext) {
        // A missing context, entity or status object counts as not a draft, so the check returns
        // false instead of failing.
        if (conversionContext == null
                || conversionContext.getEntity() == null
                || conversionContext.getEntity().getContentStatusObject() == null) {
            return false;
        }
        // Only equality with ContentStatus.DRAFT gives true; any other status gives false.
        return conversionContext.getEntity().getContentStatusObject().equals(ContentStatus.DRAFT);
    }

}
