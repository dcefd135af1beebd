/*
 * Null-tolerant class lookup, plus an identity comparison that is true only for the exact same
 * Class object, never for a subclass.
 */
package com.bradavik.recins.util;

public class ClassUtil {

    /** null 的类为 null */
    public static Class getClassOf(Object object) {
        return object == null ? null : object.getClass();
    }

    public static boolean isSameClass(Class clazz, Class other) {
        return clazz == other;
    }
}
