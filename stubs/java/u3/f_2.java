// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package u3;

/** An ad request. */
public class f_2 {
    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }

    /** Every request ends the same way here. */
    static l_2 noFill() {
        return new l_2("No fill.");
    }
}
