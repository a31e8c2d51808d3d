/*
 * Reads a static int field by name through reflection, private ones included, and returns 0 when
 * the field is missing, not an int or unreadable.
 */
package unnamed;

import java.lang.reflect.Field;

public final class ReflectUtils {
    public static int getStaticIntField(Class<?> clazz, String pattern) {
        int value = 0;
        try {
            Field field = clazz.getDeclaredField(pattern);
            field.setAccessible(true);
            value = field.getInt(clazz);
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }
        return value;
    }
}
