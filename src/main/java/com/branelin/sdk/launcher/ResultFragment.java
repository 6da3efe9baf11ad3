package com.branelin.sdk.launcher;

import android.app.Fragment;
import android.content.Intent;
import android.util.SparseArray;

/**
 * The headless fragment that ActivityLauncher adds: it starts each intent for a result under a
 * request code of its own and hands that result to the callback kept under that code, once.
 */
public class ResultFragment extends Fragment {
    private final SparseArray<ActivityLauncher.ResultCallback> callbacks = new SparseArray<>();
    private int nextRequestCode = 1;

    public static ResultFragment create() {
        return new ResultFragment();
    }

    public void startForResult(Intent intent, ActivityLauncher.ResultCallback callback) {
        int requestCode = nextRequestCode++;
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.ResultCallback callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }
}
