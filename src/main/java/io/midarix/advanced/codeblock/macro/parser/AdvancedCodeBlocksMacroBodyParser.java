/*
 * Parses a codeblock macro body made of an INI-style config, a [content] marker, and template
 * content that uses ${name} placeholders. splitMacroBodyIntoContentAndConfig runs first to
 * separate the two parts. parseConfigWithContent then produces one rendered copy of the content
 * per config section, while getSectionsWithVariables lists the sections and their variables
 * without touching the content. Both go through getIniHashMapFromConfig, which turns the config
 * into an ordered map from section to variables. Both identify a section by the base64 of its
 * name, which base64decode reverses.
 */
package io.midarix.advanced.codeblock.macro.parser;

import io.midarix.advanced.codeblock.macro.exceptions.AdvancedEmptyMacroBodyException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedInvalidMacroBodyException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedMacroBodyProcessingException;
import io.midarix.advanced.codeblock.macro.helper.AssertUtils;
import io.midarix.advanced.codeblock.macro.parser.model.CodeBlockSection;
import io.midarix.advanced.codeblock.macro.parser.model.ConfigAndContentUnparsed;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadConfigApiModel;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadConfigSectionApiModel;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadConfigSectionItemApiModel;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.configuration2.INIConfiguration;
import org.apache.commons.configuration2.SubnodeConfiguration;

public class AdvancedCodeBlocksMacroBodyParser {


    /**
     * Splits the raw Macro Body to divide into config and content
     * as well as taking care of empty macro body.
     * Also does some sanitizing.
     */
    public static ConfigAndContentUnparsed splitMacroBodyIntoContentAndConfig(String configWithContent)
            throws AdvancedInvalidMacroBodyException, AdvancedEmptyMacroBodyException, AdvancedMacroBodyProcessingException {
        // Null, empty or whitespace-only bodies are reported as empty rather than invalid.
        if (AssertUtils.isNullOrEmptyOrTrimmedEmpty(configWithContent)) {
            throw new AdvancedEmptyMacroBodyException();
        }
        // replace all line seperators (dos to unix)
        configWithContent = configWithContent.replaceAll("(\r\n)", "\n");
        // Limit 2 splits only at the first [content] marker, so any later marker stays in the
        // content. For a body with the lines [a], x=1, [content], hi ${x}, the config is the first
        // two lines and the content starts with the newline left after the marker.
        String[] splitted = configWithContent.split("\\[content\\]", 2);
        // Without a marker the split returns one element, so the body is rejected as invalid.
        if (splitted.length < 2) {
            throw new AdvancedInvalidMacroBodyException("no [content] block found. Invalid format.");
        }
        String content = splitted[1];
        // Only the single newline right after the marker is dropped; any further blank lines stay
        // in the content.
        if (content != null) {
            // remove leading empty line if present
            content = content.replaceFirst("^(\n)", "");
        }
        // Returns this structure
        return new ConfigAndContentUnparsed(splitted[0], content);
    }


    /**
     * Reads the config with commons-configuration2's INIConfiguration into LinkedHashMaps, so
     * sections, and keys within each section, keep their file order. That order later fixes the
     * order of rendered sections and of placeholder replacement.
     */
    protected static Map<String, Map<String, String>> getIniHashMapFromConfig(String config) throws AdvancedInvalidMacroBodyException {
        INIConfiguration iniConfiguration = new INIConfiguration();
        StringReader input = new StringReader(config);
        Map<String, Map<String, String>> iniFileContents = new LinkedHashMap<>();
        try {
            iniConfiguration.read(input);
            if (iniConfiguration == null) {
                throw new AdvancedInvalidMacroBodyException("config is null");
            }
            // A null section name stands for keys placed before any [section] header; it is
            // skipped, so such keys are dropped.
            for (String section : iniConfiguration.getSections()) {
                if (section != null) {
                    Map<String, String> subSectionMap = new LinkedHashMap<>();
                    SubnodeConfiguration confSection = iniConfiguration.getSection(section);
                    if (confSection != null) {
                        Iterator<String> keyIterator = confSection.getKeys();
                        while (keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            // Values are turned into strings; a key without a value object becomes
                            // a null entry.
                            String value = (confSection.getProperty(key) != null ? confSection.getProperty(key).toString() : null);
                            // The configuration's key iterator reports a literal dot in a key as a
                            // double dot, so this restores names such as db.host.
                            String keyReplaced = key.replace("..", ".");
                            subSectionMap.put(keyReplaced, value);
                        }
                        iniFileContents.put(section, subSectionMap);
                    }
                }
            }

            // A config with no section, such as one holding only keys outside any header, is an
            // error.
            if (iniFileContents.isEmpty()) {
                throw new AdvancedInvalidMacroBodyException("No sections in config");
            }

            return iniFileContents;

        } catch (Exception e) {
            // Every failure in this block, including the ones thrown above, is rewrapped with one
            // generic message, and the original message is kept as the extra message.
            AdvancedInvalidMacroBodyException doThrow = new AdvancedInvalidMacroBodyException("Error parsing config sections.");
            doThrow.setExtraMessage(e.getMessage());
            throw doThrow;
        }
    }


    /**
     * Returns a list of all sections together with the sections variable name references
     * so a template can have its variables rendered.
     */
    public static DownloadConfigApiModel getSectionsWithVariables(String config) throws AdvancedInvalidMacroBodyException {
        // A blank config is rejected before any parsing.
        if (AssertUtils.isNullOrEmptyOrTrimmedEmpty(config)) {
            throw new AdvancedInvalidMacroBodyException("Error parsing config sections from null.");
        }
        DownloadConfigApiModel ret = new DownloadConfigApiModel();
        List<DownloadConfigSectionApiModel> sectionsWithVariables = new ArrayList<>();
        // The list is attached to the result first and then filled in place below.
        ret.setSections(sectionsWithVariables);

        Map<String, Map<String, String>> iniFileContents = getIniHashMapFromConfig(config);
        if (iniFileContents != null && iniFileContents.entrySet() != null) {
            for (Map.Entry<String, Map<String, String>> rootSection : iniFileContents.entrySet()) {
                DownloadConfigSectionApiModel configSection = new DownloadConfigSectionApiModel();
                if (rootSection != null && rootSection.getValue() != null && rootSection.getValue().entrySet() != null) {
                    for (Map.Entry<String, String> entry : rootSection.getValue().entrySet()) {
                        // Variables keep the section's key order from the ordered map.
                        configSection.getVariables().add(new DownloadConfigSectionItemApiModel(entry.getKey(), entry.getValue()));
                    }
                }
                configSection.setName(rootSection.getKey());
                // The key is the base64 of the section name, so prod becomes cHJvZA==, a form that
                // UrlParameterValidator's key pattern accepts.
                configSection.setKey(base64Encode(rootSection.getKey()));
                sectionsWithVariables.add(configSection);
            }
        }

        return ret;
    }


    /**
     * This iterates all sections of the config.
     * In each section it replaces the variables in the content (accessible via ${varname}) by the actual values.
     * Thereby resulting in a codeblock content where all variables received their actual value.
     */
    public static List<CodeBlockSection> parseConfigWithContent(ConfigAndContentUnparsed configAndContentUnparsed)
            throws AdvancedInvalidMacroBodyException, AdvancedEmptyMacroBodyException {
        List<CodeBlockSection> codeBlockSections = new ArrayList<>();
        // Blank content is checked before the config is parsed, so an empty content is reported
        // even when the config is also bad.
        if (AssertUtils.isNullOrEmptyOrTrimmedEmpty(configAndContentUnparsed.getContentUnparsed())) {
            throw new AdvancedEmptyMacroBodyException();
        }

        Map<String, Map<String, String>> iniFileContents = getIniHashMapFromConfig(configAndContentUnparsed.getConfigUnparsed());

        // now insert content
        if (iniFileContents != null && iniFileContents.entrySet() != null) {
            for (Map.Entry<String, Map<String, String>> rootSection : iniFileContents.entrySet()) {
                // each section gets its own copy of the content with the section's variables replaced
                if (rootSection != null && rootSection.getValue() != null && rootSection.getValue().entrySet() != null) {
                    Set<Map.Entry<String, String>> entrySet = rootSection.getValue().entrySet();

                    // Every section starts from the same unparsed content, so replacements made
                    // for one section never reach another.
                    String currentContent = configAndContentUnparsed.getContentUnparsed();
                    for (Map.Entry<String, String> entry : entrySet) {
                        // String.replace swaps every literal ${key} occurrence, with no regex; for
                        // example host=localhost turns ssh ${host} into ssh localhost.
                        // Placeholders without a matching key stay as written. A value that itself
                        // contains ${other} is filled only if other comes later in the same
                        // section.
                        currentContent = currentContent.replace("${" + entry.getKey() + "}", entry.getValue());
                    }
                    // Each rendered copy is stored with the section name and its base64 key, in
                    // config order.
                    codeBlockSections.add(new CodeBlockSection(rootSection.getKey(), base64Encode(rootSection.getKey()), currentContent));
                }
            }
        }

        return codeBlockSections;
    }

    /**
     * Encodes the name's UTF-8 bytes as standard base64 in a single line without breaks.
     */
    public static String base64Encode(String sectionName) {
        return new String(Base64.encodeBase64(sectionName.getBytes(StandardCharsets.UTF_8))); // this adds no new lines
    }

    /**
     * Reverses base64Encode: it decodes the base64 text and reads the bytes as UTF-8, so cHJvZA==
     * gives back prod.
     */
    public static String base64decode(String encodedSectionName) throws UnsupportedEncodingException {
        return new String(Base64.decodeBase64(encodedSectionName), StandardCharsets.UTF_8);
    }
}
