/*
 * Lists plain strings, one text row per item, keeping a ViewHolder in each row's tag so a recycled
 * row only has its text replaced.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvalix.edu.R;

public class PositionsAdapter extends ItemListAdapter<String>{

    public PositionsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the view lookup happen only for rows that are not recycled.
        if(convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.position_list_item, null);
            holder = new ViewHolder();
            holder.nameTextView = itemView.findViewById(R.id.tvName);

            convertView = itemView;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTextView.setText(items.get(position));

        return convertView;
    }

    private class ViewHolder{
        TextView nameTextView;
    }
}
