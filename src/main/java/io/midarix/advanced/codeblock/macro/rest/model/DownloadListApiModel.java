package io.midarix.advanced.codeblock.macro.rest.model;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.helper.AssertUtils;
import io.midarix.advanced.codeblock.macro.parser.DownloadUrlGenerator;
import io.midarix.advanced.codeblock.macro.parser.model.CodeBlockSection;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement
public class DownloadListApiModel {

    @XmlElement
    private DownloadListContentApiModel content = new DownloadListContentApiModel();


    @XmlElement
    private List<DownloadListCodeBlockApiModel> codeBlocks = new ArrayList<>();


    public DownloadListContentApiModel getContent() {
        return content;
    }

    public void setContent(DownloadListContentApiModel content) {
        this.content = content;
    }

    public List<DownloadListCodeBlockApiModel> getCodeBlocks() {
        return codeBlocks;
    }

    public void setCodeBlocks(List<DownloadListCodeBlockApiModel> codeBlocks) {
        this.codeBlocks = codeBlocks;
    }

    /**
     * The download list is generated from here.
     * Also download links are generated here.
     *
     * @param codeBlockSections {@link List} - A list of the macro-code-blocks
     * @param baseUrl           {@link String} - The base URL of this application e.g. <code>https://confluence.example.com/confluence</code>
     * @param contentDTO        {@link PageBlogOrCommentDTO}
     * @param macroId           {@link String}
     * @param type              {@link CustomResponseType}
     * @return {@link DownloadListApiModel}
     */
    public static DownloadListApiModel from(
            List<CodeBlockSection> codeBlockSections,
            String baseUrl,
            PageBlogOrCommentDTO contentDTO,
            String macroId,
            CustomResponseType type
    ) {
        // contentDTO must be non-null. If one of its constructors caught a failure, its fields are
        // null and are copied here as they are.
        DownloadListApiModel model = new DownloadListApiModel();
        model.content.setSpaceKey(contentDTO.getSpaceKey());
        model.content.setContentId(contentDTO.getContentId());
        model.content.setContentType(contentDTO.getContentType());
        model.content.setContentTitle(contentDTO.getContentTitle());
        model.content.setMacroId(macroId);
        // A null or empty section list still produces a list holding only the raw entry.
        if (AssertUtils.notNullAndNotEmptyList(codeBlockSections)) {
            for (CodeBlockSection section : codeBlockSections) {
                DownloadListCodeBlockApiModel codeBlock = new DownloadListCodeBlockApiModel();
                // The same value is used for the key and the link path, so each entry's key always
                // matches its download URL. The last flag is true only for XML, so JSON and
                // plain-text callers get the same links.
                codeBlock.setDownload(
                        DownloadUrlGenerator.generateDownloadCodeBlockUrl(
                                baseUrl,
                                macroId,
                                contentDTO.getContentId(),
                                section.getSectionTitleBase64(),
                                false,
                                CustomResponseType.XML == type
                        )
                );
                codeBlock.setKey(section.getSectionTitleBase64());
                codeBlock.setName(section.getSectionTitle());
                model.codeBlocks.add(codeBlock);
            }
        }
        // And now append the "raw" one

        DownloadListCodeBlockApiModel codeBlock = new DownloadListCodeBlockApiModel();
        // The raw entry is always appended last, after all sections. For example, two sections
        // give three entries, and zero sections give one. Its key is the same constant passed to
        // the URL generator.
        codeBlock.setDownload(
                DownloadUrlGenerator.generateDownloadCodeBlockUrl(
                        baseUrl,
                        macroId,
                        contentDTO.getContentId(),
                        AppConstants.PAGE_PROPERTY_RAW_BASE64,
                        false,
                        CustomResponseType.XML == type
                )
        );
        codeBlock.setKey(AppConstants.PAGE_PROPERTY_RAW_BASE64);
        codeBlock.setName(AppConstants.PAGE_PROPERTY_RAW);
        model.codeBlocks.add(codeBlock);
        return model;
    }


}
