package io.midarix.advanced.codeblock.macro.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;

import io.midarix.advanced.codeblock.macro.StandInHostTestSupport;

import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RestApiTest extends StandInHostTestSupport {

    private static final String REST = "/rest/advancedcodeblocks/1/";
    /**
     * Volatile because the licence manager built in boot() reads it while serving requests, and a
     * test method writes it.
     */
    private static volatile boolean licensed = true;

    /**
     * Licensed for the tests alone; when switched off it answers as the host's stand-in does.
     */
    @BeforeAll
    static void boot(@TempDir Path pages) throws Exception {
        start(pages, new PluginLicenseManager() {
            @Override
            public Optional<PluginLicense> getLicense() {
                return licensed ? Optional.of(() -> true) : super.getLicense();
            }
        });
    }

    private static HttpResponse<String> get(String path) throws Exception {
        return send("GET", REST + path, "alice");
    }

    @Test
    void downloadListNamesEachSectionThenRawWithLinks() throws Exception {
        String link = "http://localhost:" + host.port() + REST + "download_code/plain_text?key=";
        HttpResponse<String> xml = get("download_list/xml?contentId=1&macroId=ac-1");
        assertEquals(200, xml.statusCode());
        // (?s) lets .* cross line breaks, so the pattern checks only the order: staging before
        // production, with raw after both.
        assertTrue(xml.body().matches("(?s).*<name>staging</name>.*<name>production</name>.*<name>raw</name>.*"), xml.body());
        assertTrue(xml.body().contains("<download>" + link + "cmF3&amp;contentId=1&amp;macroId=ac-1</download>"), xml.body());
        String json = get("download_list/json?contentId=1&macroId=ac-1").body();
        // The key field keeps its trailing ==, while the same key inside the link is
        // percent-encoded as %3D%3D; JSON leaves the ampersands unescaped.
        assertTrue(json.contains("{\"key\":\"c3RhZ2luZw==\",\"name\":\"staging\",\"download\":\"" + link + "c3RhZ2luZw%3D%3D&contentId=1&macroId=ac-1\"}"), json);
        assertTrue(json.endsWith("{\"key\":\"cmF3\",\"name\":\"raw\",\"download\":\"" + link + "cmF3&contentId=1&macroId=ac-1\"}]}"), json);
    }

    @Test
    void downloadCodeAnswersRawOrOneSection() throws Exception {
        // The raw key returns the body with its placeholders intact; the staging key replaces
        // ${host} and ${db.host} with the staging values listed by download_config.
        assertEquals("ssh ${host} --db ${db.host} # ü-é", get("download_code/plain_text?contentId=1&macroId=ac-1&key=cmF3").body());
        assertEquals("ssh s.example --db db-s # ü-é", get("download_code/plain_text?contentId=1&macroId=ac-1&key=c3RhZ2luZw%3D%3D").body());
        // asciiOnly=true returns the same substituted text, but the expected value has lost its
        // final é.
        assertEquals("ssh s.example --db db-s # ü-", get("download_code/plain_text?contentId=1&macroId=ac-1&key=c3RhZ2luZw%3D%3D&asciiOnly=true").body());
    }

    @Test
    void downloadConfigAnswersSectionsWithVariables() throws Exception {
        String ac = get("download_config/json?contentId=1&macroId=ac-1").body();
        assertTrue(ac.contains("{\"key\":\"c3RhZ2luZw==\",\"name\":\"staging\",\"variables\":[{\"key\":\"host\",\"value\":\"s.example\"},{\"key\":\"db.host\",\"value\":\"db-s\"}]}"), ac);
        assertTrue(ac.contains("\"raw\":\"ssh ${host} --db ${db.host} # ü-é\""), ac);
        String acr = get("download_config/json?contentId=1&macroId=acr-1").body();
        // The raw text ends in a newline, escaped as \n in the JSON, and lastCacheUpdate is an
        // ISO-8601 UTC time that the regex accepts whatever its value.
        assertTrue(acr.matches(".*\"raw\":\"echo \\$\\{host}\\\\n\",\"lastCacheUpdate\":\"\\d{4}-\\d\\d-\\d\\dT[0-9:.]+Z\".*"), acr);
        String acs = get("download_config/json?contentId=1&macroId=acs-1").body();
        assertTrue(acs.contains("\"sections\":[{\"key\":\"c2luZ2xl\",\"name\":\"single\",\"variables\":[]}],\"raw\":\"print(\\\"<ok>\\\");\""), acs);
    }

    @Test
    void refreshDropsTheCachedRemoteFile() throws Exception {
        get("download_config/json?contentId=1&macroId=acr-1");
        int downloads = fileDownloads.get();
        HttpResponse<String> refresh = send("PUT", REST + "cache/refresh_remote_file?contentId=1&macroId=acr-1", "alice");
        assertEquals("{\"message\":\"ok\"}", refresh.body());
        get("download_config/json?contentId=1&macroId=acr-1");
        assertEquals(downloads + 1, fileDownloads.get());
    }

    @Test
    void refusesStrangersAndAnUnlicensedApp() throws Exception {
        HttpResponse<String> anonymous = send("GET", REST + "download_list/xml?contentId=1&macroId=ac-1", null);
        assertEquals(401, anonymous.statusCode());
        assertTrue(anonymous.body().contains("<error>401_UNAUTHORIZED</error>"), anonymous.body());
        // An id the host does not hold is refused with 403, not 404.
        HttpResponse<String> unknown = get("download_config/json?contentId=99&macroId=ac-1");
        assertEquals(403, unknown.statusCode());
        assertEquals("{\"error\":\"403_FORBIDDEN\",\"message\":\"You may not view this content.\",\"errorCode\":\"AUTH\"}", unknown.body());
        // The finally block restores the flag even when an assertion fails, so the class-wide host
        // stays licensed for later tests.
        licensed = false;
        try {
            HttpResponse<String> unlicensed = get("download_code/plain_text?contentId=1&macroId=ac-1&key=cmF3");
            assertEquals(500, unlicensed.statusCode());
            assertEquals("500_ERROR_LICENSE_EXCEPTION (No valid license for this app.)", unlicensed.body());
        } finally {
            licensed = true;
        }
    }

    @Test
    void refusesBadParameters() throws Exception {
        // An underscore in macroId is refused as an invalid URL parameter with code 0011, while
        // ac-1 passes in every other test.
        HttpResponse<String> badMacroId = get("download_list/json?contentId=1&macroId=ac_1");
        assertEquals(500, badMacroId.statusCode());
        assertTrue(badMacroId.body().contains("\"error\":\"500_ERROR_INVALID_URL_PARAMETER_EXCEPTION\""), badMacroId.body());
        assertTrue(badMacroId.body().contains("\"errorCode\":\"0011\""));
        assertTrue(get("download_code/plain_text?contentId=1&macroId=ac-1&key=a.b").body().endsWith("[errorCode:0011]"));
        // This key passes the parameter check but names no section, so it gets code 0009, and the
        // message shows the key after percent-decoding.
        HttpResponse<String> noSection = get("download_code/plain_text?contentId=1&macroId=ac-1&key=dGVzdA%3D%3D");
        assertEquals(500, noSection.statusCode());
        assertEquals("500_ERROR_NO_SECTION_FOR_KEY (No section found for given key: dGVzdA==)\n[errorCode:0009]", noSection.body());
    }
}
