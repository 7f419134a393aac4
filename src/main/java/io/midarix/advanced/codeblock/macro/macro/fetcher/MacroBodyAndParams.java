/*
 * Carries a macro's parameter map, body text and short type as a JAXB-annotated bean. It can be
 * serialized as XML or filled through the no-argument constructor and the setters.
 */
package io.midarix.advanced.codeblock.macro.macro.fetcher;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Container to hold parameters of macro and its body
 */
@XmlRootElement
public class MacroBodyAndParams {

    /**
     * Short type, as derived from the macro name by GetParamsAndBodyMacroHandler; it stays null on
     * a bean made with the no-argument constructor until it is set.
     */
    @XmlElement
    private String macroType;

    /**
     * Empty by default only for the no-argument constructor; the three-argument constructor
     * replaces it with whatever the caller passes, null included.
     */
    @XmlElement
    private Map<String, Object> macroParameters = new HashMap<>();

    @XmlElement
    private String macroBody = "";

    public MacroBodyAndParams() {
    }

    public MacroBodyAndParams(final Map<String, Object> macroParameters, final String macroBody, final String macroType) {
        // The map is stored by reference, so later changes made through the caller's map show up
        // here.
        this.macroParameters = macroParameters;
        this.macroBody = macroBody;
        this.macroType = macroType;
    }

    public String getMacroType() {
        return macroType;
    }

    public void setMacroType(String macroType) {
        this.macroType = macroType;
    }

    public Map<String, Object> getMacroParameters() {
        return macroParameters;
    }

    public void setMacroParameters(final Map<String, Object> macroParameters) {
        this.macroParameters = macroParameters;
    }

    public String getMacroBody() {
        return macroBody;
    }

    public void setMacroBody(final String macroBody) {
        this.macroBody = macroBody;
    }
}
