/*
 * Renders catalogue types as list rows, each showing its name. The row whose position equals
 * ItemListAdapter's currentIndex gets the tag bar, bold text and the selected colors. Every style
 * touched here is set in both branches, because a recycled row may arrive styled for the other
 * state.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.CourseCatalogue;

/**
 * 课程目录类型适配器
 *
 */
public class CourseCatalogueTypeAdapter extends ItemListAdapter<CourseCatalogue> {

    public CourseCatalogueTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_catalogue_type, null);
            viewHolder.tagView = convertView.findViewById(R.id.tagView);
            viewHolder.nameTextView = convertView.findViewById(R.id.nameTextView);
            viewHolder.tagImageView = convertView.findViewById(R.id.tagImageView);
            convertView.setTag(viewHolder);
        } else {
            // The holder stored in the tag when the view was first inflated lets a recycled row
            // skip the findViewById lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CourseCatalogue item = items.get(position);

        viewHolder.nameTextView.setText(item.getName());

        // For example, with currentIndex 2 only position 2 is highlighted; a currentIndex that
        // matches no position leaves every row plain.
        if (currentIndex == position) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.textColorSelected));
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSelected));
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
            viewHolder.nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        // The tag icon is hidden on every row whatever the selection. INVISIBLE keeps its space,
        // so the row text does not shift.
        viewHolder.tagImageView.setVisibility(View.INVISIBLE);

        return convertView;
    }

    private class ViewHolder {

        /**
         * 标记视图
         */
        View tagView;

        /**
         * 名称
         */
        TextView nameTextView;

        /**
         * tag图标
         */
        ImageView tagImageView;
    }
}
