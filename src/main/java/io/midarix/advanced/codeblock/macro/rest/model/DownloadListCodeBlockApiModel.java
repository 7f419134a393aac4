/*
 * Describes one code block in a download list by key, name and a download value, as a JAXB bean
 * whose three fields start null and change only through the setters.
 */
package io.midarix.advanced.codeblock.macro.rest.model;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DownloadListCodeBlockApiModel {

    @XmlElement
    private String key;

    @XmlElement
    private String name;

    @XmlElement
    private String download;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
