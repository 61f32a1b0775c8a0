/* Stand-in for Google Mobile Ads, an ad service not rebuilt here: see MobileAds. */
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

/** No ad network adapters stand behind the stand-in. */
public class InitializationStatus {
    public Map<String, Object> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
