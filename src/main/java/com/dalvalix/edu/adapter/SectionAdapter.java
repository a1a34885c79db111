/*
 * Binds the names of the base adapter's DepartmentModel.Department items into item_section rows,
 * reusing recycled rows the same way the hospital list does.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.DepartmentModel;

/**
 * List adapter for the sections of a department.
 */
public class SectionAdapter extends ItemListAdapter<DepartmentModel.Department> {
    public SectionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_section, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvName)).setText(items.get(position).getName());
        return convertView;
    }
}
