package com.lansania.mobileads;

/**
 * An error reported by a network, kept as its text (e.g. "code---message").
 */
public class LansaNiaErrorCode {
    private final String mText;

    private LansaNiaErrorCode(String text) {
        mText = text;
    }

    public static LansaNiaErrorCode valueOf(String text) {
        return new LansaNiaErrorCode(text);
    }

    @Override
    public String toString() {
        return mText;
    }
}
