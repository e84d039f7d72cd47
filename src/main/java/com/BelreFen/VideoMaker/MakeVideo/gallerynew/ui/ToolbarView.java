/*
 * Inflates the toolbar layout into itself, wires its back and action buttons to two optional
 * listeners, and ties the action button's visibility to whether an action listener is set.
 * Listeners are read when a click happens, so setting one after construction takes effect without
 * rewiring, and a null listener makes the click do nothing. refresh runs in the constructor and
 * after setListener, while showNavigation and hideNextButton change visibility directly.
 */
package com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.BelreFen.VideoMaker.MakeVideo.R;

/**
 * A screen's top bar: the back button, the title and one action (next or save), shown only while
 * a listener for it is set.
 */
public class ToolbarView extends FrameLayout {
    public interface ToolbarBackListener {
        void onToolbarBack();
    }

    public interface ToolbarListener {
        void onToolbarNext();
    }

    private final View backButton;
    private final TextView titleView;
    private final TextView actionButton;
    private ToolbarBackListener backListener;
    private ToolbarListener listener;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below search that inflated tree.
        LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true);
        backButton = findViewById(R.id.toolbar_back);
        titleView = findViewById(R.id.toolbar_title);
        actionButton = findViewById(R.id.toolbar_action);
        backButton.setOnClickListener(v -> {
            if (backListener != null) backListener.onToolbarBack();
        });
        actionButton.setOnClickListener(v -> {
            if (listener != null) listener.onToolbarNext();
        });
        // No action listener is set yet, so the action button starts hidden.
        refresh();
    }

    /**
     * Returns this so setters can be chained; unlike setListener it does not call refresh, since
     * the back button's visibility does not depend on its listener.
     */
    public ToolbarView setBackListener(ToolbarBackListener backListener) {
        this.backListener = backListener;
        return this;
    }

    public ToolbarView setListener(ToolbarListener listener) {
        this.listener = listener;
        refresh();
        return this;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setActionText(String text) {
        actionButton.setText(text);
    }

    public void showNavigation() {
        backButton.setVisibility(VISIBLE);
    }

    /**
     * Hides the action even while a listener is set; a later setListener or refresh shows it again
     * whenever a listener is present.
     */
    public void hideNextButton() {
        actionButton.setVisibility(GONE);
    }

    /** Shows the action only while something listens to it. */
    public void refresh() {
        actionButton.setVisibility(listener != null ? VISIBLE : GONE);
    }
}
