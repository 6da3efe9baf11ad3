package com.lansania.common;

import android.content.Context;

import java.util.Map;

/**
 * A network's adapter configuration: it starts the network's SDK before an ad is loaded through
 * it. DefaultAdapterClasses names the classes that implement it; each needs a no-argument
 * constructor.
 */
public interface AdapterConfiguration {
    void initializeNetwork(Context context, Map<String, String> configuration,
                           OnNetworkInitializationFinishedListener listener);
}
