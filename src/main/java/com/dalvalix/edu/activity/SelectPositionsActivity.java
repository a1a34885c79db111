/*
 * Shows a list of position names loaded from the server and returns the chosen one through the
 * event bus. Pull-to-refresh is turned off, so the list loads once, when the views are set up. An
 * empty view appears while the adapter has no items. Tapping a row posts a SelectPositionEvent
 * carrying that string and closes the screen.
 */
package com.dalvalix.edu.activity;

import com.dalvalix.edu.config.ApiUrls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.PositionsAdapter;
import com.dalvalix.edu.event.SelectPositionEvent;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectPositionsActivity extends BaseActivity {

    private PullToRefreshListView positionList;
    private PositionsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_positions;
    }

    @Override
    protected void initViews() {
        positionList = findViewById(R.id.listView);
        headView.getTitleTextView().setText(R.string.text_select_positions);
        positionList.setMode(PullToRefreshBase.Mode.DISABLED);
        positionList.setEmptyView(getLayoutInflater().inflate(R.layout.layout_empty, null));
        adapter = new PositionsAdapter(this);
        positionList.setAdapter(adapter);
        positionList.setOnItemClickListener((parent, view, position, id) -> {
            // The code treats list position 1 as the adapter's first item, so it subtracts one
            // before indexing. Tapping the second adapter row gives position 2, which becomes
            // index 1.
            position -= 1;
            EventBus.getDefault().post(new SelectPositionEvent(adapter.getItems().get(position)));
            // The event is posted before the screen finishes, so subscribers get the choice while
            // this activity is still open.
            finish();
        });
        loadPositions();
    }

    private void loadPositions() {
        // No query parameters are sent, and the items arrive as plain strings. On failure the list
        // stays as it was and the server's error message is shown.
        ApiClient.getFormList(SelectPositionsActivity.this, ApiUrls.POSITIONS,
                null, new ListCallback<String>() {
                    @Override
                    public void onSuccess(String msg, List<String> list) {
                        adapter.setItems(list);
                    }

                    @Override
                    public void onFailure(HeadModel head) {
                        ToastUtils.show(head.getErrMsg());
                    }
                });
    }

}
