/*
 * Describes one piece of content in a download list, with its id, type, title, space key and the
 * macro id inside it, as a JAXB bean filled through setters.
 */
package io.midarix.advanced.codeblock.macro.rest.model;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DownloadListContentApiModel {

    /**
     * A boxed Long, so an id that was never set stays null instead of reading as 0.
     */
    @XmlElement
    private Long contentId;

    @XmlElement
    private String contentType;

    @XmlElement
    private String contentTitle;

    @XmlElement
    private String spaceKey;

    /**
     * Together with contentId this names one macro on that content; nothing in this class checks
     * that both are set.
     */
    @XmlElement
    private String macroId;

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getSpaceKey() {
        return spaceKey;
    }

    public void setSpaceKey(String spaceKey) {
        this.spaceKey = spaceKey;
    }

    public String getMacroId() {
        return macroId;
    }

    public void setMacroId(String macroId) {
        this.macroId = macroId;
    }
}
