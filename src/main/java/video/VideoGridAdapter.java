/*
 * Feeds VideoItem entries to an AbsListView such as a GridView, inflating item_video cells at a
 * fixed square size. The thumbnail and duration are filled each time a cell is shown. A recycled
 * convertView is reused as it is, so only its content is rebound.
 */
package video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BelreFen.VideoMaker.MakeVideo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.sticker.TimeFormatter;

/** The device's videos as square grid cells of the given size, each with its duration. */
public class VideoGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<VideoItem> videos;
    private final int size;

    public VideoGridAdapter(Context context, ArrayList<VideoItem> videos, int size) {
        this.context = context;
        this.videos = videos;
        this.size = size;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
            // The size is set only on inflation, since recycled views already carry it;
            // AbsListView.LayoutParams suits a list-view parent.
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        VideoItem video = videos.get(position);
        // findViewById runs on every call because no holder is cached; Glide replaces any earlier
        // load on the reused ImageView.
        Glide.with(context).load(video.getPath()).centerCrop().into((ImageView) convertView.findViewById(R.id.iv_thumbnail));
        ((TextView) convertView.findViewById(R.id.tv_duration)).setText(TimeFormatter.formatMinutesSeconds(video.getDuration()));
        return convertView;
    }
}
