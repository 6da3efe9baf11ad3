package com.mopub.mobileads;

import android.content.Context;

import com.lansania.common.AdapterConfiguration;
import com.lansania.common.OnNetworkInitializationFinishedListener;
import com.lansania.mobileads.LansaNiaErrorCode;

import java.util.Map;

/**
 * Stand-in for the "mtg" ad network's adapter configuration: there is no network SDK to start, so
 * it reports initialization finished at once.
 */
public class MintegralAdapterConfiguration implements AdapterConfiguration {
    @Override
    public void initializeNetwork(Context context, Map<String, String> configuration,
                                  OnNetworkInitializationFinishedListener listener) {
        listener.onNetworkInitializationFinished(MintegralAdapterConfiguration.class,
                LansaNiaErrorCode.valueOf("ADAPTER_INITIALIZATION_SUCCESS"));
    }
}
