// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package x3;

import u3.u_2;

/** Native ad options. */
public class e_2 {
    public static class a_2 {
        public a_2 h(u_2 videoOptions) {
            return this;
        }

        public e_2 a() {
            return new e_2();
        }
    }
}
