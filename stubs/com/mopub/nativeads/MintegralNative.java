package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansania.nativeads.BaseNativeAd;
import com.lansania.nativeads.NativeErrorCode;

import java.util.Map;

/**
 * Stand-in for the "mtg" ad network's native ad. It makes a plain view from the config instead of
 * fetching a creative: loaded, or failed when the config has no "codeid"; impression when the view
 * is attached, click when it is tapped, close from its "Close" button.
 */
public class MintegralNative extends BaseNativeAd {
    private View mAdView;

    @Override
    protected void loadNativeAd(Context context, Map<String, String> extras, NativeAdLoadListener listener) {
        String codeId = extras.get("codeid");
        if (codeId == null) {
            listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_REQUEST);
            return;
        }
        LinearLayout adView = new LinearLayout(context);
        adView.setBackgroundColor(Color.rgb(240, 240, 240));
        TextView title = new TextView(context);
        title.setText("Native ad " + codeId);
        title.setTextColor(Color.BLACK);
        adView.addView(title);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAdClosed(mAdView);
            }
        });
        adView.addView(close);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyAdClicked(v);
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                notifyAdImpressed(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        mAdView = adView;
        listener.onNativeAdLoaded();
    }

    @Override
    public View getNativeAdView() {
        return mAdView;
    }
}
