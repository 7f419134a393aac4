/*
 * JAXB-mapped holder for one code block section: its title, the same title in Base64 form, and its
 * body text. JAXB can build it through the package-private no-argument constructor. The
 * URL-encoded title is not stored; it is derived from the Base64 title each time it is asked for.
 */
package io.midarix.advanced.codeblock.macro.parser.model;

import io.midarix.advanced.codeblock.macro.parser.DownloadUrlGenerator;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CodeBlockSection {
    // Strings
    @XmlElement
    private String sectionTitle;

    @XmlElement
    private String sectionTitleBase64;

    @XmlElement
    private String sectionBody;


    CodeBlockSection() {
    }

    public CodeBlockSection(String sectionTitle, String sectionTitleBase64, String sectionBody) {
        this.sectionTitle = sectionTitle;
        this.sectionTitleBase64 = sectionTitleBase64;
        this.sectionBody = sectionBody;
    }

    /**
     * Computed on every call from the current sectionTitleBase64 via
     * DownloadUrlGenerator.urlEncodeBase64Key, so a later setSectionTitleBase64 shows up here at
     * once.
     */
    public String getSectionTitleBase64UrlEncoded() {
        return DownloadUrlGenerator.urlEncodeBase64Key(this.sectionTitleBase64);
    }

    public String getSectionTitle() { return sectionTitle; }

    public void setSectionTitle(String sectionTitle) { this.sectionTitle = sectionTitle; }

    public String getSectionTitleBase64() { return sectionTitleBase64; }

    public void setSectionTitleBase64(String sectionTitleBase64) { this.sectionTitleBase64 = sectionTitleBase64; }

    public String getSectionBody() { return sectionBody; }

    public void setSectionBody(String sectionBody) { this.sectionBody = sectionBody; }
}
