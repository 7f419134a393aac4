/*
 * Starts the shared fixtures for integration tests: a loopback HttpServer that serves a short
 * script, and a StandInHost that renders page files written into the given directory. start builds
 * the file server first because the page XML must embed its port, then writes three pages, sets
 * the allowlist property and starts the host last. Subclasses call send or page to reach the host
 * over HTTP and read fileDownloads to see how often the script was fetched. The fields are static,
 * so all tests of a subclass share them.
 */
package io.midarix.advanced.codeblock.macro;

import com.atlassian.upm.api.license.PluginLicenseManager;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;

import standin.StandInHost;

/**
 * Boots the stand-in host in-process on port 0 with test pages, beside a loopback file server
 * that serves deploy.sh and counts its downloads.
 */
public abstract class StandInHostTestSupport {

    protected static StandInHost host;
    protected static HttpServer files;
    protected static final AtomicInteger fileDownloads = new AtomicInteger();
    private static final HttpClient client = HttpClient.newHttpClient();

    protected static void start(Path pages, PluginLicenseManager licenseManager) throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back below.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/deploy.sh", exchange -> {
            // 13 bytes; its ${host} placeholder is filled per section by the macro, which
            // MacroRenderingTest sees as echo s.example.
            byte[] body = "echo ${host}\n".getBytes(StandardCharsets.UTF_8);
            // Set for both methods, so a HEAD request learns the size without a body; the -1 below
            // tells HttpServer no body follows.
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                // Only GETs are counted, so HEAD size probes leave untouched the figure the cache
                // test compares.
                fileDownloads.incrementAndGet();
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        files.start();
        // The host name localhost is the one the allowlist property below permits.
        String fileUrl = "http://localhost:" + files.getAddress().getPort();
        // Page 1 holds ac-1, acs-1 and acr-1 in that order, and tests pick them by index. ac-1 has
        // two sections whose variables fill its content, which has non-ASCII letters to check
        // escaping; acr-1 points at the script served above.
        Files.writeString(pages.resolve("1-Macros.xml"),
                macro("advanced-codeblock-macro", "ac-1", "<ac:parameter ac:name=\"lang\">Bash</ac:parameter><ac:parameter ac:name=\"enableddl\">true</ac:parameter>",
                        "[staging]\nhost=s.example\ndb.host=db-s\n[production]\nhost=p.example\ndb.host=db-p\n[content]\nssh ${host} --db ${db.host} # ü-é")
                + macro("advanced-single-codeblock-macro", "acs-1", "<ac:parameter ac:name=\"lang\">Java</ac:parameter>", "print(\"<ok>\");")
                + macro("advanced-remote-codeblock-macro", "acr-1", "<ac:parameter ac:name=\"remotefileurl\">" + fileUrl + "/deploy.sh</ac:parameter>",
                        "[staging]\nhost=s.example\n[production]\nhost=p.example"));
        // Page 2 holds the failure cases in order: a whitespace-only body, a URL whose host is not
        // on the allowlist, and a path with no context on the file server, which HttpServer
        // answers with 404.
        Files.writeString(pages.resolve("2-Errors.xml"),
                macro("advanced-single-codeblock-macro", "acs-empty", "", " ")
                + macro("advanced-remote-codeblock-macro", "acr-refused", "<ac:parameter ac:name=\"remotefileurl\">http://files.invalid/deploy.sh</ac:parameter>", "[a]\nx=1")
                + macro("advanced-remote-codeblock-macro", "acr-404", "<ac:parameter ac:name=\"remotefileurl\">" + fileUrl + "/missing.sh</ac:parameter>", "[a]\nx=1"));
        // This macro has no macro id, so the preview test reads the id that the render assigns.
        Files.writeString(pages.resolve("3-Preview.xml"), macro("advanced-codeblock-macro", null, "", "[dev]\nx=1\n[content]\n${x}"));
        System.setProperty("acb.allowlist", "localhost");
        host = StandInHost.start(pages, 0, licenseManager);
    }

    /**
     * Leaves out the ac:macro-id attribute when macroId is null. The body sits inside CDATA, so
     * its quotes and angle brackets need no escaping, though a body containing ]]> would end the
     * section early.
     */
    private static String macro(String name, String macroId, String parameters, String body) {
        return "<ac:structured-macro ac:name=\"" + name + "\"" + (macroId != null ? " ac:macro-id=\"" + macroId + "\"" : "") + ">"
                + parameters + "<ac:plain-text-body><![CDATA[" + body + "]]></ac:plain-text-body></ac:structured-macro>\n";
    }

    /**
     * Runs once after all tests of each subclass and relies on start having set both servers.
     */
    @AfterAll
    static void stop() {
        host.stop();
        files.stop(0);
    }

    /**
     * A null user sends no Authorization header; otherwise Basic auth is built from the user name
     * and the fixed password pw. The request body is always empty, whatever the method.
     */
    protected static HttpResponse<String> send(String method, String path, String user) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + host.port() + path))
                .method(method, HttpRequest.BodyPublishers.noBody());
        if (user != null) {
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":pw").getBytes(StandardCharsets.UTF_8)));
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Anonymous GET of a rendered page; only the body is returned and the status is not checked,
     * so an error page also comes back as text.
     */
    protected static String page(long id, String outputType) throws Exception {
        return send("GET", "/pages/" + id + "?outputType=" + outputType, null).body();
    }
}
