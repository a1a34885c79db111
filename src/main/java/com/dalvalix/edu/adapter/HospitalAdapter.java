/*
 * Binds the base adapter's HospitalModel items into item_hospital rows and reuses recycled rows.
 * Each bind writes the name and address texts.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.HospitalModel;

/**
 * List adapter for hospitals: name and address.
 */
public class HospitalAdapter extends ItemListAdapter<HospitalModel> {
    public HospitalAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list offers none to recycle. attachToRoot is false
            // because the list attaches the row itself.
            convertView = inflater.inflate(R.layout.item_hospital, parent, false);
        }
        // There is no view holder, so both text views are looked up again on every bind.
        HospitalModel model = items.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.tvAddress)).setText(model.getAddress());
        return convertView;
    }
}
