/*
 * Describes one config section by key and display name, with its variables as key/value items, in
 * a form JAXB can marshal.
 */
package io.midarix.advanced.codeblock.macro.rest.model;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement
public class DownloadConfigSectionApiModel {

    @XmlElement
    private String key;

    @XmlElement
    private String name;

    /**
     * Starts as an empty list, so a new model marshals with no variables. setVariables replaces
     * the list itself and does not reject null.
     */
    @XmlElement
    private List<DownloadConfigSectionItemApiModel> variables = new ArrayList<>();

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

    public List<DownloadConfigSectionItemApiModel> getVariables() {
        return variables;
    }

    public void setVariables(List<DownloadConfigSectionItemApiModel> variables) {
        this.variables = variables;
    }
}
