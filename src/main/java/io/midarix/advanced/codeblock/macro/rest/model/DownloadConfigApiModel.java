/*
 * Holds the macro-config response that RestModelTransformer turns into JSON: a list of section
 * entries, the raw body text and a cache-update string. The static factory builds a one-section
 * form. In that form the whole body sits in raw, and the lone section carries only a fixed key and
 * name.
 */
package io.midarix.advanced.codeblock.macro.rest.model;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement
public class DownloadConfigApiModel {

    @XmlElement
    private List<DownloadConfigSectionApiModel> sections = new ArrayList<>();

    @XmlElement
    private String raw = null;


    @XmlElement
    private String lastCacheUpdate = null;


    public List<DownloadConfigSectionApiModel> getSections() {
        return sections;
    }

    public void setSections(List<DownloadConfigSectionApiModel> sections) {
        this.sections = sections;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public String getLastCacheUpdate() {
        return lastCacheUpdate;
    }

    public void setLastCacheUpdate(String lastCacheUpdate) {
        this.lastCacheUpdate = lastCacheUpdate;
    }

    /**
     * Returns a {@link DownloadConfigApiModel} with only one single codeblock with the whole rawBody.
     *
     * @param rawBody {@link String}
     * @return {@link DownloadConfigApiModel}
     */
    public static DownloadConfigApiModel ACS_DOWNLOAD_MODEL(String rawBody) {
        // The sections list is created by its field initializer, so the factory adds to it
        // directly without calling setSections.
        DownloadConfigApiModel ret = new DownloadConfigApiModel();
        DownloadConfigSectionApiModel section = new DownloadConfigSectionApiModel();
        section.setKey("c2luZ2xl");
        section.setName("single");
        ret.sections.add(section);
        // This field is already null by default, so the result carries no cache time.
        ret.lastCacheUpdate = null;
        ret.raw = rawBody;
        return ret;
    }


}
