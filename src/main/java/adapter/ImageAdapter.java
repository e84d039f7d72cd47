/*
 * Shows an album's images in item_image cells and badges each with how often it has been picked,
 * while PickImageActivity keeps the strip of picks. select and deselect change the selected list
 * and redraw only the affected cell. onBindViewHolder recounts that cell's picks by id from the
 * list, so the badge follows the list. Taps are only passed on to the ItemClickListener, with the
 * row's position.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.VideoMaker.MakeVideo.PickImageActivity;
import com.BelreFen.VideoMaker.MakeVideo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;
import model.EditableImage;

/**
 * An album's images. A tap goes to the listener; a selected image (it may be picked more than
 * once) shows how many times it is in the picker's strip, where select puts a copy of it.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    private final PickImageActivity activity;
    private final ItemClickListener listener;
    private List<EditableImage> images;
    /**
     * Holds one entry per pick, so the same image can appear several times; entries are matched by
     * id, not by object.
     */
    private final List<EditableImage> selected = new ArrayList<>();

    public ImageAdapter(PickImageActivity activity, List<EditableImage> images, ItemClickListener listener) {
        this.activity = activity;
        this.images = images;
        this.listener = listener;
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView count;

        ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_thumb);
            count = view.findViewById(R.id.image_count);
        }
    }

    public void setItems(List<EditableImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public EditableImage getItem(int position) {
        return images.get(position);
    }

    public void select(EditableImage image) {
        selected.add(image);
        // Only this image's own cell is redrawn, to update its badge.
        notifyItemChanged(images.indexOf(image));
        // The activity gets a new object with the same id and path, not the instance held in this
        // grid.
        activity.addSelectedImage(new EditableImage(image.getId(), image.getPath()));
    }

    /** Takes back one pick of the image with the same id. */
    public void deselect(EditableImage image) {
        // Removes only the first entry with a matching id: an image picked three times shows 2
        // after one deselect, and an id never picked changes nothing.
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getId() == image.getId()) {
                notifyItemChanged(images.indexOf(selected.remove(i)));
                return;
            }
        }
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public List<EditableImage> getSelectedItems() {
        // The live list, not a copy: changes made through it are not redrawn until the next
        // notify.
        return selected;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        EditableImage image = images.get(position);
        Glide.with(activity).load(image.getPath()).centerCrop().into(holder.image);
        // Counts the entries in selected that have this image's id; a count of 0 hides the badge.
        int picks = 0;
        for (EditableImage item : selected) {
            if (item.getId() == image.getId()) picks++;
        }
        holder.count.setVisibility(picks > 0 ? View.VISIBLE : View.GONE);
        holder.count.setText(String.valueOf(picks));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the position is current even if rows have moved since this
                // bind.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
