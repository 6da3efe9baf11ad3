/*
 * Maps a network key to the name of its splash class, through an enum that holds one class name
 * per network.
 */
package com.lansania.splashads;

public class SplashClassNames {
    enum SplashNetwork {
        toutiao("com.mopub.splashads.ChuanshanjiaSplash"),
        mtg("com.mopub.splashads.MintegralSplash"),
        ks("com.mopub.splashads.KsSplash"),
        gdt("com.mopub.splashads.GDTSplash");

        public final String mClassName;

        SplashNetwork(String className) {
            mClassName = className;
        }
    }

    /**
     * Matches the key against the four networks. Any other key returns the string "Null" rather
     * than a null reference. A null argument makes the switch throw.
     */
    public String getSplashName(String name){
        switch (name){
            case "toutiao":
                return SplashNetwork.toutiao.mClassName;
            case "mtg":
                return SplashNetwork.mtg.mClassName;
            case "ks":
                return SplashNetwork.ks.mClassName;
            case "gdt":
                return SplashNetwork.gdt.mClassName;
            default:
                return "Null";
        }
    }
}
