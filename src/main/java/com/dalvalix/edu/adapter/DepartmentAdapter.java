/*
 * Renders a list of departments, one name row per DepartmentModel, and marks the row whose
 * position equals currentIndex with a visible tag view, a bold name and the selected background
 * colour. Each row view keeps its ViewHolder in its tag, so recycled rows skip inflation and view
 * lookup.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.DepartmentModel;

public class DepartmentAdapter extends ItemListAdapter<DepartmentModel> {
    public DepartmentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its views looked up; a recycled convertView already
        // carries its ViewHolder in its tag.
        if(convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.department_list_item, null);
            holder = new ViewHolder();
            holder.tagView = itemView.findViewById(R.id.viewTag);
            holder.nameTextView = itemView.findViewById(R.id.tvName);

            convertView = itemView;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        DepartmentModel model = items.get(position);
        holder.nameTextView.setText(model.getName());
        // Both branches set the tag, typeface and background, because a recycled row may still
        // show the other state; a row reused from selected position 2 to draw position 5 would
        // otherwise stay bold and tinted.
        if(currentIndex == position){
            holder.tagView.setVisibility(View.VISIBLE);
            holder.nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.department_bg_select));
        }else{
            holder.tagView.setVisibility(View.GONE);
            holder.nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.department_bg));
        }

        return convertView;
    }

    private class ViewHolder{
        View tagView;
        TextView nameTextView;
    }
}
