/*
 * Carries one key/value variable of a config section as a JAXB-marshallable bean.
 */
package io.midarix.advanced.codeblock.macro.rest.model;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DownloadConfigSectionItemApiModel {

    @XmlElement
    private String key;

    @XmlElement
    private String value;

    /**
     * JAXB needs this no-argument constructor to create instances when unmarshalling; the
     * two-argument one is for code that builds items directly.
     */
    public DownloadConfigSectionItemApiModel() {
    }

    public DownloadConfigSectionItemApiModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
