/*
 * Resolves an abstract type to one shared instance of its implementation class. The implementation
 * is found by appending "Impl" to the type's simple name, then built through its no-argument
 * constructor by reflection. Results are cached per requested type in a synchronized map, so each
 * type is built once and later calls return the same object. The one-argument overload requires a
 * non-null result, while the two-argument one may return and cache null when construction fails.
 */
package com.elletor.quickforce.privacymodule;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Keep
public class ImplUtil {
    /**
     * Keyed by the requested abstract type, not by the implementation class; a null value records
     * a failed lookup made with allowNull.
     */
    private static final Map<Class, Object> sMap = Collections.synchronizedMap(new HashMap<>());

    public static <T> T getInstance(Class<T> sClass) {
        return (T) getInstance(sClass, false);
    }

    @SuppressWarnings("unchecked")
    public static <T> Object getInstance(Class<T> sClass, boolean allowNull) {
        // Fast path without the per-class lock. A cached null counts as a hit only when allowNull
        // is true, so a strict call after a failed lenient one tries loading again.
        if (sMap.containsKey(sClass) && (allowNull || sMap.get(sClass) != null)) {
            return sMap.get(sClass);
        }

        // Locks on the Class object, so two threads asking for the same type build it only once
        // while different types load in parallel; the check is repeated because another thread may
        // have filled the entry while this one waited.
        synchronized (sClass) {
            if (sMap.containsKey(sClass) && (allowNull || sMap.get(sClass) != null)) {
                return sMap.get(sClass);
            }
            String className = sClass.getName();
            String simpleClassName = sClass.getSimpleName();
            Exception exception = null;
            Object result = null;
            try {
                // The name is derived by suffixing the simple name, e.g.
                // com.elletor.quickforce.privacymodule.PrivacyManager becomes
                // com.elletor.quickforce.privacymodule.PrivacyManagerImpl.
                Class clazz = ImplUtil.class.getClassLoader().loadClass(className.replace(simpleClassName, simpleClassName + "Impl"));
                Constructor constructor = clazz.getDeclaredConstructor();
                // Lets the constructor run even when it or its class is not public, as
                // PrivacyManagerImpl is package-private.
                constructor.setAccessible(true);
                result = constructor.newInstance();
            } catch (ClassNotFoundException e) {
                exception = e;
            } catch (IllegalAccessException e) {
                exception = e;
            } catch (InstantiationException e) {
                exception = e;
            } catch (NoSuchMethodException e) {
                exception = e;
            } catch (InvocationTargetException e) {
                exception = e;
            }

            // Failures are only logged here; allowNull below decides whether the caller sees them.
            if (exception != null) {
                exception.printStackTrace();
            }

            if (result == null && !allowNull) {
                // The reflection failure, if any, is attached as the cause.
                throw new RuntimeException(simpleClassName + "Impl获取失败", exception);
            }

            // With allowNull a failed lookup caches null, so later calls that allow null return
            // null without trying again.
            synchronized (sMap) {
                sMap.put(sClass, result);
            }

            return result;
        }
    }
}
