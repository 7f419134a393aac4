// Stand-in for the Confluence host: reads the storage format (ac:structured-macro with ac:name,
// ac:macro-id, ac:parameter and ac:plain-text-body) with the JDK's XML parser.
package com.atlassian.confluence.xhtml.api;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.content.render.xhtml.XhtmlException;
import com.atlassian.confluence.content.render.xhtml.storage.macro.MacroId;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XhtmlContent {

    private static final String MACRO = "ac:structured-macro";

    /**
     * The conversion context is ignored here, and the storage text goes to a plain XML parser
     * inside a root element, so an HTML entity such as &nbsp;, which Confluence storage format
     * accepts, makes this stub throw XhtmlException.
     */
    public void handleMacroDefinitions(String storage, ConversionContext context, MacroDefinitionHandler handler) throws XhtmlException {
        for (Element macro : macros(parse(storage))) {
            handler.handle(toMacroDefinition(macro));
        }
    }

    /**
     * For the stand-in host's page view: the storage body with each macro replaced by what render
     * gives for it.
     */
    public String replaceMacros(String storage, Function<MacroDefinition, String> render) throws XhtmlException {
        Document document = parse(storage);
        List<String> outputs = new ArrayList<>();
        for (Element macro : macros(document)) {
            outputs.add(render.apply(toMacroDefinition(macro)));
            macro.getParentNode().replaceChild(document.createTextNode("@@macro-" + (outputs.size() - 1) + "@@"), macro);
        }
        String body = serializeChildren(document.getDocumentElement());
        for (int i = 0; i < outputs.size(); i++) {
            body = body.replace("@@macro-" + i + "@@", outputs.get(i));
        }
        return body;
    }

    private static Document parse(String storage) throws XhtmlException {
        try {
            // prefixes such as ac: stay part of the element names
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader("<root>" + storage + "</root>")));
        } catch (Exception e) {
            throw new XhtmlException("Invalid storage format: " + e.getMessage(), e);
        }
    }

    private static List<Element> macros(Document document) {
        NodeList nodes = document.getElementsByTagName(MACRO);
        List<Element> macros = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            macros.add((Element) nodes.item(i));
        }
        return macros;
    }

    private static MacroDefinition toMacroDefinition(Element macro) {
        Map<String, String> parameters = new LinkedHashMap<>();
        String body = null;
        for (Node child = macro.getFirstChild(); child != null; child = child.getNextSibling()) {
            if ("ac:parameter".equals(child.getNodeName())) {
                parameters.put(((Element) child).getAttribute("ac:name"), child.getTextContent());
            } else if ("ac:plain-text-body".equals(child.getNodeName())) {
                // Only ac:plain-text-body is read, so a macro whose body is an ac:rich-text-body
                // gets a null body text in this stub, while Confluence hands that body on.
                body = child.getTextContent();
            }
        }
        String macroId = macro.getAttribute("ac:macro-id");
        return new MacroDefinition(macro.getAttribute("ac:name"), macroId.isEmpty() ? null : MacroId.fromString(macroId), parameters, body);
    }

    private static String serializeChildren(Element root) throws XhtmlException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
                transformer.transform(new DOMSource(child), new StreamResult(out));
            }
            return out.toString();
        } catch (Exception e) {
            throw new XhtmlException("Cannot write storage format: " + e.getMessage(), e);
        }
    }
}
