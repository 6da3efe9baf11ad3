package com.mopub.splashads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lansania.splashads.CustomEventSplash;

import java.util.Map;

/**
 * Stand-in for the "mtg" ad network's splash ad. It makes a plain view instead of fetching a
 * creative: loaded, or failed when the config has no "codeid"; show when the view is attached;
 * clicked then dismissed when it is tapped.
 */
public class MintegralSplash extends CustomEventSplash {
    public static final int ERROR_NO_CODE_ID = 1001;

    @Override
    protected void loadSplash(Context context, Map<String, String> localExtras,
                              final CustomEventSplashListener listener) {
        String codeId = localExtras.get("codeid");
        if (codeId == null) {
            listener.onSplashFailed(ERROR_NO_CODE_ID, "codeid missing");
            return;
        }
        TextView view = new TextView(context);
        view.setText("Splash ad " + codeId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0, 90, 160));
        view.setGravity(Gravity.CENTER);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onSplashShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSplashClicked();
                listener.onSplashDismissed();
            }
        });
        listener.onSplashLoaded(view);
    }
}
