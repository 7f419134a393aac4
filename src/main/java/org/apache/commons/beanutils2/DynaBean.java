package org.apache.commons.beanutils2;

/**
 * <p>{@code DynaBean} defines a standard interface that beans must support in order to provide the capability to have
 * arbitrary named properties set and retrieved. In addition, it supports the capability to map the property names to
 * property values, so that a DynaBean can be directly exposed to an EL evaluator (such as the one defined by the JSP
 * 2.0 Specification), or to JSTL actions that iterate over collections and property sets.</p>
 *
 *
 */
public interface DynaBean {

    /**
     * Does the specified mapped property contain a value for the specified key value?
     *
     * @param name Name of the property to check, or {@code null} for a simple property
     * @param key Name of the key of a mapped property
     * @return {@code true} if the specified property contains a value for the specified key
     * @throws IllegalArgumentException if there is no property of the specified name
     */
    boolean contains(String name, String key);

    /**
     * Return the value of a simple property with the specified name.
     *
     * @param name Name of the property whose value is to be retrieved
     * @return The property's value
     * @throws IllegalArgumentException if there is no property of the specified name
     */
    Object get(String name);

    /**
     * Return the value of an indexed property with the specified name.
     *
     * @param name Name of the property whose value is to be retrieved
     * @param index Index of the value to be retrieved
     * @return The indexed property's value
     * @throws IllegalArgumentException if there is no property of the specified name
     * @throws IllegalArgumentException if the specified property exists, but is not indexed
     * @throws ArrayIndexOutOfBoundsException if the specified index is outside the range of the underlying property
     */
    Object get(String name, int index);

    /**
     * Return the value of a mapped property with the specified name, or {@code null} if there is no value for the
     * specified key.
     *
     * @param name Name of the property whose value is to be retrieved
     * @param key Key of the value to be retrieved
     * @return The mapped property's value
     * @throws IllegalArgumentException if there is no property of the specified name
     * @throws IllegalArgumentException if the specified property exists, but is not mapped
     */
    Object get(String name, String key);

    /**
     * Return a {@code DynaClass} instance that describes the set of properties available for this DynaBean.
     *
     * @return A {@code DynaClass} describing this DynaBean's properties
     */
    DynaClass getDynaClass();

    /**
     * Remove any existing value for the specified key on the specified mapped property.
     *
     * @param name Name of the property for which a value is to be removed, or {@code null} for a simple property
     * @param key Key of the value to be removed
     * @throws IllegalArgumentException if there is no property of the specified name
     */
    void remove(String name, String key);

    /**
     * Set the value of an indexed property with the specified name.
     *
     * @param name Name of the property whose value is to be set
     * @param index Index of the property to be set
     * @param value Value to which this property is to be set
     * @throws IllegalArgumentException if there is no property of the specified name
     * @throws IllegalArgumentException if the specified property exists, but is not indexed
     * @throws IllegalArgumentException if the specified value is not assignment compatible with the property type
     * @throws ArrayIndexOutOfBoundsException if the specified index is outside the range of the underlying property
     */
    void set(String name, int index, Object value);

    /**
     * Set the value of a simple property with the specified name.
     *
     * @param name Name of the property whose value is to be set
     * @param value Value to which this property is to be set
     * @throws IllegalArgumentException if there is no property of the specified name
     * @throws IllegalArgumentException if the specified value is not assignment compatible with the property type
     */
    void set(String name, Object value);

    /**
     * Set the value of a mapped property with the specified name.
     *
     * @param name Name of the property whose value is to be set
     * @param key Key of the property to be set
     * @param value Value to which this property is to be set
     * @throws IllegalArgumentException if there is no property of the specified name
     * @throws IllegalArgumentException if the specified property exists, but is not mapped
     * @throws IllegalArgumentException if the specified value is not assignment compatible with the property type
     */
    void set(String name, String key, Object value);

}
