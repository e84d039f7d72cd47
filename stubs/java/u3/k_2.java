// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package u3;

/** Callbacks of a full-screen ad: dismissed, failed to show, shown. */
public abstract class k_2 {
    public void b() {}

    public void c(a_2 adError) {}

    public void e() {}
}
