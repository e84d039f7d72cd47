/*
 * Binds a list of VideoItem entries to item_video cells in a RecyclerView. Glide loads each item's
 * path into the thumbnail, and TimeFormatter writes its duration. The list is kept by reference,
 * so a caller that changes it must notify the adapter itself.
 */
package video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.VideoMaker.MakeVideo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.sticker.TimeFormatter;

/** The exported videos as grid cells: a frame of each video with its duration. */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<VideoItem> videos;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView add the view itself, while the parent still
        // supplies layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        // Glide.with(context) ties the load to that context; calling into on a reused view
        // replaces the earlier load for that ImageView.
        Glide.with(context).load(video.getPath()).centerCrop().into(holder.thumbnail);
        // The duration is in milliseconds, as stored on VideoItem.
        holder.duration.setText(TimeFormatter.formatMinutesSeconds(video.getDuration()));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView duration;

        ViewHolder(View itemView) {
            // Views are looked up once per holder, not on every bind.
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
