// Stand-in for Android-PickerView (not served): the listener told of the submitted options.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** options1 is the selected index; this one-wheel picker always gives 0 for the other two. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
