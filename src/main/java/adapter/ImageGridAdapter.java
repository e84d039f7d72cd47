/*
 * Lays out an ArrayList of EditableImage in item_grid_drag cells and passes edit and delete taps
 * on to an ImageActionListener. The list is held as given and getImages hands it back, so the
 * caller and this adapter share one list. moveItem reorders that list in place for a drag.
 * onCreateViewHolder forces every cell to cellSize by cellSize before any binding.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import listener.ImageActionListener;
import model.EditableImage;

/**
 * The chosen images as square cells of cellSize, numbered from 1, each with an edit and a delete
 * button. Images are read from their files on every bind, so an edited file shows at once.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.CellHolder> {
    private final Context context;
    private final ArrayList<EditableImage> images;
    private final int cellSize;
    /**
     * Not set by the constructor: setActionListener must be called before any edit or delete
     * button is tapped, or the tap reaches a null listener.
     */
    private ImageActionListener<EditableImage> actionListener;

    public ImageGridAdapter(Context context, ArrayList<EditableImage> images, int cellSize) {
        this.context = context;
        this.images = images;
        this.cellSize = cellSize;
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView position;
        private final View delete;
        private final View edit;

        CellHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_img);
            position = view.findViewById(R.id.posImage);
            delete = view.findViewById(R.id.imgeDelDrop);
            edit = view.findViewById(R.id.imageEdit);
        }
    }

    public void setActionListener(ImageActionListener<EditableImage> actionListener) {
        this.actionListener = actionListener;
    }

    public ArrayList<EditableImage> getImages() {
        return images;
    }

    /** Moves one image from one place to another; the others shift up or down. */
    public void moveItem(int from, int to) {
        // Removing first shifts the later items down one place: for [A, B, C, D], moveItem(0, 2)
        // gives [B, C, D], then [B, C, A, D].
        images.add(to, images.remove(from));
        // Reports only the move, so the RecyclerView animates the cell to its new place without
        // rebinding it.
        notifyItemMoved(from, to);
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_drag, parent, false);
        // The inflated layout's own size is replaced by the square cell size the caller gave.
        view.getLayoutParams().width = cellSize;
        view.getLayoutParams().height = cellSize;
        return new CellHolder(view);
    }

    @Override
    public void onBindViewHolder(final CellHolder holder, int position) {
        Glide.with(context).load(images.get(position).getPath()).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.image);
        holder.position.setText(String.valueOf(position + 1));
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is looked up by the holder's position at tap time, so after a move the
                // button acts on the image now in that cell.
                actionListener.onEdit(v, images.get(holder.getAdapterPosition()));
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onRemove(images.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
