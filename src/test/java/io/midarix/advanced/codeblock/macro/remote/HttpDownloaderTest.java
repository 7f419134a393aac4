/*
 * Exercises HttpDownloader against a loopback HttpServer whose single handler picks status,
 * headers and body from the request path, and against a raw socket to watch connection handling.
 * The tests pin the status messages, the 2,000,000-byte limit, the Content-Length and chunked
 * rules, whole-character decoding, credentials, and how connections are released and closed.
 * Messages are asserted as raw keys because the translation function passed in returns each key
 * unchanged.
 */
package io.midarix.advanced.codeblock.macro.remote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import io.midarix.advanced.codeblock.macro.exceptions.AdvancedChunkedReadException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedHttpException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedIOException;

import io.midarix.advanced.codeblock.macro.remote.model.FileSizeCheckResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpDownloaderTest {

    private static HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private static volatile String lastAuthorization;

    @BeforeAll
    static void startFileServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = "echo ${host}\n".getBytes(StandardCharsets.UTF_8);
            if (path.equals("/utf8")) {
                // 4095 one-byte letters fill bytes 0 to 4094 and the two-byte ä takes bytes 4095
                // and 4096, so a read split after 4096 bytes would cut it in half.
                body = ("a".repeat(4095) + "\u00e4 ok").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/limit")) {
                body = new byte[2_000_000];
            }
            // Example: /status/401 takes the text after the 8-character prefix, giving 401. /gone
            // answers HEAD with 200 and GET with 404; other paths get 200.
            int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : path.equals("/gone") && !head ? 404 : 200;
            if (path.equals("/big")) {
                // One byte more than the 2,000,000 that /limit shows is accepted.
                exchange.getResponseHeaders().set("Content-Length", "2000001");
            } else if (path.equals("/chunked")) {
                // No length is declared and the 2,100,000-byte body is over the limit, so the
                // downloader can only notice while reading.
                exchange.getResponseHeaders().set("Transfer-Encoding", "chunked");
                body = new byte[2_100_000];
            } else if (!path.equals("/nolength") && head) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            }
            // HEAD answers and errors other than /gone send headers only; /gone sends its 404 with
            // a body, leaving a refused GET with a response to consume.
            if (head || status != 200 && !path.equals("/gone")) {
                exchange.sendResponseHeaders(status, -1);
            } else {
                // A length of 0 makes HttpServer use chunked transfer encoding.
                exchange.sendResponseHeaders(status, path.equals("/chunked") ? 0 : body.length);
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

    private static String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    private static String download(String path, String user, String password) {
        return new HttpDownloader().downloadFile(url(path), user, password, key -> key);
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
        // A status without its own key gets a generic key with the status number appended.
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

    @Test
    void readsWholeCharactersUpToTheLimit() {
        // The string is 4099 characters; from index 4094 it holds the last a and then ä ok, so ä
        // was decoded whole.
        assertEquals("a\u00e4 ok", download("/utf8", null, null).substring(4094));
        // Zero bytes decode to one character each, so 2,000,000 characters means the whole file
        // was read.
        assertEquals(2_000_000, download("/limit", null, null).length());
    }

    @Test
    void releasesTheConnectionOfARefusedGet() throws Exception {
        // One client serves all six refused GETs, so the loop ends only if each failure lets the
        // next request get a connection.
        try (CloseableHttpClient client = HttpDownloaderHelper.createClientWithBasicAuth(null, null)) {
            for (int i = 0; i < 6; i++) {
                assertThrows(AdvancedHttpException.class,
                        () -> HttpDownloaderHelper.httpGetRequest(client, url("/gone"), key -> key, null, null, FileSizeCheckResult.PASSED));
            }
        }
    }

    @Test
    void closesItsConnectionWhenDone() throws Exception {
        // A bare ServerSocket with backlog 1 shows exactly what the downloader sends on a single
        // accepted connection.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<String> file = CompletableFuture.supplyAsync(
                    () -> new HttpDownloader().downloadFile("http://localhost:" + listener.getLocalPort() + "/f", null, null, key -> key));
            try (Socket connection = listener.accept()) {
                // A read waits at most 5 seconds, so a client that never sends or closes fails the
                // test instead of hanging it.
                connection.setSoTimeout(5000);
                InputStream in = connection.getInputStream();
                // Both requests must arrive on this one connection; the first answer sends no body
                // despite Content-Length 3, and the second sends abc.
                for (String body : new String[] {"", "abc"}) {
                    StringBuilder request = new StringBuilder();
                    while (!request.toString().endsWith("\r\n\r\n")) {
                        request.append((char) in.read());
                    }
                    connection.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 3\r\n\r\n" + body).getBytes(StandardCharsets.US_ASCII));
                }
                assertEquals("abc", file.get());
                // -1 means the downloader closed the connection after its last response.
                assertEquals(-1, in.read());
            }
        }
    }
}
