/*
 * Shows the string passed under the "content" argument in a single text view.
 */
package com.dalvalix.edu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvalix.edu.R;

public class TabContentFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_content, null);
        TextView text = view.findViewById(R.id.text);
        // Throws if the fragment was created without arguments, since getArguments then returns
        // null.
        text.setText(getArguments().getString("content"));
        return view;
    }
}
