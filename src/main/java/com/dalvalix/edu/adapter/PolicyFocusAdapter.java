/*
 * Fills a grid with article titles, one ArticleModel per cell, keeping each cell's ViewHolder in
 * its tag for reuse.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.ArticleModel;

public class PolicyFocusAdapter extends ItemListAdapter<ArticleModel> {

    public PolicyFocusAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when no recycled view is offered; otherwise its cached holder is
        // reused and only the title is reset.
        if(convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.policy_focus_grid_item, null);
            holder = new ViewHolder();
            holder.nameTextView = itemView.findViewById(R.id.tvName);

            convertView = itemView;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ArticleModel model = items.get(position);
        holder.nameTextView.setText(model.getTitle());
        return convertView;
    }

    private class ViewHolder{
        TextView nameTextView;
    }
}
