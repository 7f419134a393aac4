/*
 * Bundles one macro's text, its fetched definition and its parsed sections, as built by
 * CodeBlockPageParserService.getRawBodyAndCodeBlockSections. The JAXB annotations mark the fields
 * for XML binding, and the setters allow changes after construction.
 */
package io.midarix.advanced.codeblock.macro.services.model;

import io.midarix.advanced.codeblock.macro.macro.fetcher.MacroBodyAndParams;
import io.midarix.advanced.codeblock.macro.parser.model.CodeBlockSection;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement
public class RawAndSections {

    /**
     * For AC macros this is the content part left after splitting off the config. For ACR macros
     * it is the cached remote file content, and for other types it is the macro body itself.
     */
    @XmlElement
    private String rawBody;

    @XmlElement
    private MacroBodyAndParams macroBodyAndParams;

    /**
     * This is null unless the macro is of AC or ACR type. getRawOrSectionBodyPlainText checks for
     * null or empty before searching it.
     */
    @XmlElement
    private List<CodeBlockSection> codeBlockSections;

    public RawAndSections(String rawBody, MacroBodyAndParams macroBodyAndParams, List<CodeBlockSection> codeBlockSections) {
        this.rawBody = rawBody;
        this.macroBodyAndParams = macroBodyAndParams;
        this.codeBlockSections = codeBlockSections;
    }

    public String getRawBody() {
        return rawBody;
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }

    public MacroBodyAndParams getMacroBodyAndParams() {
        return macroBodyAndParams;
    }

    public void setMacroBodyAndParams(MacroBodyAndParams macroBodyAndParams) {
        this.macroBodyAndParams = macroBodyAndParams;
    }

    public List<CodeBlockSection> getCodeBlockSections() {
        return codeBlockSections;
    }

    public void setCodeBlockSections(List<CodeBlockSection> codeBlockSections) {
        this.codeBlockSections = codeBlockSections;
    }
}
