/*
 * Lists hospitals for a province and city passed in by the caller. The PROVINCE and CITY extras
 * must both be present, because their names are read at once to build the region label. Hospitals
 * are requested by city id. Tapping one posts a SelectHospitalEvent; the screen then closes
 * through its own subscriber rather than in the click handler. A search button opens
 * SearchHospitalActivity.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.HospitalAdapter;
import com.dalvalix.edu.event.SelectHospitalEvent;
import com.dalvalix.edu.model.CityModel;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.HospitalModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectUnitActivity extends BaseActivity {

    private TextView regionText;
    private PullToRefreshListView hospitalList;
    private HospitalAdapter hospitalAdapter;
    private CityModel province;
    private CityModel city;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_unit;
    }

    @Override
    protected void initViews() {
        province = (CityModel) getIntent().getSerializableExtra("PROVINCE");
        city = (CityModel) getIntent().getSerializableExtra("CITY");
        regionText = findViewById(R.id.regionText);
        hospitalList = findViewById(R.id.listView);
        headView.getTitleTextView().setText(R.string.text_select_unit);
        // Throws if either extra is missing, since getName is called on both without a null check.
        regionText.setText(province.getName() + " > " + city.getName());
        hospitalList.setMode(PullToRefreshBase.Mode.DISABLED);
        hospitalAdapter = new HospitalAdapter(this);
        hospitalList.setEmptyView(LayoutInflater.from(this)
                .inflate(R.layout.layout_empty, null));
        hospitalList.setAdapter(hospitalAdapter);
        hospitalList.setOnItemClickListener((parent, view, position, id) -> {
            // Converts the list position to an adapter index by subtracting one; the item at
            // position 1 is the first hospital.
            position -= 1;
            // The screen does not finish here; it closes when the posted event reaches
            // selectHospitalEvent below.
            EventBus.getDefault().post(new SelectHospitalEvent(hospitalAdapter.getItems().get(position)));
        });
        findViewById(R.id.searchButton).setOnClickListener(v ->
                startActivity(new Intent(SelectUnitActivity.this, SearchHospitalActivity.class)));
        findViewById(R.id.cancelButton).setOnClickListener(v -> finish());
        loadHospitals();
    }

    private void loadHospitals() {
        Map<String, String> data = new HashMap<>(10);
        // Only the city id is sent, under the key levelTwoCityId; the province is used just for
        // the label.
        data.put("levelTwoCityId", city.getId() + "");
        ApiClient.getFormList(SelectUnitActivity.this, ApiUrls.HOSPITALS, data, new ListCallback<HospitalModel>() {
            @Override
            public void onSuccess(String msg, List<HospitalModel> list) {
                hospitalAdapter.setItems(list);
            }

            @Override
            public void onFailure(HeadModel head) {
                ToastUtils.show(head.getErrMsg());
            }
        });
    }

    /**
     * Finishes on every SelectHospitalEvent it receives, whichever screen posted it, so a hospital
     * chosen from the search screen also closes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, priority = 3)
    public void selectHospitalEvent(SelectHospitalEvent ev) {
        finish();
    }

}
