// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package u3;

/** Video options of a native ad. */
public class u_2 {
    public static class a_2 {
        public a_2 b(boolean startMuted) {
            return this;
        }

        public u_2 a() {
            return new u_2();
        }
    }
}
