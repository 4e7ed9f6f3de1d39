/*
 * Runnable that starts one interstitial load. Only when the loader reports success does it put
 * that loader into the owner's b under the ad unit's placement id.
 */
package app.ads;

import adinfo.AdLoadCallback;
import adinfo.AdUnitInfo;

import adloader.InterstitialAdLoader;

public final class InterstitialLoadTask implements Runnable {
    public final InterstitialAdLoader loader;
    public final UnityScarAdapter owner;
    public final AdUnitInfo adUnit;

    public InterstitialLoadTask(UnityScarAdapter unityScarAdapter, InterstitialAdLoader interstitialAdLoader, AdUnitInfo adUnit) {
        this.owner = unityScarAdapter;
        this.loader = interstitialAdLoader;
        this.adUnit = adUnit;
    }

    @Override
    public final void run() {
        // Only onAdLoaded is overridden, so b changes on a successful load alone.
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public final void onAdLoaded() {
                InterstitialLoadTask task = InterstitialLoadTask.this;
                task.owner.b.put(task.adUnit.placementId, task.loader);
            }
        };
        this.loader.load(callback);
    }
}
