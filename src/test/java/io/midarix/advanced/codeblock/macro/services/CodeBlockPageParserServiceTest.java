/*
 * Parses one page held in storage format and checks that the service returns a macro's raw body or
 * one section's substituted body, and which exception it throws for an unknown key or macro id.
 * The macro handler is real, while the three other collaborators are null.
 */
package io.midarix.advanced.codeblock.macro.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.atlassian.confluence.xhtml.api.XhtmlContent;

import io.midarix.advanced.codeblock.macro.exceptions.AdvancedFetchMacroException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedNoSectionForKeyException;
import io.midarix.advanced.codeblock.macro.macro.fetcher.FetchingMacroDefinitionHandler;
import io.midarix.advanced.codeblock.macro.macro.fetcher.GetParamsAndBodyMacroHandlerService;
import io.midarix.advanced.codeblock.macro.rest.model.PageBlogOrCommentDTO;

import org.junit.jupiter.api.Test;

class CodeBlockPageParserServiceTest {

    private final CodeBlockPageParserService service = new CodeBlockPageParserService(
            new FetchingMacroDefinitionHandler(new XhtmlContent(), new GetParamsAndBodyMacroHandlerService()), null, null, null);

    private static PageBlogOrCommentDTO page() {
        PageBlogOrCommentDTO page = new PageBlogOrCommentDTO();
        page.setContentId(7L);
        // The plain-text body declares the [prod] section, whose variable name holds non-ASCII
        // letters, then a [content] block whose ${name} placeholder is substituted.
        page.setBodyAsXhtmlStorageFormat("<p>intro</p>"
                + "<ac:structured-macro ac:name=\"advanced-codeblock-macro\" ac:macro-id=\"m-1\">"
                + "<ac:parameter ac:name=\"lang\">Bash</ac:parameter>"
                + "<ac:plain-text-body><![CDATA[[prod]\nname=Müller é\n[content]\nhello ${name}]]></ac:plain-text-body>"
                + "</ac:structured-macro>");
        return page;
    }

    @Test
    void answersRawOrOneSection() {
        assertEquals("hello ${name}", service.getRawOrSectionBodyPlainText(page(), "m-1", "cmF3", false));
        // The prod key fills ${name}; with asciiOnly true, the next line expects the trailing é
        // removed while ü stays.
        assertEquals("hello Müller é", service.getRawOrSectionBodyPlainText(page(), "m-1", "cHJvZA==", false));
        assertEquals("hello Müller ", service.getRawOrSectionBodyPlainText(page(), "m-1", "cHJvZA==", true));
    }

    @Test
    void refusesUnknownKeysAndMacros() {
        assertThrows(AdvancedNoSectionForKeyException.class, () -> service.getRawOrSectionBodyPlainText(page(), "m-1", "dGVzdA==", false));
        // m-2 is not on the page, so the macro lookup fails before any key is checked.
        assertThrows(AdvancedFetchMacroException.class, () -> service.getRawOrSectionBodyPlainText(page(), "m-2", "cmF3", false));
    }
}
