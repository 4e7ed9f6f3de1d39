/*
 * Ad adapter that handles rewarded and interstitial requests the same way. It looks up the
 * ScarAdHolder stored under the ad unit's placement id, builds the matching loader with it, and
 * hands a load task to j3_2.J. A loader reaches b only after its task's load succeeds.
 */
package app.ads;

import android.content.Context;

import com.onesignal.j3_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import adcache.AdapterMap;

import adinfo.AdUnitInfo;

import adloader.InterstitialAdLoader;
import adloader.RewardedAdLoader;

import scarads.ScarAdHolder;
import scarads.ScarAdapter;

import java.util.Map;

public final class UnityScarAdapter extends h_2 {
    public final AdapterMap adapterCache;

    public UnityScarAdapter(com.unity3d.scar.adapter.common.c_2 scarAdapter) {
        super(scarAdapter);
        this.adapterCache = new AdapterMap(1);

        // Passing adapterCache here means the ScarAdapter in a and the lookups below share one
        // store.
        this.a = new ScarAdapter(this.adapterCache);
    }

    @Override
    public final void a(Context context, AdUnitInfo adUnit, ScarRewardedAdHandler scarRewardedAdHandler) {
        String placementId = adUnit.placementId;
        // Map.get returns null for a placement with no stored holder, and that null is passed to
        // the loader as is.
        ScarAdHolder scarAdHolder = (ScarAdHolder) ((Map) this.adapterCache.store).get(placementId);
        com.unity3d.scar.adapter.common.c_2 scarAdapter = this.d;
        RewardedAdLoader loader = new RewardedAdLoader(context, scarAdHolder, adUnit, scarAdapter, scarRewardedAdHandler);
        j3_2.J(new RewardedLoadTask(this, loader, adUnit));
    }

    @Override
    public final void b(Context context, AdUnitInfo adUnit, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        String placementId = adUnit.placementId;
        ScarAdHolder scarAdHolder = (ScarAdHolder) ((Map) this.adapterCache.store).get(placementId);
        com.unity3d.scar.adapter.common.c_2 scarAdapter = this.d;
        InterstitialAdLoader loader = new InterstitialAdLoader(context, scarAdHolder, adUnit, scarAdapter, scarInterstitialAdHandler);
        j3_2.J(new InterstitialLoadTask(this, loader, adUnit));
    }
}
