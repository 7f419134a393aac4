/*
 * Downloads the body of a URL as a string in two steps on one newly built HTTP client. A HEAD
 * request first checks the status and the declared size, and the GET that reads the body only runs
 * if that check returns. The HEAD result is passed on to the GET step. The client is closed
 * gracefully on every path, including when either request throws.
 */
package io.midarix.advanced.codeblock.macro.remote;

import io.midarix.advanced.codeblock.macro.exceptions.AdvancedMalformedURLException;
import io.midarix.advanced.codeblock.macro.remote.model.FileSizeCheckResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.function.Function;

import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.core5.io.CloseMode;

public class HttpDownloader {

    public String downloadFile(
        final String urlS,
        final String username,
        final String password,
        final Function<String, String> i18nFn
    ) throws AdvancedMalformedURLException {
        URL url;
        try {
            // A malformed string is rethrown as AdvancedMalformedURLException carrying only the
            // original message, before any client exists.
            url = new URL(urlS);
        } catch (MalformedURLException e) {
            throw new AdvancedMalformedURLException(e.getMessage());
        }

        CloseableHttpClient client = HttpDownloaderHelper.createClientWithBasicAuth(username, password);
        try {
            // Both requests use this normalized form of the parsed URL rather than the raw input
            // string.
            String urls = url.toExternalForm();
            FileSizeCheckResult fileSizeResult = HttpDownloaderHelper.httpHeadRequestWithFileSizeCheck(client, urls, i18nFn, username, password);
            return HttpDownloaderHelper.httpGetRequest(client, urls, i18nFn, username, password, fileSizeResult);
        } finally {
            client.close(CloseMode.GRACEFUL);
        }
    }

}
