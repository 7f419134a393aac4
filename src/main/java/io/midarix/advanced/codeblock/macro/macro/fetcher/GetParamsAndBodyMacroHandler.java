/*
 * Collects the parameters, body and short type of the macro definition whose name is one of three
 * accepted advanced codeblock names and whose id equals the given macroId. XhtmlContent calls
 * handle once per macro definition while walking content, and the fields fill in on a match.
 * getFoundMatch and getParameters are meant to be read only after the walk ends. An instance holds
 * state and serves a single walk.
 */
package io.midarix.advanced.codeblock.macro.macro.fetcher;

import com.atlassian.confluence.xhtml.api.MacroDefinition;
import com.atlassian.confluence.xhtml.api.MacroDefinitionHandler;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.StringUtils;

public class GetParamsAndBodyMacroHandler implements MacroDefinitionHandler {

    private final Map<String, Object> parameters;
    private String body;
    private String type;
    /**
     * Stays false until handle sees a matching definition; the fetcher throws when it is still
     * false after the walk.
     */
    private Boolean foundMatch = false;
    private final String macroId;

    GetParamsAndBodyMacroHandler(String macroId) {
        this.parameters = new HashMap<>();
        this.macroId = macroId;
    }


    /**
     * Returns true if macro with macroid was found
     */
    Boolean getFoundMatch() {
        return foundMatch;
    }


    /**
     * Call this after handle() was called via XhtmlContent: handleMacroDefinitions()
     */
    public MacroBodyAndParams getParameters() {
        return new MacroBodyAndParams(parameters, body, type);
    }


    /**
     * Maps the long macro name to its short type. Any name other than the first two falls through
     * to the third type, which handle reaches only for the third accepted name.
     */
    private String getShortMacroIdentifierForLongMacroName(String longMacroName) {
        if (StringUtils.equals(AppConstants.MACRO_NAME_AC, longMacroName)) {
            return AppConstants.MACRO_TYPE_AC;
        } else if (StringUtils.equals(AppConstants.MACRO_NAME_ACR, longMacroName)) {
            return AppConstants.MACRO_TYPE_ACR;
        }
        return AppConstants.MACRO_TYPE_ACS;
    }


    @Override
    public void handle(MacroDefinition macroDefinition) {
        // A definition matches only when it is not null, its name is one of the three accepted
        // names, and its optional macro identifier is present with an id equal to macroId.
        if (macroDefinition != null
                &&
                (StringUtils.equals(AppConstants.MACRO_NAME_AC, macroDefinition.getName())
                        || StringUtils.equals(AppConstants.MACRO_NAME_ACR, macroDefinition.getName())
                        || StringUtils.equals(AppConstants.MACRO_NAME_ACS, macroDefinition.getName()))
                && macroDefinition.getMacroIdentifier().isPresent()
                && macroDefinition.getMacroIdentifier().get() != null
                && StringUtils.equals(macroId, macroDefinition.getMacroIdentifier().get().getId())
        ) {
            // If several definitions match, parameters accumulate across them while body and type
            // keep the values of the last match.
            parameters.putAll(macroDefinition.getTypedParameters());
            body = macroDefinition.getBodyText();
            type = getShortMacroIdentifierForLongMacroName(macroDefinition.getName());
            foundMatch = true;
        }
    }
}
