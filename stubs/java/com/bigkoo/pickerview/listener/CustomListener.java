// Stand-in for Android-PickerView (not served): hook that wires a custom top-bar layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Called once on build with the view inflated from the custom layout. */
    void customLayout(View v);
}
