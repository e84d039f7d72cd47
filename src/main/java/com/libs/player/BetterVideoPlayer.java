/*
 * Stacks three children: the video surface, an image stretched over the whole player, and captions
 * centred at the bottom. setSource replaces any earlier MediaPlayer and prepares the new one
 * asynchronously. prepared gates every call that needs a ready player, and startWhenPrepared
 * remembers a start asked for before then. The surface callbacks attach and detach the display as
 * the surface comes and goes, because the player may be created before or after the surface is
 * valid. The player is freed only by release or by the next setSource.
 */
package com.libs.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.libs.player.captions.CaptionsView;

import java.io.IOException;

/**
 * Plays one video through MediaPlayer on a surface, with captions and an optional image (a frame or
 * an effect) drawn over the video.
 */
public class BetterVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private final ImageView borderView;
    private final CaptionsView captionsView;
    private MediaPlayer player;
    private boolean autoPlay;
    private boolean prepared;
    private boolean startWhenPrepared;

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        borderView = new ImageView(context);
        borderView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        captionsView = new CaptionsView(context, null);
        addView(captionsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Loads the video; it starts once prepared when auto-play is on or start was called. */
    public void setSource(Uri source) {
        // Releasing first frees the old player and clears both flags, so a start still pending for
        // the old video does not carry over.
        release();
        player = new MediaPlayer();
        captionsView.setPlayer(player);
        // If the surface is already valid it is attached now; otherwise surfaceCreated attaches it
        // when it appears.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            player.setDisplay(surfaceView.getHolder());
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (autoPlay || startWhenPrepared) mp.start();
        });
        // When playback ends the video goes back to its first frame, so the next start plays it
        // from the beginning.
        player.setOnCompletionListener(mp -> mp.seekTo(0));
        try {
            player.setDataSource(getContext(), source);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("BetterVideoPlayer", "can't play " + source + ": " + e);
        }
    }

    public void start() {
        if (player == null) return;
        // Before preparation finishes, the request is stored, and the prepared listener honours
        // it.
        if (prepared) player.start();
        else startWhenPrepared = true;
    }

    public void resume() {
        start();
    }

    public void pause() {
        // Clearing the flag cancels a start that is still waiting for preparation.
        startWhenPrepared = false;
        if (prepared && player.isPlaying()) player.pause();
    }

    public boolean isPlaying() {
        // prepared is true only while a player is set, so checking it first also covers a null
        // player.
        return prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        if (prepared) player.seekTo(position);
    }

    /** Stops and forgets the current video. */
    public void reset() {
        prepared = false;
        startWhenPrepared = false;
        // After reset the player has no data source; setSource does not reuse it but releases it
        // and builds a new one.
        if (player != null) player.reset();
    }

    public void release() {
        prepared = false;
        startWhenPrepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Draws the image over the video. */
    public void setBorder(Bitmap border) {
        borderView.setImageBitmap(border);
    }

    /** Draws the drawable over the video; 0 clears it. */
    public void setBorder(int drawableId) {
        if (drawableId == 0) borderView.setImageDrawable(null);
        else borderView.setImageResource(drawableId);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the surface as it goes away; surfaceCreated attaches the new one.
        if (player != null) player.setDisplay(null);
    }
}
