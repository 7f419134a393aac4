/*
 * Holds a macro's body text, macro type and typed parameters as one serializable value, filled
 * either through setters or in one step from a macro definition. Equality and hashing cover all
 * three fields, so two instances with the same contents match.
 */
package io.midarix.advanced.codeblock.macro.cache;

import com.atlassian.confluence.xhtml.api.MacroDefinition;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public class AdvancedCodeBlockMacroPreviewCache implements Serializable {
    private static final long serialVersionUID = 2807234054155047719L;
    private String body;
    private String macroType;
    private Map<String, Object> typedParameters;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMacroType() {
        return macroType;
    }

    public void setMacroType(String macroType) {
        this.macroType = macroType;
    }

    public Map<String, Object> getTypedParameters() {
        return typedParameters;
    }

    public void setTypedParameters(Map<String, Object> typedParameters) {
        this.typedParameters = typedParameters;
    }

    @Override
    public boolean equals(Object o) {
        // Null-safe on each field: two instances whose fields are all null are equal.
        if (this == o) return true;
        if (!(o instanceof AdvancedCodeBlockMacroPreviewCache)) return false;
        AdvancedCodeBlockMacroPreviewCache that = (AdvancedCodeBlockMacroPreviewCache) o;
        return Objects.equals(getBody(), that.getBody()) &&
                Objects.equals(getMacroType(), that.getMacroType()) &&
                Objects.equals(getTypedParameters(), that.getTypedParameters());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getBody(), getMacroType(), getTypedParameters());
    }

    /**
     * Copies the definition's body text and typed parameters alongside the given type; the
     * parameter map is stored as returned, not copied, so later changes to it show through.
     */
    public static AdvancedCodeBlockMacroPreviewCache fromMacroDefinition(String macroType, MacroDefinition definition) {
        AdvancedCodeBlockMacroPreviewCache ret = new AdvancedCodeBlockMacroPreviewCache();
        ret.setBody(definition.getBodyText());
        ret.setMacroType(macroType);
        ret.setTypedParameters(definition.getTypedParameters());
        return ret;
    }
}
