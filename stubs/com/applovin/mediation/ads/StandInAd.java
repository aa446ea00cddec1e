/** Stand-in for the load and show logic of AppLovin MAX's ads (stubs/, see README): answers on the main looper. */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.function.Consumer;

class StandInAd<L extends MaxAdListener> {
    final MaxAd ad;
    private L listener;
    private boolean ready;

    StandInAd(String adUnitId) {
        ad = new MaxAd(adUnitId);
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    /** An empty unit id fails to load; any other becomes ready. */
    public void loadAd() {
        post(l -> {
            if (TextUtils.isEmpty(ad.getAdUnitId())) {
                l.onAdLoadFailed(ad.getAdUnitId(), new MaxError(-1, "Empty ad unit id"));
            } else {
                // Here a non-empty id can never meet no fill or a network failure, as MAX's real
                // loads can.
                ready = true;
                l.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Uses up the ready ad and posts the callbacks in order, or reports that none was ready. */
    @SafeVarargs
    final void show(Consumer<L>... callbacks) {
        if (!ready) {
            post(l -> l.onAdDisplayFailed(ad, new MaxError(-2, "No ad ready to show")));
            return;
        }
        ready = false;
        for (Consumer<L> callback : callbacks) {
            post(callback);
        }
    }

    public void destroy() {
        listener = null;
        ready = false;
    }

    /** Dropped if the ad is destroyed before it runs. */
    private void post(Consumer<L> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                callback.accept(listener);
            }
        });
    }
}
