package io.midarix.advanced.codeblock.macro.services;

import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeBlockCache;
import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeblockCacheKey;
import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeblockCacheService;
import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeblockMacroPreviewCacheKey;
import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeblockMacroPreviewCacheService;
import io.midarix.advanced.codeblock.macro.charmatcher.AdvancedCharMatcherHelper;
import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedBaseException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedEmptyMacroBodyException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedNoSectionForKeyException;
import io.midarix.advanced.codeblock.macro.helper.AssertUtils;
import io.midarix.advanced.codeblock.macro.macro.fetcher.FetchingMacroDefinitionHandler;
import io.midarix.advanced.codeblock.macro.macro.fetcher.MacroBodyAndParams;
import io.midarix.advanced.codeblock.macro.parser.AdvancedCodeBlocksMacroBodyParser;
import io.midarix.advanced.codeblock.macro.parser.model.CodeBlockSection;
import io.midarix.advanced.codeblock.macro.parser.model.ConfigAndContentUnparsed;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadConfigApiModel;
import io.midarix.advanced.codeblock.macro.rest.model.PageBlogOrCommentDTO;
import io.midarix.advanced.codeblock.macro.services.model.RawAndSections;

import java.util.List;

/**
 * Parses codeblocks, variables etc from page contents.
 * This Service encapsulates everything regarding parsing of the Page and it's codeblocks
 */
public class CodeBlockPageParserService {

    private FetchingMacroDefinitionHandler fetchingMacroDefinitionHandler;

    private LoggedInConfluenceUserService loggedInConfluenceUserService;

    private AdvancedCodeblockCacheService advancedCodeblockCacheService;

    private AdvancedCodeblockMacroPreviewCacheService advancedCodeblockMacroPreviewCacheService;

    public CodeBlockPageParserService(FetchingMacroDefinitionHandler fetchingMacroDefinitionHandler,
                                      LoggedInConfluenceUserService loggedInConfluenceUserService,
                                      AdvancedCodeblockCacheService advancedCodeblockCacheService,
                                      AdvancedCodeblockMacroPreviewCacheService advancedCodeblockMacroPreviewCacheService
    ) {
        this.fetchingMacroDefinitionHandler = fetchingMacroDefinitionHandler;
        this.loggedInConfluenceUserService = loggedInConfluenceUserService;
        this.advancedCodeblockCacheService = advancedCodeblockCacheService;
        this.advancedCodeblockMacroPreviewCacheService = advancedCodeblockMacroPreviewCacheService;
    }

    /**
     * Business logic to collect all sections, variables and content of a ac codeblock for the
     * download service
     * @param content the page/comment/blogpost/etc object from confluence this macro is on
     * @return the sections and variables of the macro body and the raw content without the sections
     */
    public DownloadConfigApiModel getConfigSectionsWithVariables(PageBlogOrCommentDTO content, String macroId) throws Exception {
        MacroBodyAndParams macroBodyAndParams = null;
        // Ids with the preview prefix are only looked up in the preview cache and never fetched
        // from the content. A cache miss leaves null and ends in an empty model.
        if (macroId.startsWith(AppConstants.MACRO_ID_PREFIX_FOR_CACHED_MACRO_DEFINITION)) {
            // this is a preview macro. let's check if we have something in the cache and return it.
            macroBodyAndParams = advancedCodeblockMacroPreviewCacheService.getFromCache(
                    new AdvancedCodeblockMacroPreviewCacheKey(content.getContentId(), macroId)
            );
        } else {
            macroBodyAndParams = fetchingMacroDefinitionHandler.getMacroParametersAndBodyById(content, macroId);
        }

        // A null lookup result and any macro type other than AC, ACR or ACS both produce an empty
        // DownloadConfigApiModel, not an exception.
        if (macroBodyAndParams != null) {

            if (AppConstants.MACRO_TYPE_AC.equals(macroBodyAndParams.getMacroType())) {

                // AC keeps config and code in one body. The config part becomes sections and
                // variables, and the content part becomes the raw text.
                ConfigAndContentUnparsed configAndContentUnparsed = AdvancedCodeBlocksMacroBodyParser.splitMacroBodyIntoContentAndConfig(macroBodyAndParams.getMacroBody());
                DownloadConfigApiModel ret = AdvancedCodeBlocksMacroBodyParser.getSectionsWithVariables(configAndContentUnparsed.getConfigUnparsed());
                ret.setRaw(configAndContentUnparsed.getContentUnparsed());
                return ret;

            } else if (AppConstants.MACRO_TYPE_ACR.equals(macroBodyAndParams.getMacroType())) {
                // Checked before parsing or downloading, so an empty ACR body never causes a
                // remote fetch.
                if (AssertUtils.isNullOrEmptyOrTrimmedEmpty(macroBodyAndParams.getMacroBody())) {
                    throw new AdvancedEmptyMacroBodyException();
                }

                DownloadConfigApiModel ret = AdvancedCodeBlocksMacroBodyParser.getSectionsWithVariables(
                        macroBodyAndParams.getMacroBody()
                );

                // For ACR the raw text is the remote file, cached per content id and macro id. The
                // macro body holds only the config.
                AdvancedCodeBlockCache cache = advancedCodeblockCacheService.getFromCacheOrDownload(
                        new AdvancedCodeblockCacheKey(content.getContentId(), macroId),
                        (String) macroBodyAndParams.getMacroParameters().get(AppConstants.MACRO_PARAM_REMOTEFILEURL),
                        (String) macroBodyAndParams.getMacroParameters().get(AppConstants.MACRO_PARAM_REMOTEFILEHTTPUSER),
                        (String) macroBodyAndParams.getMacroParameters().get(AppConstants.MACRO_PARAM_REMOTEFILEHTTPPASSWORD)
                );

                ret.setRaw(cache.getRemoteFileContent());
                // Only ACR responses carry a cache timestamp, formatted through the logged-in user
                // service.
                ret.setLastCacheUpdate(
                        loggedInConfluenceUserService.getUtcIsoDateString(cache.getCreated())
                );

                return ret;
            } else if (AppConstants.MACRO_TYPE_ACS.equals(macroBodyAndParams.getMacroType())) {
                if (AssertUtils.isNullOrEmptyOrTrimmedEmpty(macroBodyAndParams.getMacroBody())) {
                    throw new AdvancedEmptyMacroBodyException();
                }

                return DownloadConfigApiModel.ACS_DOWNLOAD_MODEL(macroBodyAndParams.getMacroBody());
            }
        }
        return new DownloadConfigApiModel();
    }


    /**
     * Get the raw body and all Code Block Sections of a macro. If a remote file is involved the latest remote file based values will be taken.
     *
     * @param content the page/comment/blogpost/etc object from confluence this macro is on
     * @param macroId the id of the macro on the content
     * @return the raw body, the macro definition and the found sections on the codeblock. sections are null if neither AC nor ACR macro
     * @throws AdvancedBaseException if the macro body is empty or the macro cannot be loaded
     */
    public RawAndSections getRawBodyAndCodeBlockSections(PageBlogOrCommentDTO content, String macroId) throws AdvancedBaseException {
        // Unlike getConfigSectionsWithVariables, this does not check the preview cache for preview
        // ids. Every id goes to the fetcher.
        MacroBodyAndParams macroBodyAndParams = fetchingMacroDefinitionHandler.getMacroParametersAndBodyById(content, macroId);

        List<CodeBlockSection> codeBlockSections = null;
        String rawContent = null;
        if (AppConstants.MACRO_TYPE_AC.equals(macroBodyAndParams.getMacroType())) {

            ConfigAndContentUnparsed configAndContentUnparsed = AdvancedCodeBlocksMacroBodyParser.splitMacroBodyIntoContentAndConfig(macroBodyAndParams.getMacroBody());
            rawContent = configAndContentUnparsed.getContentUnparsed();
            // Both parts go to the parser, and the resulting sections supply the bodies returned
            // by getRawOrSectionBodyPlainText.
            codeBlockSections = AdvancedCodeBlocksMacroBodyParser.parseConfigWithContent(configAndContentUnparsed);

        } else if (AppConstants.MACRO_TYPE_ACR.equals(macroBodyAndParams.getMacroType())) {
            if (AssertUtils.isNullOrEmptyOrTrimmedEmpty(macroBodyAndParams.getMacroBody())) {
                throw new AdvancedEmptyMacroBodyException();
            }

            AdvancedCodeBlockCache cache = advancedCodeblockCacheService.getFromCacheOrDownload(
                    new AdvancedCodeblockCacheKey(content.getContentId(), macroId),
                    (String) macroBodyAndParams.getMacroParameters().get(AppConstants.MACRO_PARAM_REMOTEFILEURL),
                    (String) macroBodyAndParams.getMacroParameters().get(AppConstants.MACRO_PARAM_REMOTEFILEHTTPUSER),
                    (String) macroBodyAndParams.getMacroParameters().get(AppConstants.MACRO_PARAM_REMOTEFILEHTTPPASSWORD)
            );
            rawContent = cache.getRemoteFileContent();
            // Same parse as AC, but with the macro body as config and the downloaded file as
            // content.
            codeBlockSections = AdvancedCodeBlocksMacroBodyParser.parseConfigWithContent(
                    new ConfigAndContentUnparsed(
                            macroBodyAndParams.getMacroBody(),
                            rawContent
                    )
            );

        } else {
            // Any other type only needs a non-empty body, and codeBlockSections stays null.
            if (AssertUtils.isNullOrEmptyOrTrimmedEmpty(macroBodyAndParams.getMacroBody())) {
                throw new AdvancedEmptyMacroBodyException();
            }
            rawContent = macroBodyAndParams.getMacroBody();
        }

        return new RawAndSections(rawContent, macroBodyAndParams, codeBlockSections);
    }


    /**
     * Returns the raw body or the body of the section with the given key.
     *
     * @param content    the page/comment/blogpost/etc object from confluence this macro is on
     * @param macroId    the id of the macro on the content
     * @param sectionKey base64 encoded section key to look for, or the raw token for the raw body
     * @param asciiOnly  only retain ascii chars and some german special chars
     * @return the content of the section or the raw body
     * @throws AdvancedNoSectionForKeyException if no section was found for the key
     */
    public String getRawOrSectionBodyPlainText(PageBlogOrCommentDTO content,
                                               String macroId,
                                               String sectionKey,
                                               Boolean asciiOnly) throws AdvancedBaseException {

        RawAndSections rawAndSections = getRawBodyAndCodeBlockSections(content, macroId);

        String replacedBody = null;
        // The raw token returns the whole raw body. Any other key is compared case-insensitively
        // with each section's base64 title, and the first match wins.
        if (AppConstants.PAGE_PROPERTY_RAW_BASE64.equals(sectionKey)) {
            replacedBody = rawAndSections.getRawBody();
        } else {
            CodeBlockSection foundSection = null;
            // A null or empty section list leaves foundSection null, which ends in the exception
            // below.
            if (AssertUtils.notNullAndNotEmptyList(rawAndSections.getCodeBlockSections())) {
                foundSection = rawAndSections.getCodeBlockSections().stream()
                        .filter(x -> x.getSectionTitleBase64().equalsIgnoreCase(sectionKey))
                        .findFirst()
                        .orElse(null);
            }
            if (foundSection != null) {
                replacedBody = foundSection.getSectionBody();
            }
        }

        // return the section's body if found
        if (replacedBody != null) {

            // asciiOnly is unboxed here, so it must not be null. The listed umlauts and ß survive
            // the filter.
            if (asciiOnly) {
                // reduce to ascii only excluding some special chars
                replacedBody = AdvancedCharMatcherHelper.onlyRetainAsciiAndAlloweChars(replacedBody, AppConstants.ASCII_ONLY_ALLOWED_CHARS);
            }

            return replacedBody;
        } else {
            // Also reached for the raw token when the raw body itself is null.
            throw new AdvancedNoSectionForKeyException("No section found for given key: " + sectionKey);
        }
    }

}
