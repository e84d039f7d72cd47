// Stand-in for the ads SDK (not served here): no ad ever fills, so every load reports a failure
// and every show path hands straight on.
package com.google.android.gms.ads;

/** An ad error: its message. */
public class AdError {
    /**
     * Only a message, unlike the SDK's error, which also has a code, domain and cause.
     */
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
