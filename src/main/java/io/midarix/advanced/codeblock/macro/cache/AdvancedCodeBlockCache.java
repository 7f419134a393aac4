/*
 * Holds one cached copy of a remote file's text with the moment it was stored, as a mutable bean
 * that JAXB reads and writes through its annotated fields.
 */
package io.midarix.advanced.codeblock.macro.cache;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;

/**
 * A downloaded remote file together with the time it was downloaded.
 */
@XmlRootElement
public class AdvancedCodeBlockCache {

    /**
     * Null until setCreated is called; nothing in this class fills it in.
     */
    @XmlElement
    private Date created;

    @XmlElement
    private String remoteFileContent;

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getRemoteFileContent() {
        return remoteFileContent;
    }

    public void setRemoteFileContent(String remoteFileContent) {
        this.remoteFileContent = remoteFileContent;
    }
}
