package com.lansania.nativeads;

/**
 * Why a native ad did not load.
 */
public enum NativeErrorCode {
    /** The ad unit has no config. */
    EMPTY_AD_RESPONSE,
    /** The config names no BaseNativeAd that can be made. */
    NATIVE_ADAPTER_NOT_FOUND,
    /** The network refused the request. */
    NETWORK_INVALID_REQUEST
}
