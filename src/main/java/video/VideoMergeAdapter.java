package video;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/** The strip of videos chosen for the merge, in the order they were picked. */
public class VideoMergeAdapter extends VideoAdapter {
    public VideoMergeAdapter(Context context, ArrayList<VideoItem> videos) {
        super(context, videos);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's measured height, so the strip must already be laid out; before layout
        // getHeight() is 0 and cells get no size.
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Square cells as tall as the strip.
        holder.itemView.getLayoutParams().width = parent.getHeight();
        holder.itemView.getLayoutParams().height = parent.getHeight();
        return holder;
    }
}
