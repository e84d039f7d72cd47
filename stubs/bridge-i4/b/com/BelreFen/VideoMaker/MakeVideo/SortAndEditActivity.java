// BUILD BRIDGE for branch issue4 only (drop this folder and its pom source line once issue 6 brings the
// real SortAndEditActivity into the build): VideoMakerActivity reads SortAndEditActivity.DURATION_EXTRA_KEY,
// and the real screen can't compile before issue 6's mends. Same value as the first commit's field.
package com.BelreFen.VideoMaker.MakeVideo;

public class SortAndEditActivity extends android.app.Activity {
    public static String DURATION_EXTRA_KEY = "SENT_DURATION";
}
