package org.apache.commons.beanutils2;

/**
 * Root class for BeanAccessLanguage exceptions.
 */
public class BeanAccessLanguageException extends IllegalArgumentException {

    /**
     * The serial version UID for this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a new {@code BeanAccessLanguageException} without detailed message.
     */
    public BeanAccessLanguageException() {
    }

    /**
     * Constructs a new {@code BeanAccessLanguageException} with the specified detail message.
     *
     * @param message the detail message (which is saved for later retrieval by the {@code Throwable.getMessage()} method).
     */
    public BeanAccessLanguageException(final String message) {
        // The message is passed up unchanged. Because this extends IllegalArgumentException,
        // handlers for that type also catch it and its subclasses.
        super(message);
    }

}
