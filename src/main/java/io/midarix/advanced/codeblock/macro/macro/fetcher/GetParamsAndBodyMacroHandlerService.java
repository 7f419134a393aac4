/*
 * Hands out a new GetParamsAndBodyMacroHandler per call, so each lookup starts with empty match
 * state.
 */
package io.midarix.advanced.codeblock.macro.macro.fetcher;

/**
 * Just go through indirection.
 */
public class GetParamsAndBodyMacroHandlerService {


    public GetParamsAndBodyMacroHandler getParamsAndBodyMacroHandler(String macroId) {
        return new GetParamsAndBodyMacroHandler(macroId);
    }


}
