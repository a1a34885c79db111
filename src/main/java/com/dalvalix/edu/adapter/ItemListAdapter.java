/*
 * Base for list adapters that keep an in-memory list of T and leave view creation to subclasses.
 * The list starts empty. addItems appends to it and setItems swaps it out, and each of these calls
 * notifyDataSetChanged so attached views redraw. currentIndex is a position that subclasses can
 * read while binding.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.dalvalix.edu.R;
import com.dalvalix.edu.views.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected int currentIndex;
    /**
     * Glide options shared by every subclass: center crop, corners rounded with radius 5, and a
     * placeholder image shown while loading.
     */
    protected RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new RoundedCornersTransformation(5)).placeholder(R.drawable.ic_user_placeholder);

    public ItemListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public void addItems(List<T> items) {
        // Null or empty input returns before notifying, so no redraw happens.
        if (items == null || items.size() == 0)
            return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        // Stores the caller's list itself rather than copying it; null is accepted, and getCount
        // then reports 0.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when the list is empty; otherwise i must be a valid index.
        return getCount() == 0 ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable across list changes.
        return i;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // Notifies so that rows depending on the current index are bound again.
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }
}
