// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package u3;

/** Listener of one ad view or loader. */
public abstract class c_2 {
    public void A0() {}

    public void e() {}

    public void g(l_2 loadAdError) {}

    public void k() {}

    public void p() {}
}
