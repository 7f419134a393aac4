package io.midarix.advanced.codeblock.macro.parser;

import com.atlassian.confluence.util.HtmlUtil;

import java.nio.charset.Charset;

/**
 * When generating URLS, CHECK THE ENCODING of & !!!
 * USE THIS CLASS TO GENERATE THE DOWNLOAD URLS SO WE HAVE ALL IN ONE PLACE!!
 */
public class DownloadUrlGenerator {

    /**
     * Drops one trailing slash so that joining with "/rest/..." does not produce "//". Null
     * becomes "", giving a URL rooted at "/".
     */
    protected static String contextPathSafe(String contextPathXorConfluenceBaseUrl) {
        if (contextPathXorConfluenceBaseUrl == null) {
            return "";
        } else if (contextPathXorConfluenceBaseUrl.endsWith("/")) {
            return contextPathXorConfluenceBaseUrl.substring(0, contextPathXorConfluenceBaseUrl.length() - 1);
        }
        return contextPathXorConfluenceBaseUrl;
    }


    public static String generateDownloadListUrl(String contextPathXorConfluenceBaseUrl, String macroId, Long pageId, boolean encodeAmpersand) {
        // Use "&amp;" when the URL is embedded in HTML or XML markup, and plain "&" otherwise. For
        // example, "/wiki/" with page 5 and macro m gives
        // "/wiki/rest/advancedcodeblocks/1/download_list/xml?contentId=5&macroId=m".
        String ampersand = (encodeAmpersand ? "&amp;" : "&");
        return contextPathSafe(contextPathXorConfluenceBaseUrl)
                + "/rest/advancedcodeblocks/1/download_list/xml?contentId=" + pageId
                + ampersand + "macroId=" + macroId;
    }


    public static String generateDownloadCodeBlockUrl(String contextPathXorConfluenceBaseUrl, String macroId, Long pageId, String key, boolean asciiOnly, boolean encodeAmpersand) {
        String ampersand = (encodeAmpersand ? "&amp;" : "&");
        // The asciiOnly parameter is appended, last, only when it is true.
        String asciiOnlySuffix = (asciiOnly ? ampersand + "asciiOnly=true" : "");
        String keyUrlEncoded = urlEncodeBase64Key(key);
        return contextPathSafe(contextPathXorConfluenceBaseUrl)
                + "/rest/advancedcodeblocks/1/download_code/plain_text?key=" + keyUrlEncoded
                + ampersand + "contentId=" + pageId
                + ampersand + "macroId=" + macroId + asciiOnlySuffix;
    }


    /**
     * The base64 key may contain +, / and =, which must be percent-encoded to survive as a query
     * value. For example, "cHJvZA==" becomes "cHJvZA%3D%3D". A null key returns null, which
     * concatenation then writes as "key=null".
     */
    public static String urlEncodeBase64Key(String key) {
        if (key == null) {
            return null;
        }
        Charset charset = Charset.forName("utf-8");
        return HtmlUtil.urlEncode(key, charset);
    }
}
