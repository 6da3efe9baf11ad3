package com.lansania.common.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class Reflection {
    /**
     * Makes a new instance of className, which must be a subclass of superclass with a no-argument
     * constructor of any access level.
     */
    public static <T> T instantiateClassWithEmptyConstructor(String className, Class<? extends T> superclass)
            throws ClassNotFoundException, NoSuchMethodException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        Constructor<? extends T> constructor = Class.forName(className).asSubclass(superclass).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
