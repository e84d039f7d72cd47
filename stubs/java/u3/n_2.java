// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package u3;

import android.content.Context;

/** SDK start-up. */
public class n_2 {
    public interface a_3 {
        void a(Object status);
    }

    public static void a(Context context) {}

    public static void b(Context context, a_3 listener) {
        listener.a(null);
    }
}
