// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package u3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/** A native ad loader; its load fails on the next turn of the main loop. */
public class e_2 {
    private final c_2 listener;

    e_2(c_2 listener) {
        this.listener = listener;
    }

    public void a(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.g(f_2.noFill());
        });
    }

    public static class a_2 {
        private c_2 listener;

        public a_2(Context context, String adUnitId) {}

        public a_2 c(NativeAd.OnNativeAdLoadedListener loadedListener) {
            return this;
        }

        public a_2 g(x3.e_2 options) {
            return this;
        }

        public a_2 e(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(listener);
        }
    }
}
