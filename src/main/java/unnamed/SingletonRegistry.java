/*
 * Creates and caches one instance per class via its no-argument constructor, so the first
 * getInstance call for a class builds it and later calls return that object.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class SingletonRegistry {

	private static Map<String, Object> instances = new HashMap<String, Object>();

    /**
     * 获得由指定类Class支持的受管对象。
     */
	public synchronized static <T> T getInstance(Class<T> clazz) {
		// The key joins hashCode and simple name, e.g. 12345 and "DbCacheStore" give
		// "12345DbCacheStore".
		Object instance = instances.get(clazz.hashCode() + clazz.getSimpleName());
        if (instance == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                // Allows private no-arg constructors such as DbCacheStore's.
                constructor.setAccessible(true);
                instance = constructor.newInstance();
                instances.put(clazz.hashCode() + clazz.getSimpleName(), instance);
            } catch (InstantiationException e) {
                Logger.error(e);
            } catch (IllegalAccessException e) {
                Logger.error(e);
            } catch (IllegalArgumentException e) {
                Logger.error(e);
            } catch (NoSuchMethodException e) {
                Logger.error(e);
            } catch (InvocationTargetException e) {
                Logger.error(e);
            }
        }
        // Returns null when construction failed; nothing was cached, so the next call tries to
        // build it again.
        return (T) instance;
	}
}
