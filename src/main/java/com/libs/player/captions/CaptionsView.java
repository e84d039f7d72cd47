/*
 * Text view that shows timed captions for a MediaPlayer. While attached, it polls the player's
 * position, looks up the caption active at that moment and renders it as HTML. The player comes
 * from setPlayer and may be set at any time. Captions are kept in a map ordered by start time.
 */
package com.libs.player.captions;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class CaptionsView extends AppCompatTextView implements Runnable {

    public interface CaptionsViewLoadListener {}

    public static final Companion Companion = new Companion();

    private MediaPlayer player;
    /**
     * Keyed by start time in milliseconds, the same unit as MediaPlayer positions.
     */
    private TreeMap<Long, CaptionEntry> captions;

    public static final class CaptionEntry {
        private long endTime;
        private String text;

        public final String getText() {
            return text;
        }

        public final long getEndTime() {
            return endTime;
        }
    }

    // Returns the text of the last started caption that has not ended at the given position, or an empty string.
    private final String findCaptionAt(final long position) {
        String result = "";
        TreeMap<Long, CaptionEntry> captions = this.captions;
        if (captions != null) {
            Iterator<Map.Entry<Long, CaptionEntry>> iterator = captions.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<Long, CaptionEntry> next = iterator.next();
                long startTime = next.getKey();
                CaptionEntry entry = next.getValue();
                // Entries are sorted by start, so the scan stops at the first caption not yet
                // started, and later-starting matches override earlier ones. With 1000→end 3000
                // "A" and 2000→end 2500 "B", position 2200 yields B, 2600 yields A and 500 yields
                // an empty string.
                if (position < startTime) {
                    break;
                }
                if (position < entry.getEndTime()) {
                    result = entry.getText();
                }
            }
        }
        return result;
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Polling starts 300 ms after attach and then repeats from run every 50 ms until detach
        // removes the pending callback.
        postDelayed(this, 300);
        setShadowLayer(6, 6, 6, Color.BLACK);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }

    @Override
    public void run() {
        final MediaPlayer player = this.player;
        if (player != null) {
            int position = player.getCurrentPosition();
            // Uses the mode-flag overload from API level N onward and the older single-argument
            // form below it.
            CharSequence html = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?Html.fromHtml(findCaptionAt(position), Html.FROM_HTML_MODE_LEGACY):Html.fromHtml(findCaptionAt(position));
            setText(html);
        }
        // Reposts even while no player is set, so captions start appearing as soon as setPlayer is
        // called.
        postDelayed(this, 50);
    }

    public final void setCaptionsViewLoadListener(@Nullable CaptionsViewLoadListener listener) {
    }

    public CaptionsView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        // Passes the platform text view style as the default attribute, so this view is styled
        // like an ordinary text view.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CaptionsView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setPlayer(final MediaPlayer player) {
        this.player = player;
    }

    public static final class Companion {
        private Companion() {}
    }
}
