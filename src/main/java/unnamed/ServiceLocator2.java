package unnamed;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * One shared instance per class (DAOs, caches), created on first use through the class's no-argument
 * constructor, private ones included.
 */
public final class ServiceLocator2 {

    private static final HashMap<Class<?>, Object> sInstances = new HashMap<Class<?>, Object>();

    private ServiceLocator2() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getInstance(Class<T> clazz) {
        Object instance = sInstances.get(clazz);
        if (instance == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + clazz.getName(), e);
            }
            sInstances.put(clazz, instance);
        }
        return (T) instance;
    }
}
