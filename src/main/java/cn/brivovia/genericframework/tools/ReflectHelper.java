/*
 * Looks up a field or method by name, starting at the instance's runtime class and walking up
 * through its superclasses to Object. Private members of any ancestor are therefore found, and
 * when a name repeats, the most derived declaration wins.
 */
package cn.brivovia.genericframework.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 反射工具：沿类层次向上查找（含非public的）字段和方法，找到后设为可访问。
 */
public final class ReflectHelper {

    private ReflectHelper() {
    }

    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                // getDeclaredField sees only this class's own fields, private ones included;
                // interfaces are never searched.
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // not declared here, try the superclass
            }
        }
        // Reached once the loop passes Object, whose superclass is null; the message names the
        // runtime class, e.g. Field mName not found in class Foo.
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    public static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                // Parameter types must match exactly: int.class and Integer.class differ, and no
                // widening is tried.
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                // not declared here, try the superclass
            }
        }
        // Arrays.asList prints the parameter types as a list, e.g. [class java.lang.String, int].
        throw new NoSuchMethodException("Method " + name + " with parameters " + Arrays.asList(parameterTypes)
                + " not found in " + instance.getClass());
    }
}
