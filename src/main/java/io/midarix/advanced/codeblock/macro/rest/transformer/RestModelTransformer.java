/*
 * Turns the REST models into response strings: JSON through a fresh JsonProcessor on each call,
 * and XML or plain text built by hand with a StringBuilder. The download list and the error model
 * have hand-written XML. Error responses pick their format through
 * transform_RestErrorModel_toExternalFormByType, which BaseEndpoint calls when it builds a 500
 * response. Instances hold no state, so a new one can be made per call, as BaseEndpoint does. A
 * few JSON methods are static and need no instance at all.
 */
package io.midarix.advanced.codeblock.macro.rest.transformer;

import io.midarix.advanced.codeblock.macro.helper.AssertUtils;
import io.midarix.advanced.codeblock.macro.helper.JsonProcessor;
import io.midarix.advanced.codeblock.macro.rest.model.CacheRefreshOk;
import io.midarix.advanced.codeblock.macro.rest.model.CustomResponseType;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadConfigApiModel;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadConfigSectionApiModel;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadListApiModel;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadListCodeBlockApiModel;
import io.midarix.advanced.codeblock.macro.rest.model.RestErrorModel;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Class responsible for transforming internal models (Java Objects) to requested external format (e.g. JSON/XML)
 */
public class RestModelTransformer {

    /*
    |--------------------------------------------------------------------------
    | SYSTEM
    |--------------------------------------------------------------------------
    */

    public String transform_CacheRefreshOk_toJson(CacheRefreshOk obj) {
        JsonProcessor jsonProcessor = new JsonProcessor();
        return jsonProcessor.toJson(obj);
    }


    /**
     * Static, unlike the instance method transform_DownloadConfigApiModel_toJSON further down,
     * which makes the same JsonProcessor call; callers can use either one.
     */
    public static String transform_DownloadConfigApiModel_toJson(DownloadConfigApiModel obj) {
        JsonProcessor jsonProcessor = new JsonProcessor();
        return jsonProcessor.toJson(obj);
    }


    public static String transform_DownloadConfigSectionApiModel_toJson(DownloadConfigSectionApiModel obj) {
        JsonProcessor jsonProcessor = new JsonProcessor();
        return jsonProcessor.toJson(obj);
    }

    /*
    |--------------------------------------------------------------------------
    | DOWNLOADS
    |--------------------------------------------------------------------------
    */


    /**
     * Transforms an internal Object model to an XML format. This format is visible from outside
     * and provides data as the REST-Response.
     *
     * @param obj {@link DownloadListApiModel}
     * @return {@link String}
     */
    public String transform_DownloadListApiModel_toXML(DownloadListApiModel obj) {
        // Only contentTitle and the code-block names go through escapeXml11. Ids, types, space
        // key, macro id, keys and download URLs are appended as they are. Any null value, escaped
        // or not, is concatenated as the text null.
        StringBuilder stb = new StringBuilder();
        stb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        stb.append("<advancedCodeblockMacro>\n");
        stb.append("<content>\n");
        // Each element sits on its own line with two spaces of indent; for example contentId 12345
        // yields <contentId>12345</contentId> followed by a newline.
        stb.append("  <contentId>" + obj.getContent().getContentId()                               + "</contentId>\n");
        stb.append("  <contentType>" + obj.getContent().getContentType()                           + "</contentType>\n");
        stb.append("  <contentTitle>" + StringEscapeUtils.escapeXml11(obj.getContent().getContentTitle()) + "</contentTitle>\n");
        stb.append("  <spaceKey>" + obj.getContent().getSpaceKey()                                 + "</spaceKey>\n");
        stb.append("  <macroId>" + obj.getContent().getMacroId()                                   + "</macroId>\n");
        stb.append("</content>\n");
        stb.append("<codeBlocks>\n");
        // A null or empty list still yields an empty codeBlocks element, so the outer shape stays
        // fixed. Lists built by DownloadListApiModel.from always hold at least the trailing raw
        // entry.
        if (AssertUtils.notNullAndNotEmptyList(obj.getCodeBlocks())) {
            for (DownloadListCodeBlockApiModel codeBlock : obj.getCodeBlocks()) {
                stb.append("  <codeBlock>\n");
                stb.append("    <key>" + codeBlock.getKey()                                     + "</key>\n");
                stb.append("    <name>" + StringEscapeUtils.escapeXml11(codeBlock.getName())    + "</name>\n");
                // The URL was made by DownloadUrlGenerator with its XML flag set when the list was
                // built for the XML type.
                stb.append("    <download>" + codeBlock.getDownload()                           + "</download>\n");
                stb.append("  </codeBlock>\n");
            }
        }
        stb.append("</codeBlocks>\n");
        stb.append("</advancedCodeblockMacro>\n");
        return stb.toString();
    }

    /**
     * Transforms an internal Object model to a JSON format. This format is visible from outside
     * and provides data as the REST-Response.
     *
     * @param obj {@link DownloadListApiModel}
     * @return {@link String}
     */
    public String transform_DownloadListApiModel_toJSON(DownloadListApiModel obj) {
        // Serializes the same model that the XML method renders by hand. No escaping or null
        // handling happens here; the output is whatever JsonProcessor produces for the model.
        JsonProcessor jsonProcessor = new JsonProcessor();
        return jsonProcessor.toJson(obj);
    }


    /*
    |--------------------------------------------------------------------------
    | ERRORS
    |--------------------------------------------------------------------------
    */


    /**
     * Creates a string representation of the error model depending on which format the caller wants.
     *
     * @param obj  {@link RestErrorModel}
     * @param type {@link CustomResponseType}
     * @return {@link String}
     */
    public String transform_RestErrorModel_toExternalFormByType(RestErrorModel obj, CustomResponseType type) {
        // Any type other than XML or JSON, including PLAIN_TEXT and null, falls through to plain
        // text, because both checks use reference equality.
        if (type == CustomResponseType.XML) {
            return transform_RestErrorModel_toXML(obj);
        } else if (type == CustomResponseType.JSON) {
            return transform_RestErrorModel_toJSON(obj);
        } else {
            return transform_RestErrorModel_toPLAIN_TEXT(obj);
        }
    }


    public String transform_RestErrorModel_toXML(RestErrorModel obj) {
        StringBuilder stb = new StringBuilder();
        // Unlike the download-list XML, no newlines are written, so the whole document is one
        // line. A null extraMessage or errorCode becomes an empty element, while error and message
        // are passed to escapeXml11 without a null check.
        stb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        stb.append("<advancedCodeblockMacro>");
        stb.append("  <error>" + StringEscapeUtils.escapeXml11(obj.getError()) + "</error>");
        stb.append("  <message>" + StringEscapeUtils.escapeXml11(obj.getMessage()) + "</message>");
        stb.append("  <extraMessage>" + (obj.getExtraMessage() != null ? StringEscapeUtils.escapeXml11(obj.getExtraMessage()) : "") + "</extraMessage>");
        stb.append("  <errorCode>" + (obj.getErrorCode() != null ? StringEscapeUtils.escapeXml11(obj.getErrorCode()) : "") + "</errorCode>");
        stb.append("</advancedCodeblockMacro>");
        return stb.toString();
    }


    /**
     * Nothing is escaped here. The output is the error, a space and the message in parentheses,
     * then optional bracketed lines. For example, error E, message M, extra X and no code gives E
     * (M), a newline, then [X].
     */
    public String transform_RestErrorModel_toPLAIN_TEXT(RestErrorModel obj) {
        StringBuilder stb = new StringBuilder();
        stb.append(obj.getError());
        stb.append(" ");
        stb.append("(" + obj.getMessage() + ")");
        // Each optional part is added only when it is non-null and goes on its own line; an empty
        // string still adds its brackets.
        if (obj.getExtraMessage() != null) {
            stb.append("\n[" + obj.getExtraMessage() + "]");
        }
        if (obj.getErrorCode() != null) {
            stb.append("\n[errorCode:" + obj.getErrorCode() + "]");
        }
        return stb.toString();
    }


    public String transform_RestErrorModel_toJSON(RestErrorModel obj) {
        JsonProcessor jsonProcessor = new JsonProcessor();
        return jsonProcessor.toJson(obj);
    }

    /*
    |--------------------------------------------------------------------------
    | CONFIG API = macro config
    |--------------------------------------------------------------------------
    */


    public String transform_DownloadConfigApiModel_toJSON(DownloadConfigApiModel obj) {
        JsonProcessor jsonProcessor = new JsonProcessor();
        return jsonProcessor.toJson(obj);
    }

}
