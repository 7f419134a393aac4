/*
 * Maps a conversion context's output type to one of three render modes: export as plain text
 * without script, preview with script and reduced features, or normal with script and all
 * features.
 */
package io.midarix.advanced.codeblock.macro.macro.render;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class MacroRenderType {

    public static String determineRenderType(ConversionContext conversionContext) {
        // A null context yields a null type, which matches no branch and so gets the normal mode.
        String nullSafeOutPutType = conversionContext != null ? conversionContext.getOutputType() : null;

        // The comparisons ignore case, so "PDF" and "pdf" both select the export mode.
        if ("email".equalsIgnoreCase(nullSafeOutPutType)
                || "html_export".equalsIgnoreCase(nullSafeOutPutType)
                || "pdf".equalsIgnoreCase(nullSafeOutPutType)
                || "word".equalsIgnoreCase(nullSafeOutPutType)) {
            return AppConstants.MACRO_RENDER_TYPE__EXPORT_NO_JS_PLAIN_TEXT;
        } else if ("preview".equalsIgnoreCase(nullSafeOutPutType)) {
            return AppConstants.MACRO_RENDER_TYPE__PREVIEW_WITH_JS_REDUCED_FEATURES;
        } else if ("feed".equalsIgnoreCase(nullSafeOutPutType)
                || "display".equalsIgnoreCase(nullSafeOutPutType)) {
            return AppConstants.MACRO_RENDER_TYPE__NORMAL_WITH_JS_ALL_FEATURES;
        }

        // Any other output type, including null, gets the normal mode, the same as feed and
        // display.
        return AppConstants.MACRO_RENDER_TYPE__NORMAL_WITH_JS_ALL_FEATURES;
    }
}
