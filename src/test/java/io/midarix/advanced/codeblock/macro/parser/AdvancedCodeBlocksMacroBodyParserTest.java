/*
 * Pins the macro-body parser. Text before the first [content] line is a config of [section]
 * headers with key=value lines, and the content after it is rendered once per section with ${key}
 * filled in. Bad or blank bodies raise distinct exceptions.
 */
package io.midarix.advanced.codeblock.macro.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.midarix.advanced.codeblock.macro.exceptions.AdvancedEmptyMacroBodyException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedInvalidMacroBodyException;
import io.midarix.advanced.codeblock.macro.parser.model.CodeBlockSection;

import java.util.List;

import org.junit.jupiter.api.Test;

class AdvancedCodeBlocksMacroBodyParserTest {

    /**
     * Runs the parser's two steps in their required order, split first and parse second.
     */
    private static List<CodeBlockSection> parse(String body) {
        return AdvancedCodeBlocksMacroBodyParser.parseConfigWithContent(
                AdvancedCodeBlocksMacroBodyParser.splitMacroBodyIntoContentAndConfig(body));
    }

    @Test
    void splitsOnTheFirstContentMarkerOnly() {
        // Only the first [content] line separates config from content; the second one stays in the
        // body text.
        List<CodeBlockSection> sections = parse("[a]\nx=1\n[content]\necho ${x}\n[content]\nmore");
        assertEquals("echo 1\n[content]\nmore", sections.get(0).getSectionBody());
    }

    @Test
    void readsCrlfBodiesAndDottedKeys() {
        // Carriage returns are dropped, so the result ends in a plain newline, and a dotted key
        // such as db.host is one variable.
        List<CodeBlockSection> sections = parse("[a]\r\ndb.host=h1\r\nport=5\r\n[content]\r\n${db.host}:${port}\r\n");
        assertEquals("h1:5\n", sections.get(0).getSectionBody());
    }

    @Test
    void keepsSectionsInFileOrderWithBase64Keys() {
        // Sections keep their written order, zeta before alpha rather than sorted, and each also
        // has its title in Base64.
        List<CodeBlockSection> sections = parse("[zeta]\nx=1\n[alpha]\nx=2\n[content]\n${x}");
        assertEquals(List.of("zeta", "alpha"), sections.stream().map(CodeBlockSection::getSectionTitle).toList());
        assertEquals(List.of("1", "2"), sections.stream().map(CodeBlockSection::getSectionBody).toList());
        assertEquals("emV0YQ==", sections.get(0).getSectionTitleBase64());
    }

    @Test
    void rejectsBadBodies() {
        // A missing [content] line, a variable before any section, a whitespace-only content part
        // and a blank body each fail; the second case reports No sections in config.
        assertThrows(AdvancedInvalidMacroBodyException.class, () -> parse("[a]\nx=1\necho"));
        AdvancedInvalidMacroBodyException noSection = assertThrows(AdvancedInvalidMacroBodyException.class, () -> parse("x=1\n[content]\necho"));
        assertEquals("No sections in config", noSection.getExtraMessage());
        assertThrows(AdvancedEmptyMacroBodyException.class, () -> parse("[a]\nx=1\n[content]\n  \n"));
        assertThrows(AdvancedEmptyMacroBodyException.class, () -> parse(" "));
    }
}
