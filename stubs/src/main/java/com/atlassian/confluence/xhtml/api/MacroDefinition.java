// Stand-in for the Confluence host: one macro as the storage format holds it.
package com.atlassian.confluence.xhtml.api;

import com.atlassian.confluence.content.render.xhtml.storage.macro.MacroId;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class MacroDefinition {

    private final String name;
    private final MacroId macroId;
    private final Map<String, String> parameters;
    private final String bodyText;

    /**
     * macroId may be null: a macro that was never saved has none.
     */
    public MacroDefinition(String name, MacroId macroId, Map<String, String> parameters, String bodyText) {
        this.name = name;
        this.macroId = macroId;
        this.parameters = parameters;
        this.bodyText = bodyText;
    }

    public String getName() {
        return name;
    }

    public Optional<MacroId> getMacroIdentifier() {
        return Optional.ofNullable(macroId);
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Map<String, Object> getTypedParameters() {
        return new HashMap<>(parameters);
    }

    public String getBodyText() {
        return bodyText;
    }
}
