/*
 * Invokes methods chosen by name and by the runtime types of the arguments. Both entry points go
 * through invoke, which walks from the given class up through its superclasses. It scans declared
 * methods, so private and inherited ones are found, and calls the first whose name, static-ness
 * and parameters fit. Every failure ends as null.
 */
package com.miui.hybrid.accessory.utils.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls methods by name. Each call returns null when the class or a matching method is missing or
 * the call throws, so callers can fall back on null.
 */
public class JavaCalls {

    public static Object callStaticMethod(String className, String methodName, Object... args) {
        try {
            return invoke(Class.forName(className), null, methodName, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object callMethod(Object target, String methodName, Object... args) {
        try {
            // A null target makes getClass throw, and the catch turns that into null.
            return invoke(target.getClass(), target, methodName, args);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object invoke(Class<?> clazz, Object target, String methodName, Object[] args)
            throws Exception {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Static methods match only a null target and instance methods only a non-null
                // one. Among fitting overloads of the same arity, the first one getDeclaredMethods
                // lists wins.
                if (method.getName().equals(methodName)
                        && Modifier.isStatic(method.getModifiers()) == (target == null)
                        && accepts(method.getParameterTypes(), args)) {
                    // Lifts the access check so that private and other non-public methods can be
                    // invoked.
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
        }
        return null;
    }

    // Boxed arguments match primitive parameters; null matches any object parameter.
    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? box(types[i]) : types[i];
            // A null argument is rejected only for a primitive parameter. Otherwise the value must
            // be an instance of the parameter type, boxed if primitive, so an Integer fits int but
            // not long.
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == float.class) return Float.class;
        if (primitive == double.class) return Double.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        // char is the only primitive left once the other seven are checked, since void never
        // appears as a parameter type.
        return Character.class;
    }
}
