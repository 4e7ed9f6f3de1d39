/*
 * Runnable that starts one rewarded load. Only after the loader calls onAdLoaded is the loader put
 * into the owner's b, keyed by the ad unit's placement id.
 */
package app.ads;

import adinfo.AdLoadCallback;
import adinfo.AdUnitInfo;

import adloader.RewardedAdLoader;

public final class RewardedLoadTask implements Runnable {
    public final AdUnitInfo adUnit;
    public final UnityScarAdapter owner;
    public final RewardedAdLoader loader;

    public RewardedLoadTask(UnityScarAdapter unityScarAdapter, RewardedAdLoader rewardedAdLoader, AdUnitInfo adUnit) {
        this.owner = unityScarAdapter;
        this.loader = rewardedAdLoader;
        this.adUnit = adUnit;
    }

    @Override
    public final void run() {
        // A load that never reports success leaves b unchanged.
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public final void onAdLoaded() {
                RewardedLoadTask task = RewardedLoadTask.this;
                task.owner.b.put(task.adUnit.placementId, task.loader);
            }
        };
        this.loader.load(callback);
    }
}
