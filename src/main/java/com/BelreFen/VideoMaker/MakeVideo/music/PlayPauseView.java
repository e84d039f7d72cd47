package com.BelreFen.VideoMaker.MakeVideo.music;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The player's play/pause button: shows pause while playing and play while paused.
 */
public class PlayPauseView extends AppCompatImageView {
    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts out showing play until setPlayingState is called.
        setPausedState();
    }

    public void setPlayingState() {
        setImageResource(android.R.drawable.ic_media_pause);
    }

    public void setPausedState() {
        setImageResource(android.R.drawable.ic_media_play);
    }
}
