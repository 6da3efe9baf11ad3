package com.branelin.core;

/**
 * The SDK module and part of it that an event comes from, e.g. ("sdk", "sdkinit").
 */
public class BranelinSDKModuleInfo {
    public final String module;
    public final String subModule;

    public BranelinSDKModuleInfo(String module, String subModule) {
        this.module = module;
        this.subModule = subModule;
    }
}
