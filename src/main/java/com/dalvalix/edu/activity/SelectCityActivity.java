/*
 * Lets the user pick a province and then a city from two side-by-side lists. loadProvinces fetches
 * the provinces, selects the first one and loads its cities. Tapping a province reloads the city
 * list for it. Tapping a city opens InputUnitActivity when userType is 2, and SelectUnitActivity
 * otherwise. The screen finishes when an InputUnitEvent or SelectHospitalEvent arrives, so it
 * closes once a unit is entered or a hospital is picked further on.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.view.View;

import com.dalvalix.edu.config.ApiUrls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvalix.edu.adapter.CityAdapter;
import com.dalvalix.edu.adapter.ProvinceAdapter;
import com.dalvalix.edu.event.InputUnitEvent;
import com.dalvalix.edu.event.SelectHospitalEvent;
import com.dalvalix.edu.model.CityModel;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectCityActivity extends BaseActivity {

    private PullToRefreshListView provinceListView;
    private PullToRefreshListView cityListView;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * This holds the first province after loading, then whichever province was tapped last. It is
     * sent as PROVINCE to SelectUnitActivity.
     */
    private CityModel selectedProvince;

    /**
     * Comes from USER_TYPE and defaults to 1. The value 2 changes the city target and the top
     * section shown.
     */
    private int userType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_select;
    }

    private void loadProvinces(){
        ApiClient.getFormList(this, ApiUrls.PROVINCE_LIST, null, new ListCallback<CityModel>() {
            @Override
            public void onSuccess(String message, List<CityModel> result) {
                // A null or empty province list leaves both adapters unchanged and loads no
                // cities.
                if(result!=null && result.size()>0){
                    provinceAdapter.setItems(result);
                    provinceAdapter.setCurrentIndex(0);
                    selectedProvince = result.get(0);
                    // The numeric id becomes a string because the city request takes string form
                    // parameters.
                    loadCities(selectedProvince.getId()+"");
                }
            }

            @Override
            public void onFailure(HeadModel head) {
                ToastUtils.show(head.getErrMsg());
            }
        });
    }

    @Override
    protected void initViews() {
        Intent intent=getIntent();
        userType = intent.getIntExtra("USER_TYPE",1);
        provinceListView = findViewById(R.id.list_view);
        cityListView = findViewById(R.id.second_list_view);
        provinceListView.setMode(PullToRefreshBase.Mode.DISABLED);
        cityListView.setMode(PullToRefreshBase.Mode.DISABLED);

        headView.getTitleTextView().setText(R.string.title_hospital);
        provinceAdapter = new ProvinceAdapter(this);
        provinceListView.setAdapter(provinceAdapter);
        provinceListView.setOnItemClickListener((parent, view, position, id) -> {
            // Subtracting 1 skips the list's header row, so position 1 is the first province.
            provinceAdapter.setCurrentIndex(position-1);
            // This province is what SelectUnitActivity receives as PROVINCE; its cities are loaded.
            selectedProvince = provinceAdapter.getItems().get(position-1);
            loadCities(selectedProvince.getId()+"");
        });

        cityAdapter = new CityAdapter(this);
        cityListView.setAdapter(cityAdapter);
        // The city is also offset by the header. The type-2 path sends only CITY, while the other
        // path also sends the selected province.
        cityListView.setOnItemClickListener((parent, view, position, id) -> {
            CityModel city = cityAdapter.getItems().get(position-1);
            Intent intent1 = new Intent();
            if(userType==2){
                intent1.setClass(this, InputUnitActivity.class);
                intent1.putExtra("CITY",city);
            }else{
                intent1.setClass(this, SelectUnitActivity.class);
                intent1.putExtra("PROVINCE",selectedProvince);
                intent1.putExtra("CITY",city);
            }
            startActivity(intent1);
        });
        // For userType 2 the tips area is hidden and the content area is shown.
        if(userType==2){
            findViewById(R.id.top_tips).setVisibility(View.GONE);
            findViewById(R.id.content).setVisibility(View.VISIBLE);
        }
        loadProvinces();
        // The search button opens the hospital search. A pick there also finishes this screen
        // through selectHospitalEvent.
        findViewById(R.id.search).setOnClickListener(v -> {
            startActivity(new Intent(SelectCityActivity.this,SearchHospitalActivity.class));
        });
        findViewById(R.id.cancel).setOnClickListener(v -> {
            finish();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void inputUnitEvent(InputUnitEvent event) {
        finish();
    }

    /**
     * This handler runs at priority 2, so SearchHospitalActivity's priority-4 handler receives the
     * same event first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, priority = 2)
    public void selectHospitalEvent(SelectHospitalEvent event) {
        finish();
    }

    /**
     * The parent form parameter is the province id. A null or empty result leaves the previous
     * province's cities on screen.
     */
    private void loadCities(String parentId){
        Map<String, String> map = new HashMap<String,String>(10);
        map.put("parent", parentId);
        ApiClient.getFormList(this, ApiUrls.CITY_LIST, map, new ListCallback<CityModel>() {
            @Override
            public void onSuccess(String message, List<CityModel> result) {
                if(result !=null && result.size()!=0){
                    cityAdapter.setItems(result);
                }
            }

            @Override
            public void onFailure(HeadModel head) {
                ToastUtils.show(head.getErrMsg());
            }
        });
    }
}
