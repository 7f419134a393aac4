package org.apache.commons.beanutils2;

import java.beans.IntrospectionException;

/**
 * An interface for classes implementing a strategy how to introspect JavaBeans classes for property definitions.
 *
 * <p>
 * An application can plug in an implementation that is responsible for the introspection of JavaBeans classes. This
 * interface defines only a single method. An implementation is passed an {@link IntrospectionContext} object
 * implementations can invoke to query or modify the existing property descriptors.
 * </p>
 * <p>
 * A common use case for introspectors is to refine existing property descriptors, for instance by setting specific
 * property editor implementations.
 * </p>
 *
 */
public interface BeanIntrospector {

    /**
     * Performs the introspection based on the given context object. The passed in context object can be queried for the
     * bean class to introspect and for already existing property definitions. It can be used to add new property
     * descriptors or to remove existing ones. The method can throw an exception; it depends on an implementation how to
     * handle errors during its execution.
     *
     * @param context the context of this introspection operation (never null)
     * @throws IntrospectionException if an error occurs
     */
    void introspect(IntrospectionContext context) throws IntrospectionException;

}
