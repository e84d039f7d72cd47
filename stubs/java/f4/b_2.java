// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package f4;

import u3.l_2;

/** Load callback of an interstitial. */
public abstract class b_2 {
    public void b(a_2 interstitialAd) {}

    public void a(l_2 loadAdError) {}
}
