/*
 * Static helpers behind HttpDownloader's HEAD-then-GET download: building the client, adding a
 * Basic Authorization header, mapping status codes to localized exceptions, and enforcing the size
 * limit. The HEAD step rejects 401, 404 and any other non-200 status. It then accepts either a
 * chunked response or a numeric Content-Length no larger than AppConstants.MAX_FILESIZE_IN_BYTES,
 * and fails in every other case. The GET step repeats the status checks and passes the body stream
 * to ChunkedTransferSafeInputStreamReader with the same limit in kilobytes, so a body larger than
 * declared is still capped. Error messages are looked up through the caller's i18n function.
 */
package io.midarix.advanced.codeblock.macro.remote;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedHttpException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedIOException;
import io.midarix.advanced.codeblock.macro.helper.Base64Helper;
import io.midarix.advanced.codeblock.macro.helper.Base64Inner;
import io.midarix.advanced.codeblock.macro.remote.model.FileSizeCheckResult;

import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.function.Function;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpHead;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpResponse;
import org.apache.hc.core5.io.CloseMode;
import org.apache.hc.core5.util.Timeout;

public class HttpDownloaderHelper {

    /**
     * Separates the lines of the status and header dump, and also separates an exception message
     * from that dump.
     */
    public static final String EXTRA_MESSAGE_NEWLINE = "\n";

    /**
     * Joins username and password with a colon and Base64-encodes the result; if the encoder
     * returns null, the method returns null and callers skip the header. String concatenation
     * turns a null password into the text null, so user "bob" with no password encodes "bob:null".
     */
    public static String getBase64HeaderNullSafe(
        final Base64Helper base64Helper,
        final String username,
        final String password
    ) {
        String auth = username + ":" + password;
        String authEncoded = base64Helper.encodeStringBase64OrNull(auth);
        if (authEncoded != null) {
            return "Basic " + authEncoded;
        }
        return null;
    }

    /**
     * Builds a text dump: the method name, the status code, a blank line, then one "Name: value"
     * line per header. For example, a 404 HEAD with one header gives the lines HEAD, 404, an empty
     * line, then "Content-Type: text/plain". It returns null for a null response or when reading
     * the response throws; callers read null as "no extra info".
     */
    public static String getExtraInfoFromResponseHeadersAndStatusLine(
        HttpResponse response,
        String httpMethod
    ) {
        StringBuilder headers = new StringBuilder();
        if (response != null) {
            try {
                headers.append(httpMethod).append(EXTRA_MESSAGE_NEWLINE);
                headers.append(response.getCode()).append(EXTRA_MESSAGE_NEWLINE);
                headers.append(EXTRA_MESSAGE_NEWLINE);
                for (Header header : response.getHeaders()) {
                    headers.append(header.getName()).append(": ").append(header.getValue()).append(EXTRA_MESSAGE_NEWLINE);
                }
                return headers.toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A null response yields -1, which matches no explicit branch, so it lands in the generic
     * non-200 error.
     */
    public static int getStatusCodeNullSafe(
        final HttpResponse response
    ) {
        if (response != null) {
            return response.getCode();
        }
        return -1;
    }

    /**
     * Returns a FileSizeCheckResult only when the status is 200 and the size check passes; every
     * other outcome throws.
     */
    public static FileSizeCheckResult httpHeadRequestWithFileSizeCheck(
        final CloseableHttpClient client,
        String url,
        final Function<String, String> i18nFn,
        final String username,
        final String password
    ) {
        HttpResponse headResponse = null;
        try {
            HttpHead headRequest = new HttpHead(url);
            // Credentials are sent only when a username is given; with a null username the request
            // carries no Authorization header.
            if (username != null) {
                final String authHeaderValue = HttpDownloaderHelper.getBase64HeaderNullSafe(new Base64Helper(new Base64Inner()), username, password);
                if (authHeaderValue != null) {
                    headRequest.setHeader("Authorization", authHeaderValue);
                }
            }
            headResponse = client.execute(headRequest);
        } catch (Exception e) {
            AdvancedIOException rethrow = new AdvancedIOException(i18nFn.apply("advancedcodeblocks.httpclient.error.http.head.failed"), e);
            // headResponse is still null whenever execute itself threw, so the dump is null and
            // the exception message is used instead.
            String extra = HttpDownloaderHelper.getExtraInfoFromResponseHeadersAndStatusLine(headResponse, "HEAD");
            if (extra == null) {extra = e.getMessage();}
            rethrow.setExtraMessage(extra);
            throw rethrow;
        }

        // 401 and 404 get their own messages. Any other non-200 code uses the generic message with
        // the code appended, so 500 yields that text plus " 500".
        final int statusCodeNullSafe = HttpDownloaderHelper.getStatusCodeNullSafe(headResponse);
        final String extraMessage = HttpDownloaderHelper.getExtraInfoFromResponseHeadersAndStatusLine(headResponse, "HEAD");
        if (statusCodeNullSafe == 401) {
            AdvancedHttpException doThrow = new AdvancedHttpException(i18nFn.apply("advancedcodeblocks.httpclient.error.401.unauthorized"));
            doThrow.setExtraMessage(extraMessage);
            throw doThrow;
        } else if (statusCodeNullSafe == 404) {
            AdvancedHttpException doThrow = new AdvancedHttpException(i18nFn.apply("advancedcodeblocks.httpclient.error.404.notfound"));
            doThrow.setExtraMessage(extraMessage);
            throw doThrow;
        } else if (statusCodeNullSafe != 200) {
            AdvancedHttpException doThrow = new AdvancedHttpException(i18nFn.apply("advancedcodeblocks.httpclient.error.4xx.other") + " " + statusCodeNullSafe);
            doThrow.setExtraMessage(extraMessage);
            throw doThrow;
        }

        // check file size
        final String contentLengthHeaderOrNull = HttpDownloaderHelper.getHeaderOrNull(headResponse, "Content-Length");
        // Transfer-Encoding is checked first, so a chunked response skips the Content-Length test
        // even when that header is present; the limit is then enforced while the GET body is read.
        final String encodingChunked = HttpDownloaderHelper.getHeaderOrNull(headResponse, "Transfer-Encoding");
        if (encodingChunked != null && encodingChunked.equalsIgnoreCase("chunked")) {
            return FileSizeCheckResult.SKIPPED_TRANSFER_ENCODING_CHUNKED;
        } else if (contentLengthHeaderOrNull != null && contentLengthHeaderOrNull.matches("^[0-9]+$")) {
            // BigInteger holds any digit string without overflow, even lengths beyond the range of
            // long.
            final BigInteger fileSizeInBytes = new BigInteger(contentLengthHeaderOrNull);
            // compareTo returns 1 only when the declared size is strictly greater than the limit,
            // so a size exactly equal to MAX_FILESIZE_IN_BYTES passes.
            if (fileSizeInBytes.compareTo(AppConstants.MAX_FILESIZE_IN_BYTES) == 1) { // x > y
                AdvancedIOException rethrow = new AdvancedIOException(i18nFn.apply("advancedcodeblocks.httpclient.error.file.too.large"));
                rethrow.setExtraMessage(extraMessage);
                throw rethrow;
            }
            return FileSizeCheckResult.PASSED;
        } else {
            // Reached when the response is neither chunked nor has a numeric Content-Length; the
            // size cannot be checked up front, so the download is refused.
            AdvancedIOException rethrow = new AdvancedIOException(i18nFn.apply("advancedcodeblocks.httpclient.error.contentlength.header.missing"));
            rethrow.setExtraMessage(extraMessage);
            throw rethrow;
        }
    }

    /**
     * Returns the exception message alone when no dump is available; otherwise it returns the
     * message, a blank line, then the dump.
     */
    public static String getExtraMessageMergedWithExceptionMessage(
        final HttpResponse rep,
        final Exception e,
        final String httpMethod
    ) {
        final String extraOrNull = HttpDownloaderHelper.getExtraInfoFromResponseHeadersAndStatusLine(rep, httpMethod);
        if (extraOrNull == null) {
            return e.getMessage();
        } else {
            return e.getMessage() + EXTRA_MESSAGE_NEWLINE + EXTRA_MESSAGE_NEWLINE + extraOrNull;
        }
    }

    /**
     * Sends the GET, applies the same status checks as the HEAD step, and returns the body decoded
     * as UTF-8 and capped at the shared size limit.
     */
    public static String httpGetRequest(
        final CloseableHttpClient client,
        final String url,
        final Function<String, String> i18nFn,
        final String username,
        final String password,
        final FileSizeCheckResult fileSizeCheckResult
    ) {
        CloseableHttpResponse getResponse = null;
        try {
            HttpGet getRequest = new HttpGet(url);
            // set base64 auth if specified
            if (username != null) {
                final String authHeaderValue = HttpDownloaderHelper.getBase64HeaderNullSafe(new Base64Helper(new Base64Inner()), username, password);
                if (authHeaderValue != null) {
                    getRequest.setHeader("Authorization", authHeaderValue);
                }
            }
            getResponse = client.execute(getRequest);
        } catch (Exception e) {
            AdvancedIOException rethrow = new AdvancedIOException(i18nFn.apply("advancedcodeblocks.httpclient.error.http.get.failed"), e);
            // getResponse is still null when execute throws, so this extra message is just the
            // exception message.
            rethrow.setExtraMessage(HttpDownloaderHelper.getExtraMessageMergedWithExceptionMessage(getResponse, e, "GET"));
            throw rethrow;
        }

        // The outer try closes the response after status errors, body access failures and size-cap
        // exceptions, as well as after a successful read.
        try {
            final int statusCodeNullSafe = HttpDownloaderHelper.getStatusCodeNullSafe(getResponse);
            final String extraMessage = HttpDownloaderHelper.getExtraInfoFromResponseHeadersAndStatusLine(getResponse, "GET");
            if (statusCodeNullSafe == 401) {
                AdvancedHttpException doThrow = new AdvancedHttpException(i18nFn.apply("advancedcodeblocks.httpclient.error.401.unauthorized"));
                doThrow.setExtraMessage(extraMessage);
                throw doThrow;
            } else if (statusCodeNullSafe == 404) {
                AdvancedHttpException doThrow = new AdvancedHttpException(i18nFn.apply("advancedcodeblocks.httpclient.error.404.notfound"));
                doThrow.setExtraMessage(extraMessage);
                throw doThrow;
            } else if (statusCodeNullSafe != 200) {
                AdvancedHttpException doThrow = new AdvancedHttpException(i18nFn.apply("advancedcodeblocks.httpclient.error.4xx.other") + " " + statusCodeNullSafe);
                doThrow.setExtraMessage(extraMessage);
                throw doThrow;
            }

            InputStream responseBodyStream;
            try {
                responseBodyStream = getResponse.getEntity().getContent();
            } catch (Exception e) {
                AdvancedIOException rethrow = new AdvancedIOException(i18nFn.apply("advancedcodeblocks.httpclient.error.http.get.failed.parse.response.body"), e);
                rethrow.setExtraMessage(HttpDownloaderHelper.getExtraMessageMergedWithExceptionMessage(getResponse, e, "GET"));
                throw rethrow;
            }

            // The limit is handed over in kilobytes by integer division, and the reader multiplies
            // it back by 1000, so any remainder is dropped. For example, a limit of 1,500,999
            // bytes becomes 1500 and a cap of 1,500,000 bytes.
            return ChunkedTransferSafeInputStreamReader.streamToStringCappedAtMaxFileSize(new StringWriter(), i18nFn, responseBodyStream, (AppConstants.MAX_FILESIZE_IN_BYTES.intValue() / 1000));
        } finally {
            // IMMEDIATE closes the connection without a graceful shutdown, which also covers a
            // body left partly unread.
            getResponse.close(CloseMode.IMMEDIATE);
        }
    }

    /**
     * Builds a new client for each download with 3-second connect and connection-request timeouts,
     * content compression turned off and a fixed User-Agent. The credentials are not set on the
     * client; they are added as a header on each request.
     */
    public static CloseableHttpClient createClientWithBasicAuth(
        final String username,
        final String password
    ) {
        final int timeout = 3;
        RequestConfig config = RequestConfig.custom()
            .setConnectTimeout(Timeout.ofMilliseconds(timeout * 1000))
            .setConnectionRequestTimeout(Timeout.ofMilliseconds(timeout * 1000))
            .setContentCompressionEnabled(false)
            .build();

        // make httpclient
        CloseableHttpClient client = HttpClients
            .custom()
            .setDefaultRequestConfig(config)
            .setUserAgent("Advanced Codeblocks for Confluence")
            .build();

        return client;
    }

    /**
     * Returns the value of the first header with that name, or null when the response or the
     * header is absent; HttpCore matches header names case-insensitively.
     */
    public static String getHeaderOrNull(final HttpResponse response, final String headerKey) {
        if (response == null) {
            return null;
        }
        final Header header = response.getFirstHeader(headerKey);
        if (header == null) {
            return null;
        }
        return header.getValue();
    }
}
