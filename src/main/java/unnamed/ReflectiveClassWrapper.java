/*
 * Base for wrappers that load a class by name and reach its fields, constructors and public
 * methods only through reflection. The class loader is resolved once into a static field shared by
 * all wrappers, and each instance keeps the Class it loaded. Each accessor catches any Throwable
 * and calls DebugAssert.fail; if that returns, the accessor gives null, so callers must treat null
 * as failure. insertInterface and ReflectiveInvocationHandler let plain Java code implement an
 * interface from that loader through a dynamic proxy.
 */
package unnamed;

import com.uc.webview.export.internal.utility.ReflectionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ReflectiveClassWrapper
{
    /**
     * Set by the first constructor that runs and reused by every later one.
     */
    protected static ClassLoader classLoader;
    private String               className;
    protected Class<?>           targetClass;

    public final Class<?> getTargetClass()
    {
        return this.targetClass;
    }

    public ReflectiveClassWrapper(String className)
    {
        // The core class loader is tried first. If it is null, the loader of a helper object
        // created by name is used instead.
        if (classLoader == null && (classLoader = ReflectionUtil.getCoreClassLoader()) == null)
        {
            classLoader = ReflectionUtil.newInstance("com.UCMobile.Apollo.util.CPU").getClass().getClassLoader();
            DebugAssert.assertNotNull(classLoader);
        }
        this.className = className;
        try
        {
            // If loading fails, targetClass stays null and the later accessors assert on it.
            this.targetClass = classLoader.loadClass(className);
        }
        catch (ClassNotFoundException exception)
        {
            DebugAssert.fail(exception.toString());
        }
    }

    final Field getField(String fieldName)
    {
        Field field = null;
        DebugAssert.assertNotNull(this.targetClass);
        try
        {
            // getField finds public fields only, including inherited ones.
            field = this.targetClass.getField(fieldName);
        }
        catch (Throwable throwable)
        {
            DebugAssert.fail("newInstance : " + this.className);
        }
        return field;
    }

    public final Object newInstance(Class<?>[] parameterTypes, Object[] initargs)
    {
        Object instance = null;
        DebugAssert.assertNotNull(this.targetClass);
        try
        {
            instance = this.targetClass.getConstructor(parameterTypes).newInstance(initargs);
        }
        catch (Throwable throwable)
        {
            DebugAssert.fail("newInstance : " + this.className);
        }
        return instance;
    }

    public final Object invokeMethod(Object target, String methodName)
    {
        return invokeMethod(target, methodName, null, null);
    }

    public final Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args)
    {
        Object result = null;
        DebugAssert.assertNotNull(this.targetClass);
        try
        {
            // getMethod finds public methods only. Null parameterTypes and args select a
            // no-argument method, which the two-argument overload relies on.
            result = this.targetClass.getMethod(methodName, parameterTypes).invoke(target, args);
        }
        catch (Throwable th)
        {
            DebugAssert.fail("invork : " + methodName);
        }
        return result;
    }

    /**
     * Wraps the handler in a dynamic proxy for the named interface and passes it to target's setter
     * setterName.
     */
    public static void insertInterface(Object target, String setterName, ReflectiveInvocationHandler reflectiveInvocationHandler)
    {
        DebugAssert.assertNotNull(target);
        String interfaceName = reflectiveInvocationHandler.interfaceName;
        try
        {
            // The interface comes from the shared loader, and the proxy is defined in that
            // interface's own loader so that it matches the setter's parameter type.
            Class<?> interfaceCls = classLoader.loadClass(interfaceName);
            Object handler = Proxy.newProxyInstance(interfaceCls.getClassLoader(), new Class[]
            {
                interfaceCls
            }, reflectiveInvocationHandler);
            if (handler != null)
                target.getClass().getMethod(setterName, interfaceCls).invoke(target, handler);
        }
        catch (Throwable th)
        {
            DebugAssert.fail("insertInterface : " + setterName);
        }
    }

    public abstract class ReflectiveInvocationHandler implements InvocationHandler
    {
        /**
         * Returned for every proxied call that createResult does not answer.
         */
        Object placeholder = new Object();
        private String methodName;
        String interfaceName;

        public ReflectiveInvocationHandler(String interfaceName, String methodName)
        {
            this.methodName = methodName;
            this.interfaceName = interfaceName;
        }

        public Object createResult(Object[] args)
        {
            return this.placeholder;
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args)
        {
            DebugAssert.assertNotEmpty(this.methodName);
            try
            {
                if (method != null)
                {
                    String name = method.getName();
                    if (name.equals(this.methodName))
                        return createResult(args);
                }
            }
            catch (Throwable th)
            {
            }
            return this.placeholder;
        }
    }
}
