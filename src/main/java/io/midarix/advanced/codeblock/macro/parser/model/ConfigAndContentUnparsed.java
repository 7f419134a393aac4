/*
 * JAXB-mapped pair of raw strings, the configuration text and the content text, held before any
 * parsing. The public no-argument constructor and setters let JAXB fill it field by field, while
 * the two-argument constructor sets both values at once.
 */
package io.midarix.advanced.codeblock.macro.parser.model;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ConfigAndContentUnparsed {
    @XmlElement
    private String configUnparsed;

    @XmlElement
    private String contentUnparsed;

    public ConfigAndContentUnparsed() {
    }

    public ConfigAndContentUnparsed(String configUnparsed, String contentUnparsed) {
        this.configUnparsed  = configUnparsed;
        this.contentUnparsed = contentUnparsed;
    }

    public String getConfigUnparsed() { return configUnparsed; }

    public void setConfigUnparsed(String configUnparsed) { this.configUnparsed = configUnparsed; }

    public String getContentUnparsed() { return contentUnparsed; }

    public void setContentUnparsed(String contentUnparsed) { this.contentUnparsed = contentUnparsed; }


}
