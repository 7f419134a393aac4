package io.midarix.advanced.codeblock.macro.remote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import io.midarix.advanced.codeblock.macro.exceptions.AdvancedChunkedReadException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedHttpException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedIOException;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpDownloaderTest {

    private static HttpServer server;
    private static volatile String lastAuthorization;

    @BeforeAll
    static void startFileServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = "echo ${host}\n".getBytes(StandardCharsets.UTF_8);
            int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
            if (path.equals("/big")) {
                exchange.getResponseHeaders().set("Content-Length", "2000001");
            } else if (path.equals("/chunked")) {
                exchange.getResponseHeaders().set("Transfer-Encoding", "chunked");
                body = new byte[2_100_000];
            } else if (!path.equals("/nolength") && head) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            }
            if (head || status != 200) {
                exchange.sendResponseHeaders(status, -1);
            } else {
                exchange.sendResponseHeaders(200, path.equals("/chunked") ? 0 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @AfterAll
    static void stopFileServer() {
        server.stop(0);
    }

    private static String download(String path, String user, String password) {
        return new HttpDownloader().downloadFile("http://localhost:" + server.getAddress().getPort() + path, user, password, key -> key);
    }

    @Test
    void downloadsTheWholeFileWithCredentials() {
        assertEquals("echo ${host}\n", download("/file.sh", "user", "secret"));
        assertEquals("Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes(StandardCharsets.UTF_8)), lastAuthorization);
    }

    @Test
    void refusesWhatTheServerRefuses() {
        assertEquals("advancedcodeblocks.httpclient.error.401.unauthorized",
                assertThrows(AdvancedHttpException.class, () -> download("/status/401", null, null)).getMessage());
        assertEquals("advancedcodeblocks.httpclient.error.404.notfound",
                assertThrows(AdvancedHttpException.class, () -> download("/status/404", null, null)).getMessage());
        assertEquals("advancedcodeblocks.httpclient.error.4xx.other 500",
                assertThrows(AdvancedHttpException.class, () -> download("/status/500", null, null)).getMessage());
    }

    @Test
    void refusesFilesOfUnknownOrTooLargeSize() {
        assertEquals("advancedcodeblocks.httpclient.error.contentlength.header.missing",
                assertThrows(AdvancedIOException.class, () -> download("/nolength", null, null)).getMessage());
        assertEquals("advancedcodeblocks.httpclient.error.file.too.large",
                assertThrows(AdvancedIOException.class, () -> download("/big", null, null)).getMessage());
        assertThrows(AdvancedChunkedReadException.class, () -> download("/chunked", null, null));
    }
}
