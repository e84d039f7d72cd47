// Branch issue7 only: stand in for the screens that issues 3 and 6 bring into the build, so that the
// screens that start them compile here (a file of another name, since the build's exclude list
// names theirs). Dropped, with its line in pom.xml, when those issues are merged.
package com.BelreFen.VideoMaker.MakeVideo;

import app.video.BaseVideoActivity;

class PreviewVideoActivity extends BaseVideoActivity {
}

class PickImageActivity extends BaseVideoActivity {
}
