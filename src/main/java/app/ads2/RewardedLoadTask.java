/*
 * Loads one rewarded ad when run: the loader starts with a callback whose onAdLoaded puts that
 * loader into the adapter's b, keyed by the request's ad unit id.
 */
package app.ads2;

import app.adload.AdLoadCallback;
import app.adload.AdRequest2;
import app.adloader.RewardedLoader;

public final class RewardedLoadTask implements Runnable {

    public final ScarAdapter adapter;
    public final RewardedLoader loader;
    public final AdRequest2 request;

    public RewardedLoadTask(ScarAdapter adapter, RewardedLoader loader, AdRequest2 request) {
        this.adapter = adapter;
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public final void onAdLoaded() {
                // Only onAdLoaded is overridden, so the loader is recorded only after it reports a
                // loaded ad.
                adapter.b.put(request.adUnitId, loader);
            }
        };
        loader.loadAd(callback);
    }
}
