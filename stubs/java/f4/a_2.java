// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package f4;

import android.app.Activity;
import android.content.Context;

import u3.f_2;
import u3.k_2;
import u3.l_2;

/** An interstitial; none ever loads. */
public abstract class a_2 {
    public static void a(Context context, String adUnitId, f_2 request, b_2 callback) {
        callback.a(new l_2("No fill."));
    }

    public abstract void b(k_2 callback);

    public abstract void d(Activity activity);
}
