package org.apache.commons.beanutils2;

/**
 * <p>Exception to be thrown when you attempt to retrieve or
 * set the value of a nested reference, and
 * a reference in the nested property path returns a null
 * value.</p>
 */
public class NestedNullException extends BeanAccessLanguageException {

    /**
     * The serial version UID for this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a new <code>NestedNullException</code> without detailed message.
     */
    public NestedNullException() {
    }

    /**
     * Constructs a new <code>NestedNullException</code> with the
     * specified detail message.
     *
     * @param message  the detail message (which is saved for later
     *                 retrieval by the <code>Throwable.getMessage()</code> method).
     */
    public NestedNullException(final String message) {
        // The message is passed up unchanged. As a BeanAccessLanguageException this is an
        // unchecked IllegalArgumentException, so handlers for either parent also catch it.
        super(message);
    }

}
