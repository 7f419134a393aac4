package org.apache.commons.beanutils2;

/**
 * <p>
 * An extension of the {@code DynaClass} interface which adds the capability to add and remove new properties programatically.
 * </p>
 *
 */
public interface MutableDynaClass extends DynaClass {

    /**
     * Add a property with default attributes (typed as a String with read and write methods).
     *
     * @param name Name of the new property
     * @throws IllegalArgumentException if property name is null
     * @throws IllegalArgumentException if property name is duplicated
     * @throws IllegalStateException if this DynaClass is currently restricted, so no new properties can be added
     */
    void add(String name);

    /**
     * Add a new property, with default read and write methods.
     *
     * @param name Name of the new property
     * @param type Java class representing the property data type
     * @throws IllegalArgumentException if property name is null
     * @throws IllegalArgumentException if property name is duplicated
     * @throws IllegalStateException if this DynaClass is currently restricted, so no new properties can be added
     */
    void add(String name, Class<?> type);

    /**
     * Add a new property with specified attributes.
     *
     * @param name Name of the new property
     * @param type Java class representing the property data type
     * @param readable Is this property readable?
     * @param writable Is this property writeable?
     * @throws IllegalArgumentException if property name is null
     * @throws IllegalArgumentException if property name is duplicated
     * @throws IllegalStateException if this DynaClass is currently restricted, so no new properties can be added
     */
    void add(String name, Class<?> type, boolean readable, boolean writable);

    /**
     * Return {@code true} if adding new properties or removing existing properties on this {@link DynaClass} is currently
     * restricted. If this property is true, all methods which change the set of available properties will throw
     * {@link IllegalStateException}.
     *
     * @return the restricted state.
     */
    boolean isRestricted();

    /**
     * Remove an existing property.
     *
     * @param name Name of the property to be removed
     * @throws IllegalArgumentException if this DynaClass does not include the specified property
     * @throws IllegalStateException if this DynaClass is currently restricted, so properties cannot be removed
     */
    void remove(String name);

    /**
     * Indicates which operations for adding or removing property will be successful. If this property is true, all
     * methods which add or remove definitions of {@link DynaProperty} will throw {@link IllegalStateException}. However,
     * this does not prevent changing the values of the properties.
     *
     * @param restricted The restricted state.
     */
    void setRestricted(boolean restricted);

}
