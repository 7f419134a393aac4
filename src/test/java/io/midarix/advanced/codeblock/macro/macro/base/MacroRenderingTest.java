/*
 * Checks the macros end to end by rendering the pages from StandInHostTestSupport in several
 * output types and searching the HTML, and calls the macro beans directly for the legacy entry
 * point, the render-type mapping and the language classes. The host starts once for the class, so
 * all tests share its pages, file server and cache; the test that sets a system property clears it
 * again.
 */
package io.midarix.advanced.codeblock.macro.macro.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atlassian.confluence.content.render.xhtml.DefaultConversionContext;
import com.atlassian.confluence.content.render.xhtml.storage.macro.MacroId;
import com.atlassian.confluence.core.ContentEntityManager;
import com.atlassian.confluence.renderer.PageContext;
import com.atlassian.confluence.xhtml.api.MacroDefinition;
import com.atlassian.renderer.RenderContext;
import com.atlassian.upm.api.license.PluginLicenseManager;

import io.midarix.advanced.codeblock.macro.StandInHostTestSupport;
import io.midarix.advanced.codeblock.macro.api.OnlineHelpLinkHelper;
import io.midarix.advanced.codeblock.macro.macro.AdvancedCodeBlockMacro;
import io.midarix.advanced.codeblock.macro.macro.render.MacroRenderType;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadConfigSectionApiModel;
import io.midarix.advanced.codeblock.macro.rest.model.PageBlogOrCommentDTO;
import io.midarix.advanced.codeblock.macro.services.CodeBlockPageParserService;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MacroRenderingTest extends StandInHostTestSupport {

    @BeforeAll
    static void boot(@TempDir Path pages) throws Exception {
        // The TempDir is fresh for this class and receives the page files that start writes.
        start(pages, new PluginLicenseManager());
    }

    /**
     * Each macro's output on the page, in page order.
     */
    private static List<String> macros(long pageId, String outputType) throws Exception {
        // The lookahead splits before each macro's opening div and keeps the div in its piece;
        // subList drops the leading piece, the page text before the first macro. Example: text T
        // followed by two macro divs gives three pieces and returns the two macro pieces.
        List<String> parts = Arrays.asList(page(pageId, outputType).split("(?=<div class=\"advanced-codeblocks-(container|error)\")"));
        return parts.subList(1, parts.size());
    }

    @Test
    void acExportShowsEachSectionWithItsVariables() throws Exception {
        // In the pdf output each section appears as a heading and a code block, with its variables
        // filled in and the non-ASCII letters written as HTML entities.
        String ac = macros(1, "pdf").get(0);
        assertTrue(ac.contains("<h4>staging</h4>\n        <pre><code class=\"bash\">ssh s.example --db db-s # &uuml;-&eacute;</code></pre>"), ac);
        assertTrue(ac.contains("<code class=\"bash\">ssh p.example --db db-p # &uuml;-&eacute;</code>"), ac);
        // Each download link carries a URL-encoded key plus contentId 1 and macroId ac-1, with its
        // ampersands escaped as &amp; in the HTML.
        assertTrue(ac.contains("plain_text?key=c3RhZ2luZw%3D%3D&amp;contentId=1&amp;macroId=ac-1\">"), ac);
        assertTrue(ac.contains("plain_text?key=cmF3&amp;contentId=1&amp;macroId=ac-1\">"), ac);
    }

    @Test
    void acDisplayRendersTheContainerWithItsData() throws Exception {
        // The display output carries the settings as data attributes and contains no pre block.
        String ac = macros(1, "display").get(0);
        for (String data : List.of("data-lang=\"bash\"", "data-macroid=\"ac-1\"", "data-contentid=\"1\"", "data-appversion=\"1.0.0\"",
                "data-rendertype=\"NORMAL_WITH_JS_ALL_FEATURES\"", "data-readonlymode=\"false\"")) {
            assertTrue(ac.contains(data), data);
        }
        assertFalse(ac.contains("<pre>"));
        assertEquals("1.0.0", host.plugin().getBean(OnlineHelpLinkHelper.class).getPluginVersion());
    }

    @Test
    void acsExportShowsTheBodyAndRefusesAnEmptyOne() throws Exception {
        // Index 1 on page 1 is acs-1; the quotes and angle brackets in its body come out escaped.
        assertTrue(macros(1, "word").get(1).contains("<pre><code class=\"java\">print(&quot;&lt;ok&gt;&quot;);</code></pre>"));
        // Page 2 starts with the whitespace-only macro, which renders an error block with its key
        // instead of code.
        assertTrue(macros(2, "word").get(0).contains("ACS: 500_ERROR_EMPTY_MACRO_BODY_EXCEPTION"));
    }

    @Test
    void acrExportFetchesTheRemoteFileOrShowsWhyNot() throws Exception {
        // Index 2 is acr-1: the downloaded script replaces the inline content, each section fills
        // its ${host}, the file's trailing newline is kept, and with no lang parameter the class
        // is the no-language marker.
        String acr = macros(1, "pdf").get(2);
        assertTrue(acr.contains("<h4>staging</h4>\n        <pre><code class=\"___NO_LANG_SELECTED___\">echo s.example\n</code></pre>"), acr);
        assertTrue(acr.contains("echo p.example"));
        // On page 2 index 0 is the empty acs macro, so 1 is the host outside the allowlist and 2
        // is the missing file.
        List<String> errors = macros(2, "pdf");
        assertTrue(errors.get(1).contains("ACR: 500_ERROR_OUTBOUND_ALLOWLIST_URL_NOT_ALLOWED_EXCEPTION"), errors.get(1));
        assertTrue(errors.get(2).contains("ACR: 500_ERROR_HTTP_EXCEPTION"), errors.get(2));
        assertTrue(errors.get(2).contains("The remote file was not found (404 Not Found)."));
    }

    @Test
    void acrReadsTheRemoteFileFromTheCacheTheSecondTime() throws Exception {
        // The first render may download or may reuse an entry left by earlier tests, since test
        // order is not fixed; hence >= 1. The second render must add no download.
        page(1, "pdf");
        int downloads = fileDownloads.get();
        page(1, "pdf");
        assertTrue(downloads >= 1);
        assertEquals(downloads, fileDownloads.get());
    }

    @Test
    void previewOfAnUnsavedMacroIsFoundInThePreviewCache() throws Exception {
        // Page 3's macro had no id, and the preview render gives it one starting with AC-PREVIEW-,
        // captured here.
        Matcher id = Pattern.compile("data-macroid=\"(AC-PREVIEW-[^\"]+)\"").matcher(page(3, "preview"));
        assertTrue(id.find());
        // Only the content id is set; together with the preview macro id it is all the lookup is
        // given.
        PageBlogOrCommentDTO content = new PageBlogOrCommentDTO();
        content.setContentId(3L);
        List<DownloadConfigSectionApiModel> sections = host.plugin().getBean(CodeBlockPageParserService.class)
                .getConfigSectionsWithVariables(content, id.group(1)).getSections();
        assertEquals("dev", sections.get(0).getName());
        assertEquals("x", sections.get(0).getVariables().get(0).getKey());
    }

    @Test
    void legacyRendererEntryRunsTheSamePath() throws Exception {
        // Builds the render context for content 1 by hand with pdf output, so the result contains
        // the rendered code.
        PageContext renderContext = new PageContext(host.plugin().getBean(ContentEntityManager.class).getById(1));
        renderContext.setOutputType("pdf");
        String body = "[a]\nx=1\n[content]\nv=${x}";
        // The macro definition in the context params supplies the macro id m-9 that the output
        // must show.
        renderContext.getParams().put("macroDefinition", new MacroDefinition("advanced-codeblock-macro", MacroId.fromString("m-9"), Map.of(), body));
        String output = host.plugin().getBean(AdvancedCodeBlockMacro.class).execute(Map.of(), body, (RenderContext) renderContext);
        assertTrue(output.contains("data-macroid=\"m-9\""));
        // v=${x} with x=1 from section a becomes v=1.
        assertTrue(output.contains("<code class=\"___NO_LANG_SELECTED___\">v=1</code>"), output);
    }

    @Test
    void mapsOutputTypesToRenderTypes() {
        // Upper-case PDF maps the same way as the other export types.
        for (String type : List.of("email", "html_export", "PDF", "word")) {
            assertEquals("EXPORT_NO_JS_PLAIN_TEXT", MacroRenderType.determineRenderType(conversionContext(type)));
        }
        assertEquals("PREVIEW_WITH_JS_REDUCED_FEATURES", MacroRenderType.determineRenderType(conversionContext("preview")));
        // A null output type, like the null context below, falls back to the normal type.
        for (String type : Arrays.asList("display", "feed", "mobile", null)) {
            assertEquals("NORMAL_WITH_JS_ALL_FEATURES", MacroRenderType.determineRenderType(conversionContext(type)));
        }
        assertEquals("NORMAL_WITH_JS_ALL_FEATURES", MacroRenderType.determineRenderType(null));
    }

    private static DefaultConversionContext conversionContext(String outputType) {
        RenderContext renderContext = new RenderContext();
        renderContext.setOutputType(outputType);
        return new DefaultConversionContext(renderContext);
    }

    @Test
    void mapsLanguagesLegacyCodesFirst() {
        // Pins the lookup: html maps to xml, the label HTML, XML maps to html, cyc maps to an
        // empty class, and a trailing space or null gives the no-language marker, so input is not
        // trimmed.
        BaseAdvancedCodeblockMacro macro = host.plugin().getBean(AdvancedCodeBlockMacro.class);
        assertEquals("xml", macro.getValidLanguageCssClass("html"));
        assertEquals("html", macro.getValidLanguageCssClass("HTML, XML"));
        assertEquals("", macro.getValidLanguageCssClass("cyc"));
        assertEquals("___NO_LANG_SELECTED___", macro.getValidLanguageCssClass("java "));
        assertEquals("___NO_LANG_SELECTED___", macro.getValidLanguageCssClass(null));
    }

    @Test
    void enablesDownloadsAlwaysForRemoteBlocks() throws Exception {
        // acs-1 has no enableddl parameter and reports false; acr-1 reports true without one.
        List<String> display = macros(1, "display");
        assertTrue(display.get(1).contains("data-enableddl=\"false\""));
        assertTrue(display.get(2).contains("data-enableddl=\"true\""));
    }

    @Test
    void tellsThePageAboutReadOnlyMode() throws Exception {
        // Read at render time, so setting it here is enough; the finally clears it so later tests,
        // in any order, see read-only mode off.
        System.setProperty("acb.readOnly", "true");
        try {
            assertTrue(macros(1, "display").get(0).contains("data-readonlymode=\"true\""));
        } finally {
            System.clearProperty("acb.readOnly");
        }
    }
}
