// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package u3;

import android.content.Context;

/** A banner size. */
public class g_2 {
    public static g_2 a(Context context, int widthDp) {
        return new g_2();
    }
}
