// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package u3;

/** The error of a load that brought no ad. */
public class l_2 extends a_2 {
    public l_2(String message) {
        super(message);
    }
}
