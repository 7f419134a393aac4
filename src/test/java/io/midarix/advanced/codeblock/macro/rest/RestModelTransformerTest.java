/*
 * Builds download-list models and error models directly and checks how RestModelTransformer writes
 * them as JSON, XML and plain text. No host is involved. One fixture supplies two sections
 * together with a content title holding &, < and >, so the escaping in each format can be
 * compared.
 */
package io.midarix.advanced.codeblock.macro.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.midarix.advanced.codeblock.macro.helper.JsonProcessor;
import io.midarix.advanced.codeblock.macro.parser.model.CodeBlockSection;
import io.midarix.advanced.codeblock.macro.rest.model.CustomResponseType;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadListApiModel;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadListCodeBlockApiModel;
import io.midarix.advanced.codeblock.macro.rest.model.PageBlogOrCommentDTO;
import io.midarix.advanced.codeblock.macro.rest.model.RestErrorModel;
import io.midarix.advanced.codeblock.macro.rest.transformer.RestModelTransformer;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

import org.junit.jupiter.api.Test;

class RestModelTransformerTest {

    private final RestModelTransformer transformer = new RestModelTransformer();

    /**
     * The sections are passed as name, key and body; the title is chosen to contain every
     * character that XML must escape.
     */
    private static DownloadListApiModel list(CustomResponseType type) {
        PageBlogOrCommentDTO content = new PageBlogOrCommentDTO();
        content.setContentId(5L);
        content.setContentTitle("Tom & <Jerry>");
        return DownloadListApiModel.from(List.of(new CodeBlockSection("prod", "cHJvZA==", "x"), new CodeBlockSection("dev", "ZGV2", "y")),
                "http://host/wiki/", content, "m-1", type);
    }

    @Test
    void listsSectionsThenRaw() {
        List<DownloadListCodeBlockApiModel> blocks = list(CustomResponseType.JSON).getCodeBlocks();
        // from() appends the raw entry, keyed cmF3, after the given sections and keeps their
        // order.
        assertEquals(List.of("cHJvZA==", "ZGV2", "cmF3"), blocks.stream().map(DownloadListCodeBlockApiModel::getKey).toList());
        // Each link is the base URL plus the REST path, with the percent-encoded key first and
        // then contentId and macroId.
        assertEquals("http://host/wiki/rest/advancedcodeblocks/1/download_code/plain_text?key=cHJvZA%3D%3D&contentId=5&macroId=m-1", blocks.get(0).getDownload());
    }

    @Test
    void escapesOnlyInXml() {
        String xml = transformer.transform_DownloadListApiModel_toXML(list(CustomResponseType.XML));
        // Only the XML writer escapes: the title and the ampersands between query parameters both
        // become entities, while the JSON below keeps them literal.
        assertTrue(xml.contains("<contentTitle>Tom &amp; &lt;Jerry&gt;</contentTitle>"));
        assertTrue(xml.contains("key=cmF3&amp;contentId=5&amp;macroId=m-1</download>"));
        String json = transformer.transform_DownloadListApiModel_toJSON(list(CustomResponseType.JSON));
        assertTrue(json.contains("\"contentTitle\":\"Tom & <Jerry>\""));
        assertFalse(json.contains("&amp;"));
    }

    @Test
    void writesPlainTextErrors() {
        RestErrorModel error = new RestErrorModel("500_ERROR", "m", "x");
        error.setErrorCode("UNEXPECTED");
        // The plain-text form is status (message), then [third argument] and [errorCode:…] on
        // their own lines. The second case shows that a null third argument and an unset code drop
        // both of those lines.
        assertEquals("500_ERROR (m)\n[x]\n[errorCode:UNEXPECTED]", transformer.transform_RestErrorModel_toExternalFormByType(error, CustomResponseType.PLAIN_TEXT));
        assertEquals("500_ERROR (m)", transformer.transform_RestErrorModel_toPLAIN_TEXT(new RestErrorModel("500_ERROR", "m", null)));
    }

    static class Named {
        @XmlElement(name = "element")
        String inJava = "e";
        @XmlAttribute(name = "attribute")
        String alsoInJava = "a";
        @XmlElement
        String unnamed = "u";
    }

    @Test
    void writesJsonUnderTheXmlNames() {
        // JSON keys follow the JAXB annotations: an explicit name wins, a bare @XmlElement keeps
        // the field name, and an attribute becomes an ordinary key, in declaration order.
        assertEquals("{\"element\":\"e\",\"attribute\":\"a\",\"unnamed\":\"u\"}", new JsonProcessor().toJson(new Named()));
    }
}
