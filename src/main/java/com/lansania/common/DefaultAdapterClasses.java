package com.lansania.common;

/**
 * Each network's adapter configuration class.
 */
public enum DefaultAdapterClasses {
    MTG_ADAPTER_CONFIGURATION("com.mopub.mobileads.MintegralAdapterConfiguration"),
    KS_ADAPTER_CONFIGURATION("com.mopub.mobileads.KsAdapterConfiguration"),
    GDT_ADAPTER_CONFIGURATION("com.mopub.mobileads.GDTAdapterConfiguration"),
    BYTECODE_ADAPTER_CONFIGURATION("com.mopub.mobileads.ChuanshanjiaAdapterConfiguration");

    public final String mClassName;

    DefaultAdapterClasses(String className) {
        mClassName = className;
    }

    /**
     * The name under which an event is reported: the given name as it is.
     */
    public static String RHub(String name) {
        return name;
    }
}
