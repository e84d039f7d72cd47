package listener;

import android.view.View;

/** Told when a cell's edit or delete button is tapped. */
public interface ImageActionListener<T> {
    /**
     * view is the tapped button; item is its cell's item.
     */
    void onEdit(View view, T item);

    void onRemove(T item);
}
