/*
 * Starts rewarded and interstitial ad loads for a request. a() and b() look up the signal for the
 * request's ad unit id in signalStore, build the matching loader with it, and pass a load task to
 * j3_2.J. That task records the loader in b once it loads. The constructor builds an
 * AdSignalProvider over the same signalStore, so the provider and both load methods share one
 * store.
 */
package app.ads2;

import android.content.Context;

import com.onesignal.j3_2;
import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import app.adload.AdRequest2;
import app.adloader.InterstitialLoader;
import app.adloader.RewardedLoader;
import app.adsignal.AdSignal;
import app.adsignal.AdSignalProvider;
import app.adsignal.AdSignalStore;

public final class ScarAdapter extends h_2 {
    public final AdSignalStore signalStore = new AdSignalStore();

    public ScarAdapter(c_2 config) {
        super(config);
        // The provider gets this adapter's own signalStore, the one both load methods read from.
        a = new AdSignalProvider(signalStore);
    }

    @Override
    public final void a(
            Context context, AdRequest2 request, ScarRewardedAdHandler handler) {

        // Signals are keyed by ad unit id, so the lookup uses the same key that the load task
        // later uses in b.
        AdSignal signal = (AdSignal) signalStore.signals.get(request.adUnitId);
        RewardedLoader loader = new RewardedLoader(context, signal, request, d, handler);
        // The load runs inside RewardedLoadTask, which holds this adapter so that it can record
        // the loader in b.
        j3_2.J(new RewardedLoadTask(this, loader, request));
    }

    @Override
    public final void b(
            Context context, AdRequest2 request, ScarInterstitialAdHandler handler) {

        AdSignal signal = (AdSignal) signalStore.signals.get(request.adUnitId);
        InterstitialLoader loader = new InterstitialLoader(context, signal, request, d, handler);
        j3_2.J(new InterstitialLoadTask(this, loader, request));
    }

}
