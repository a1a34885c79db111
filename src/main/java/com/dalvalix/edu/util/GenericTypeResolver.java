/*
 * Walks from the object's own class up through its superclasses to the first generic supertype and
 * returns one of its type arguments as a Class, or Object.class when none is found.
 */
package com.dalvalix.edu.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type argument an anonymous class gives its generic interface or superclass, so a
 * reply can be parsed into it. A raw type argument (such as Map) gives its raw class.
 */
public class GenericTypeResolver {

    public static Class<?> getInterfaceTypeArgument(Object object, int index) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            // Only the first parameterized interface of a class counts, whichever interface it is;
            // index picks its argument, and an index past the end throws
            // ArrayIndexOutOfBoundsException.
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType) {
                    return toClass(((ParameterizedType) type).getActualTypeArguments()[index]);
                }
            }
        }
        return Object.class;
    }

    public static Class<?> getSuperclassTypeArgument(Object object, int index) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return toClass(((ParameterizedType) type).getActualTypeArguments()[index]);
            }
        }
        return Object.class;
    }

    private static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Type variables, wildcards and generic arrays all give Object.class.
        return Object.class;
    }
}
