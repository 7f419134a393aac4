package io.midarix.advanced.codeblock.macro.remote.model;

/**
 * Outcome of a remote file size check. SKIPPED means the size is unknown, so it counts as neither
 * passed nor failed.
 */
public enum FileSizeCheckResult {
    PASSED,
    FAILED,
    SKIPPED_TRANSFER_ENCODING_CHUNKED // if the webserver uses this, we cannot determine the filesize
}
