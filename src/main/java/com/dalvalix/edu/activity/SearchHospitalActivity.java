/*
 * Lets the user search hospitals by name and pick one from the results. Pressing Send or Enter in
 * the search box hides the keyboard and the empty view, then runs searchHospital. That method
 * queries SEARCH_HOSPITAL and fills the adapter. Tapping a result posts a SelectHospitalEvent
 * carrying that hospital. This activity handles that event by finishing, as does
 * SelectCityActivity.
 */
package com.dalvalix.edu.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalvalix.edu.config.ApiUrls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvalix.edu.adapter.HospitalAdapter;
import com.dalvalix.edu.event.SelectHospitalEvent;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.HospitalModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.LoadingDialogHelper;
import com.dalvalix.edu.util.KeyboardUtils;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHospitalActivity extends BaseActivity {
    private EditText searchEditText;
    private PullToRefreshListView resultListView;
    private HospitalAdapter hospitalAdapter;
    private View emptyView;
    /**
     * This flag is true while a request is in flight and blocks overlapping searches. Both
     * callbacks reset it, and so does the empty-query return.
     */
    private boolean isSearching;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_hospital;
    }

    private void searchHospital(){
        if(isSearching){
            return;
        }
        isSearching = true;
        String name = searchEditText.getText().toString().trim();
        // An empty trimmed query sends no request and leaves the previous results on screen.
        if(TextUtils.isEmpty(name)){
            isSearching = false;
            return;
        }
        LoadingDialogHelper.showLoading(this);
        Map<String, String> map = new HashMap<String,String>(10);
        map.put("name", name);
        ApiClient.getFormList(this, ApiUrls.SEARCH_HOSPITAL, map, new ListCallback<HospitalModel>() {
            @Override
            public void onSuccess(String message, List<HospitalModel> result) {
                isSearching = false;
                // The result is handed to the adapter even when it is null or empty. The empty
                // view is then shown for both cases.
                hospitalAdapter.setItems(result);
                if(result == null || result.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HeadModel head) {
                isSearching = false;
                ToastUtils.show(head.getErrMsg());
            }
        });

    }

    @Override
    protected void initViews() {
        searchEditText = findViewById(R.id.search_edit_text);
        resultListView = findViewById(R.id.search_list_view);
        emptyView = findViewById(R.id.empty_view);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();

        // Pulling is disabled, but the list still adds a header row, which is why the item handler
        // subtracts 1 from position.
        resultListView.setMode(PullToRefreshBase.Mode.DISABLED);

        hospitalAdapter = new HospitalAdapter(this);
        resultListView.setAdapter(hospitalAdapter);
        resultListView.setOnItemClickListener((parent, view, position, id) -> {
            // This posts the tapped hospital, then the subscriber below closes this screen.
            EventBus.getDefault().post(new SelectHospitalEvent(hospitalAdapter.getItems().get(position - 1)));
        });
        findViewById(R.id.cancel).setOnClickListener(v -> {
            finish();
        });

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Either the IME Send action or an Enter key event starts a search. Returning true
            // consumes it.
            if ((actionId == EditorInfo.IME_ACTION_SEND)
                || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                KeyboardUtils.getInstance(SearchHospitalActivity.this).hideKeyboard(v);
                emptyView.setVisibility(View.GONE);
                searchHospital();
                return true;
            }
            return false;
        });
        emptyView.setVisibility(View.GONE);
        // The give-up button inside the empty view only shows the title_unit_code_exp message.
        emptyView.findViewById(R.id.give_up).setOnClickListener(v -> {
            CommonUtil.showMessage(getString(R.string.title_unit_code_exp));
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hiding the keyboard on stop keeps it from staying open over the next screen.
        KeyboardUtils.getInstance(this).hideKeyboard(searchEditText);
    }

    /**
     * Priority 4 is higher than SelectCityActivity's 2, so EventBus delivers the event to this
     * handler first among the two.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, priority = 4)
    public void selectHospitalEvent(SelectHospitalEvent event) {
        finish();
    }
}
