package org.apache.commons.beanutils2;

import java.beans.PropertyDescriptor;

/**
 * Simple static class to store empty array.
 */
final class PropertyDescriptors {

    /**
     * An empty PropertyDescriptor array.
     */
    static final PropertyDescriptor[] EMPTY_ARRAY = {};
}
