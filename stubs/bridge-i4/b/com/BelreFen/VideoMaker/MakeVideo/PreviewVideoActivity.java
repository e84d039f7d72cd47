// BUILD BRIDGE for branch issue4 only (drop this folder and its pom source line once issue 3 brings the
// real PreviewVideoActivity into the build): VideoMakerActivity opens it when a save ends.
package com.BelreFen.VideoMaker.MakeVideo;

public class PreviewVideoActivity extends android.app.Activity {
}
