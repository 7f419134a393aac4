package io.midarix.advanced.codeblock.macro.remote;

import io.midarix.advanced.codeblock.macro.exceptions.AdvancedChunkedReadException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedIOException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/**
 * Problem: the response body is a Stream with an unknown size.
 * <p>
 * In the http-head-request we only can check `Content-Length` header.
 * However in http-get-request the file could possibly be bigger than declared.
 * <p>
 * To have a safe chunked transfer check we use this InputStreamReader to parse a
 * InputStream into a String and capp it if it gets bigger then configured.
 */
public class ChunkedTransferSafeInputStreamReader {

    public static String streamToStringCappedAtMaxFileSize(StringWriter stringWriter,
                                                           Function<String, String> i18nFn,
                                                           InputStream is,
                                                           int maxLengthInKilobytes) throws AdvancedIOException, AdvancedChunkedReadException {
        int maxLengthInBytes = (maxLengthInKilobytes) * 1000;
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int totalRead = 0;
        int read = 0;
        boolean doThrowChunkedException = false;
        do {
            try {
                bytes.write(buffer, 0, read);
                totalRead += read;
                read = is.read(buffer, 0, buffer.length);
                if (totalRead > maxLengthInBytes) {
                    doThrowChunkedException = true;
                }
            } catch (Exception e) {
                AdvancedIOException rethrow = new AdvancedIOException(i18nFn.apply("advancedcodeblocks.httpclient.error.http.chunked.read.failed.unexpectedly"), e);
                if (e.getMessage() != null) {
                    rethrow.setExtraMessage(e.getMessage());
                }
                throw rethrow;
            }
            if (doThrowChunkedException) {
                throw new AdvancedChunkedReadException(i18nFn.apply("advancedcodeblocks.httpclient.error.http.chunked.read.failed.file.too.big"));
            }
        } while (read != -1);
        stringWriter.write(bytes.toString(StandardCharsets.UTF_8));
        return stringWriter.toString();
    }
}
