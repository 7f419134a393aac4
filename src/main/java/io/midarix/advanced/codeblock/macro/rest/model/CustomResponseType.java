package io.midarix.advanced.codeblock.macro.rest.model;

/**
 * A custom response type preferred from caller.
 */
public enum CustomResponseType {
    JSON,
    XML,
    /**
     * The error transformer matches only XML and JSON, so this value and null both render errors
     * as plain text.
     */
    PLAIN_TEXT,
}
