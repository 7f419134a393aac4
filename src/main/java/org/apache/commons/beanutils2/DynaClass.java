package org.apache.commons.beanutils2;

/**
 * <p>
 * {@code DynaClass} defines the interface implemented by all {@link DynaBean} factories. In addition to providing
 * methods to create new {@code DynaBeans} instances, this interface exposes information about the property types of the
 * beans created by this {@code DynaClass}.
 * </p>
 * <p>
 * The design of this class is deliberately based on the {@code java.lang.reflect.Method} class. Most of the methods
 * have analogies to a Method instance, because the goal of this class is to describe what is going on behind the scenes
 * of a "real" class (or a stand alone database table) that intends to expose properties in the "DynaBean" style. In
 * general, though, "DynaClass" need not be thought of as limited to that objective.
 * </p>
 * <p>
 * Normally, through the use of {@code getDynaProperties} subsequent calls to {@code getDynaProperty} should be able to
 * find the named property. This is not required, however, because a Map-based implementation will still process
 * property names using the JavaBeans property naming rules.
 * </p>
 *
 */
public interface DynaClass {

    /**
     * <p>
     * Return an array of this dynamic bean's property descriptors.
     * </p>
     * <p>
     * The {@code DynaBean} returned by the {@code newInstance()} method will conform to the same set of properties
     * exposed by this {@code DynaClass}.
     * </p>
     *
     * @return the property descriptors
     */
    DynaProperty[] getDynaProperties();

    /**
     * Return the property descriptor for the specified property. If there is no such property, return {@code null}.
     *
     * @param name Name of the dynamic property for which a descriptor is requested
     * @return The descriptor for the specified property
     * @throws IllegalArgumentException if no property name is specified
     */
    DynaProperty getDynaProperty(String name);

    /**
     * Return the name of this DynaClass (analogous to the {@code getName()} method of {@code java.lang.Class}, which
     * allows the same {@code DynaClass} implementation class to support different dynamic classes, with different sets
     * of properties.
     *
     * @return the name of this DynaClass
     */
    String getName();

    /**
     * Create and return a new instance of the {@code DynaBean} that is supported by this {@code DynaClass}. Creating a new
     * instance requires materialization of the classes defined by {@link #getDynaProperties}. If the Java interface
     * and/or implementation classes are not available, an exception will be thrown.
     *
     * @return a new DynaBean
     *
     * @exception IllegalAccessException if the underlying class or constructor represented by this DynaClass is
     *                                   inaccessible
     * @exception InstantiationException if this {@code DynaBean} cannot be instantiated. Reasons might include an
     *                                   interface that cannot be mapped to an implementation class, an abstract Java class
     *                                   that cannot be instantiated, or an underlying class that represents a primitive
     *                                   Java type.
     */
    DynaBean newInstance() throws IllegalAccessException, InstantiationException;

}
