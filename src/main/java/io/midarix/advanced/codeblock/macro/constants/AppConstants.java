/*
 * Central constants for the macro plugin: macro names and short type tags, Velocity context keys,
 * macro parameter names, download-link query parameters, REST error keys with their numeric codes,
 * download REST paths, render modes and a file size cap. Every member is public static final, so
 * other classes read the values directly and need no instance. Several groups reuse the same
 * literal; for example, the theme parameter and the theme placeholder are both "theme". Changing
 * one of a matching pair breaks that equality.
 */
package io.midarix.advanced.codeblock.macro.constants;

import java.math.BigInteger;

/**
 * Holds only static constants, so callers write AppConstants.NAME and never construct an object.
 */
public class AppConstants {

    /**
     * APP
     */
    public static final String PLUGIN_KEY = "confluenceadvancedcodeblockplugin";
     /**
     * MACROS
     */
    public static final String MACRO_NAME_AC = "advanced-codeblock-macro";
    /**
     * The three macro names differ only by an inserted word, so each is a separate key.
     * MACRO_TYPE_AC, MACRO_TYPE_ACR and MACRO_TYPE_ACS further down carry the same suffixes as
     * shorter tags.
     */
    public static final String MACRO_NAME_ACR = "advanced-remote-codeblock-macro";
    public static final String MACRO_NAME_ACS = "advanced-single-codeblock-macro";
    /**
     * V VELOCITY PLACEHOLDERS
     */
    public static final String VELOCITY_PLACEHOLDER_MACROTYPE = "macrotype";
    /**
     * Names under which values are put into a Velocity template context. The strings are case
     * sensitive, so expandFirst, appVersion and timeZone keep their camel case while most others
     * are all lower case.
     */
    public static final String VELOCITY_PLACEHOLDER_CODE = "code";
    public static final String VELOCITY_PLACEHOLDER_THEME = "theme";
    public static final String VELOCITY_PLACEHOLDER_TITLE = "title";
    public static final String VELOCITY_PLACEHOLDER_LANG = "lang";
    public static final String VELOCITY_PLACEHOLDER_MACROID = "macroid";
    public static final String VELOCITY_PLACEHOLDER_ENABLEDDL = "enableddl";
    public static final String VELOCITY_PLACEHOLDER_GLOBALTITLE = "globaltitle";
    public static final String VELOCITY_PLACEHOLDER_EXPAND_FIRST = "expandFirst";
    public static final String VELOCITY_PLACEHOLDER_READ_ONLY_MODE = "readonlymode";
    public static final String VELOCITY_PLACEHOLDER_CONTENT_ID = "contentid";
    public static final String VELOCITY_PLACEHOLDER_CONTENT_TYPE = "contenttype";

    public static final String VELOCITY_PLACEHOLDER_CODEBLOCKS = "codeblocks";
    public static final String VELOCITY_PLACEHOLDER_CODEBLOCK_SINGLE = "codeblockSingle";

    public static final String VELOCITY_PLACEHOLDER_LAST_CACHE_UPDATE = "lastcacheupdate";
    public static final String VELOCITY_PLACEHOLDER_ERROR_EXTRA_MESSAGE = "extramessage";
    public static final String VELOCITY_PLACEHOLDER_RENDER_TYPE = "rendertype";
    public static final String VELOCITY_PLACEHOLDER_IIFE_WEBWORKER_URL = "iifewebworkerurl";
    public static final String VELOCITY_PLACEHOLDER_APP_VERSION = "appVersion";
    public static final String VELOCITY_PLACEHOLDER_TIME_ZONE = "timeZone";
    public static final String VELOCITY_PLACEHOLDER_LOCALE = "locale";
    public static final String VELOCITY_PLACEHOLDER_ONLINE_LINK_HELPER = "onlineHelpLinkHelper";
    public static final String VELOCITY_PLACEHOLDER_CACHE_KEY = "cacheKey";
    public static final String VELOCITY_PLACEHOLDER_LICENSE = "license";
    /**
     * Same literal as MACRO_PARAM_REMOTEFILEURL, so the macro parameter and the template value
     * share one key.
     */
    public static final String VELOCITY_PLACEHOLDER_REMOTEFILE = "remotefileurl";
    public static final String VELOCITY_PLACEHOLDER_ISDRAFT = "isdraft";
    public static final String VELOCITY_PLACEHOLDER_BASEURL = "baseUrl";

    /**
     * V MACRO PARAMETERS
     */
    public static final String MACRO_PARAM_ENABLEDDL = "enableddl";
    /**
     * Six parameter names (enableddl, globaltitle, lang, expandFirst, theme, remotefileurl) equal
     * the matching placeholder strings above, so one string names both the parameter and the
     * template value.
     */
    public static final String MACRO_PARAM_GLOBALTITLE = "globaltitle";
    public static final String MACRO_PARAM_LANG = "lang";
    public static final String MACRO_PARAM_EXPAND_FIRST = "expandFirst";
    public static final String MACRO_PARAM_THEME = "theme";
    public static final String MACRO_PARAM_REMOTEFILEURL = "remotefileurl";
    /**
     * Only the names of the HTTP user and password parameters are stored here, not any credential
     * values.
     */
    public static final String MACRO_PARAM_REMOTEFILEHTTPUSER = "remotefilehttpuser";
    public static final String MACRO_PARAM_REMOTEFILEHTTPPASSWORD = "remotefilehttppassword";

    /**
     * MACRO JSON ACTION
     */
    public static final String MACRO_ACTION_PREFIX = "confluenceadvancedcodeblockplugin";

    /**
     * PAGE PROPERTIES
     */
    public static final String PAGE_PROPERTY_RAW = "raw";
    /**
     * A fixed literal that is not computed from PAGE_PROPERTY_RAW at runtime, so editing one of
     * the two does not carry over to the other.
     */
    public static final String PAGE_PROPERTY_RAW_BASE64 = "cmF3";

    /**
     * DOWNLOAD LINK
     */
    public static final String DDL_PARAM_PAGEID = "pageid";
    /**
     * Equals VELOCITY_PLACEHOLDER_MACROID, so the download-link parameter and the template key use
     * the same name.
     */
    public static final String DDL_PARAM_MACROID = "macroid";
    public static final String DDL_PARAM_ASCIIONLY = "asciionly";
    public static final String DDL_PARAM_PAGECONTENTPROPERTYKEY = "pagepropertykey";
    public static final String DDL_PARAM_RAWDOWNLOAD_PAGECONTENTPROPERTYKEY = "rawdownloadpagepropertykey";

    /**
     * ERRORS
     */
    public static final String ERROR_REST_KEY_403_FORBIDDEN = "403_FORBIDDEN";
    /**
     * The 403 and 401 entries both map to the code AUTH, so only the REST key tells them apart.
     */
    public static final String ERROR_REST_KEY_403_FORBIDDEN_CODE = "AUTH";
    public static final String ERROR_REST_KEY_401_UNAUTHORIZED = "401_UNAUTHORIZED";
    public static final String ERROR_REST_KEY_401_UNAUTHORIZED_CODE = "AUTH";
    public static final String ERROR_REST_KEY_500_ERROR = "500_ERROR";
    public static final String ERROR_REST_KEY_500_ERROR_CODE = "UNEXPECTED";

    public static final String ERROR_REST_KEY_500_ERROR_LICENSE_EXCEPTION = "500_ERROR_LICENSE_EXCEPTION";
    public static final String ERROR_REST_KEY_500_ERROR_NO_SECTION_FOR_KEY = "500_ERROR_NO_SECTION_FOR_KEY";
    /**
     * Each exception subclass in the exceptions package returns one key and code pair from this
     * block through getRestExceptionKey and getErrorCode. No two four-digit codes here are equal,
     * so each code points to exactly one exception class.
     */
    public static final String ERROR_REST_KEY_500_ERROR_NO_SECTION_FOR_KEY_CODE = "0009";
    public static final String ERROR_REST_KEY_500_ERROR_CHUNKED_READ_EXCEPTION = "500_ERROR_CHUNKED_READ_EXCEPTION";
    public static final String ERROR_REST_KEY_500_ERROR_CHUNKED_READ_EXCEPTION_CODE = "0008";
    public static final String ERROR_REST_KEY_500_ERROR_EMPTY_MACRO_BODY_EXCEPTION = "500_ERROR_EMPTY_MACRO_BODY_EXCEPTION";
    public static final String ERROR_REST_KEY_500_ERROR_EMPTY_MACRO_BODY_EXCEPTION_CODE = "0006";
    public static final String ERROR_REST_KEY_500_ERROR_FETCH_MACRO_EXCEPTION = "500_ERROR_FETCH_MACRO_EXCEPTION";
    public static final String ERROR_REST_KEY_500_ERROR_FETCH_MACRO_EXCEPTION_CODE = "0012";
    public static final String ERROR_REST_KEY_500_ERROR_HTTP_EXCEPTION = "500_ERROR_HTTP_EXCEPTION";
    public static final String ERROR_REST_KEY_500_ERROR_HTTP_EXCEPTION_CODE = "0004";
    public static final String ERROR_REST_KEY_500_ERROR_INVALID_MACRO_BODY_EXCEPTION = "500_ERROR_INVALID_MACRO_BODY_EXCEPTION";
    public static final String ERROR_REST_KEY_500_ERROR_INVALID_MACRO_BODY_EXCEPTION_CODE = "0002";
    public static final String ERROR_REST_KEY_500_ERROR_INVALID_URL_PARAMETER_EXCEPTION = "500_ERROR_INVALID_URL_PARAMETER_EXCEPTION";
    public static final String ERROR_REST_KEY_500_ERROR_INVALID_URL_PARAMETER_EXCEPTION_CODE = "0011";
    public static final String ERROR_REST_KEY_500_ERROR_IO_EXCEPTION = "500_ERROR_IO_EXCEPTION";
    public static final String ERROR_REST_KEY_500_ERROR_IO_EXCEPTION_CODE = "0001";
    public static final String ERROR_REST_KEY_500_ERROR_MACRO_BODY_PROCESSING_EXCEPTION = "500_ERROR_MACRO_BODY_PROCESSING_EXCEPTION";
    public static final String ERROR_REST_KEY_500_ERROR_MACRO_BODY_PROCESSING_EXCEPTION_CODE = "0010";
    public static final String ERROR_REST_KEY_500_ERROR_MALFORMED_URL_EXCEPTION = "500_ERROR_MALFORMED_URL_EXCEPTION";
    public static final String ERROR_REST_KEY_500_ERROR_MALFORMED_URL_EXCEPTION_CODE = "0003";
    public static final String ERROR_REST_KEY_500_ERROR_OUTBOUND_ALLOWLIST_URL_NOT_ALLOWED_EXCEPTION = "500_ERROR_OUTBOUND_ALLOWLIST_URL_NOT_ALLOWED_EXCEPTION";
    public static final String ERROR_REST_KEY_500_ERROR_OUTBOUND_ALLOWLIST_URL_NOT_ALLOWED_EXCEPTION_CODE = "0007";

    /**
     * CUSTOM
     */
    public static final String MACRO_TYPE_AC = "AC";
    /**
     * Short tags whose suffixes AC, ACR and ACS match MACRO_NAME_AC, MACRO_NAME_ACR and
     * MACRO_NAME_ACS.
     */
    public static final String MACRO_TYPE_ACR = "ACR";
    public static final String MACRO_TYPE_ACS = "ACS";

    /**
     * Default theme value, written as a marker string rather than as an ordinary theme name.
     */
    public static final String DEFAULT_THEME = "___AUTO_DETECT___";

    /**
     * The three download paths share the prefix /rest/advancedcodeblocks/1/ and begin with a
     * slash, so they are relative to the host root rather than to the current page.
     */
    public static final String REST_BASE_URL_DOWNLOAD_LIST_XML = "/rest/advancedcodeblocks/1/download_list/xml";
    public static final String REST_BASE_URL_DOWNLOAD_LIST_JSON = "/rest/advancedcodeblocks/1/download_list/json";
    public static final String REST_BASE_URL_DOWNLOAD_CODE_BLOCK = "/rest/advancedcodeblocks/1/download_code/plain_text";

    /**
     * Seven non-ASCII letters: the umlauts in upper and lower case plus ß. The source must be
     * compiled with UTF-8 or a matching encoding for these literals to hold the intended
     * characters.
     */
    public static final String ASCII_ONLY_ALLOWED_CHARS = "ÖÄÜäöüß";


    /**
     * 2,000,000 bytes in decimal units, which is less than 2 MiB (2,097,152 bytes). Because the
     * value is a BigInteger, sizes are compared with compareTo, and a size exactly equal to the
     * cap returns 0.
     */
    public static final BigInteger MAX_FILESIZE_IN_BYTES = new BigInteger("2000000"); /* 2 MB */

    /**
     * Three render modes, going from plain text without JavaScript, through a reduced preview, to
     * full JavaScript features. They are plain strings, so comparisons need equals rather than ==.
     */
    public static final String MACRO_RENDER_TYPE__EXPORT_NO_JS_PLAIN_TEXT = "EXPORT_NO_JS_PLAIN_TEXT";
    public static final String MACRO_RENDER_TYPE__PREVIEW_WITH_JS_REDUCED_FEATURES = "PREVIEW_WITH_JS_REDUCED_FEATURES";
    public static final String MACRO_RENDER_TYPE__NORMAL_WITH_JS_ALL_FEATURES = "NORMAL_WITH_JS_ALL_FEATURES";

    /**
     * Prefix for macro ids of cached definitions; an id made of this prefix plus a suffix can be
     * recognised with startsWith.
     */
    public static final String MACRO_ID_PREFIX_FOR_CACHED_MACRO_DEFINITION = "AC-PREVIEW-";

    /**
     * Fixed text for fatal failures, so the message can be matched exactly wherever it appears.
     */
    public static final String FATAL_EXCEPTION_MESSAGE = "ADVANCED-CODEBLOCKS-FATAL-ERROR";

}
