/*
 * Creates CustomEventSplash objects from a class name by reflection, through the class's
 * no-argument constructor.
 */
package com.lansania.splashads;

import com.lansania.common.util.Reflection;

import java.lang.reflect.InvocationTargetException;

public class CustomEventSplashFactory {
    private static CustomEventSplashFactory instance = new CustomEventSplashFactory();

    @Deprecated
    public static void setInstance(final CustomEventSplashFactory customEventSplashFactory) {
        instance = customEventSplashFactory;
    }

    /**
     * Each call builds a new instance. A class that can't be found, built or cast to
     * CustomEventSplash raises one of the declared exceptions, and loadSplash catches and logs
     * them.
     */
    public static CustomEventSplash create(String className)
            throws ClassNotFoundException, NoSuchMethodException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        return Reflection.instantiateClassWithEmptyConstructor(className, CustomEventSplash.class);
    }
}
