/*
 * Lists provinces by name from CityModel items and marks the row at currentIndex with a tag view.
 * Each row keeps its ViewHolder in its tag for reuse.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.CityModel;

public class ProvinceAdapter extends ItemListAdapter<CityModel> {
    public ProvinceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.province_list_item, null);
            holder = new ViewHolder();
            holder.provinceTextView = itemView.findViewById(R.id.tvProvince);
            holder.tagView = itemView.findViewById(R.id.viewTag);

            convertView = itemView;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CityModel model = items.get(position);
        holder.provinceTextView.setText(model.getName());
        // Both states are set because rows are recycled. INVISIBLE rather than GONE keeps the
        // tag's space in the row, so selecting a row does not change its layout.
        if(currentIndex == position){
            holder.tagView.setVisibility(View.VISIBLE);
        }else{
            holder.tagView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class ViewHolder{
        TextView provinceTextView;
        View tagView;
    }
}
