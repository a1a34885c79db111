/*
 * Binds each CityModel's name into an item_city row for a list. The context and items come from
 * ItemListAdapter. A row is inflated only when no recycled view is offered, and the holder kept in
 * the view's tag lets reused rows skip findViewById.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.CityModel;

/**
 * 城市适配器
 *
 */
public class CityAdapter extends ItemListAdapter<CityModel> {

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
            viewHolder = new ViewHolder();
            viewHolder.cityTextView = convertView.findViewById(R.id.cityTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CityModel item = items.get(position);

        viewHolder.cityTextView.setText(item.getName());
        return convertView;
    }

    private class ViewHolder {
        TextView cityTextView;
    }
}
