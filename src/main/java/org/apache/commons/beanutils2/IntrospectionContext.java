package org.apache.commons.beanutils2;

import java.beans.PropertyDescriptor;
import java.util.Set;

/**
 * The interface used by introspection operations.
 *
 * <p>
 * When the introspection of a JavaBeans class is done multiple {@link BeanIntrospector} objects can be invoked to
 * analyze some specific aspects. They all get passed an object implementing this interface as parameter. The object can
 * be queried for already existing property descriptors and new ones can be added or removed. The
 * {@link BeanIntrospector} objects can also obtain the current class that is introspected.
 * </p>
 *
 */
public interface IntrospectionContext {

    /**
     * Adds a new property descriptor to the current context. An introspector instance can use this method to declare a
     * new property.
     *
     * @param pd the property descriptor to be added (must not be null)
     */
    void addPropertyDescriptor(PropertyDescriptor pd);

    /**
     * Adds an array of property descriptors to the current context.
     *
     * @param pds the array with property descriptors to be added (must not be null)
     */
    void addPropertyDescriptors(PropertyDescriptor[] pds);

    /**
     * Returns the {@code PropertyDescriptor} for the property with the given name. This method can be called to query
     * the properties generated from standard introspection or manually declared properties. It is valid to call this
     * method also after calls to {@link #addPropertyDescriptor(PropertyDescriptor)}.
     *
     * @param name the name of the property in question (must not be null)
     * @return the {@code PropertyDescriptor} for that property or <b>null</b> if there is no such property
     */
    PropertyDescriptor getPropertyDescriptor(String name);

    /**
     * Returns the class that is currently processed.
     *
     * @return the target class of the current introspection operation
     */
    Class<?> getTargetClass();

    /**
     * Checks whether a property with the given name exists. This method can be used to check whether a manually added
     * property has been discovered by standard introspection.
     *
     * @param name the name of the property in question (must not be null)
     * @return a flag whether this property exists
     */
    boolean hasProperty(String name);

    /**
     * Returns a set with the names of all properties that have a property descriptor attached. This is the set of
     * properties for which {@link #getPropertyDescriptor(String)} returns a result.
     *
     * @return a set with the names of all existing properties
     */
    Set<String> propertyNames();

    /**
     * Removes the property descriptor for the given name. This method can be called to veto the declaration of a
     * property.
     *
     * @param name the name of the property whose property descriptor is to be removed (must not be null)
     */
    void removePropertyDescriptor(String name);
}
