/*
 * Shows a list of ImageAlbum values as cells and reports a tapped album to the
 * AlbumSelectListener. setItems swaps in a new list and redraws every row. onCreateViewHolder
 * inflates item_album cells, and AlbumHolder looks up their three views once per cell.
 * onBindViewHolder fills those views from the album at the row's position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.VideoMaker.MakeVideo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import listener.AlbumSelectListener;
import model.ImageAlbum;

/** The album grid: each folder's newest image, its name and how many images it holds. */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    private final Context context;
    private final AlbumSelectListener listener;
    /**
     * Starts empty, so getItemCount is 0 until the first setItems; after that the caller's list
     * itself is held, not a copy.
     */
    private List<ImageAlbum> albums = new ArrayList<>();

    public AlbumAdapter(Context context, AlbumSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView name;
        private final TextView count;

        AlbumHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.album_cover);
            name = view.findViewById(R.id.album_name);
            count = view.findViewById(R.id.album_count);
        }
    }

    public void setItems(List<ImageAlbum> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(final AlbumHolder holder, int position) {
        final ImageAlbum album = albums.get(position);
        // The cover is the album's first image, so every album shown must hold at least one; an
        // empty one makes get(0) throw.
        Glide.with(context).load(album.getImages().get(0).getPath()).centerCrop().into(holder.cover);
        holder.name.setText(album.getName());
        holder.count.setText(String.valueOf(album.getImages().size()));
        // The listener captures this album, and a recycled row gets a new listener on every bind,
        // so a tap reports the album the row shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlbumSelected(album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
