// Stand-in for the Confluence host: HTML and URL encoding, handed on to commons-text and the JDK.
package com.atlassian.confluence.util;

import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.commons.text.StringEscapeUtils;

public class HtmlUtil {

    public static String htmlEncode(String text) {
        return text == null ? "" : StringEscapeUtils.escapeHtml4(text);
    }

    public static String urlEncode(String text, Charset charset) {
        return URLEncoder.encode(text, charset);
    }
}
