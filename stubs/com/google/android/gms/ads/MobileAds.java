// Stand-in for Google's ads SDK (an ad service, not rebuilt here): there is no ad server.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * There is nothing to set up without an ad server.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
