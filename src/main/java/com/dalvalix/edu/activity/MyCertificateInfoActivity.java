/*
 * Collects a certificate application (name, gender, ID number, province, employer) and posts it to
 * the server as JSON. initViews creates the option lists and both pickers, fills the form from
 * cached user info, and last requests the province list, which fills cityList and only then gives
 * the city picker its data. Each picker writes its choice into a text view, and submitCertificate
 * reads those text views back, so what is shown is what gets sent. A successful submit opens the
 * success screen, which posts a CertificateCommitEvent that finishes this screen on the main
 * thread.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dalvalix.edu.R;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.event.CertificateCommitEvent;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.ProvinceModel;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.KeyboardUtils;
import com.dalvalix.edu.util.LoadingDialogHelper;
import com.dalvalix.edu.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCertificateInfoActivity extends BaseActivity {

    private TextView submitTv,genderTv,cityTv;
    private EditText nameEt,IDCardEt,workEt;
    private RelativeLayout notPassRl;

    /**
     * genderList always holds the two fixed labels; cityList starts empty and is filled only by
     * loadProvinces. A picker's selected index is looked up in these lists.
     */
    private List<String> genderList, cityList;
    private OptionsPickerView genderPicker, cityPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_certificate_info;
    }

    /**
     * Hides the soft keyboard for each of the three text fields so an open picker is not covered;
     * both picker clicks call it before show().
     */
    private void hideKeyboards() {
        KeyboardUtils.getInstance(MyCertificateInfoActivity.this).hideKeyboard(nameEt);
        KeyboardUtils.getInstance(MyCertificateInfoActivity.this).hideKeyboard(IDCardEt);
        KeyboardUtils.getInstance(MyCertificateInfoActivity.this).hideKeyboard(workEt);
    }

    /**
     * Builds the city picker without data; setPicker is called only from loadProvinces once the
     * list has arrived. The select callback maps the first-level index back into cityList.
     */
    private void initCityPicker() {
        OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // Before the provinces arrive, or after they failed, there is nothing to choose.
                if (options1 >= cityList.size()) {
                    return;
                }
                String city = cityList.get(options1);
                cityTv.setText(city);
            }
        });
        // The custom layout brings its own buttons: cancel only dismisses, while submit calls
        // returnData, which fires onOptionsSelect above, and then dismisses. The listeners read
        // the cityPicker field, which is assigned below before any click can happen.
        pvOptions.setLayoutRes(R.layout.picker_view_address, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                final TextView tvTitle = v.findViewById(R.id.tv_title);
                final TextView tvSubmit = v.findViewById(R.id.tv_submit);
                tvTitle.setText("选择城市");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cityPicker.dismiss();
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cityPicker.returnData();
                        cityPicker.dismiss();
                    }
                });
            }
        });
        pvOptions.setContentTextSize(19).setTitleText("选择城市").setItemVisibleCount(3).setLineSpacingMultiplier(3.0f).setDividerColor(0xFFEEEEEE).setSelectOptions(0, 1).setOutSideCancelable(true).setCyclic(false).setOutSideColor(0x80000000);
        cityPicker = pvOptions.build();
    }

    /**
     * Same setup as the city picker, but genderList is already filled, so setPicker runs right
     * away.
     */
    private void initGenderPicker() {
        OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String gender = genderList.get(options1);
                genderTv.setText(gender);
            }
        });
        pvOptions.setLayoutRes(R.layout.picker_view_address, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                final TextView tvTitle = v.findViewById(R.id.tv_title);
                final TextView tvSubmit = v.findViewById(R.id.tv_submit);
                tvTitle.setText("选择性别");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        genderPicker.dismiss();
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        genderPicker.returnData();
                        genderPicker.dismiss();
                    }
                });
            }
        });
        // The first-level option starts at index 0, so the picker opens on the first label.
        pvOptions.setContentTextSize(19).setItemVisibleCount(3).setLineSpacingMultiplier(3.0f).setDividerColor(0xFFEEEEEE).setSelectOptions(0, 1).setOutSideCancelable(true).setCyclic(false).setOutSideColor(0x80000000);
        genderPicker = pvOptions.build();
        genderPicker.setPicker(genderList);
    }

    /**
     * Fields are checked in a fixed order (name, gender, ID number, province, employer). The first
     * empty one shows a toast and returns, so no request is sent.
     */
    private void submitCertificate() {
        String name = nameEt.getText().toString().trim();
        String gender = genderTv.getText().toString().trim();
        String org = workEt.getText().toString().trim();
        String province = cityTv.getText().toString().trim();
        String idCard = IDCardEt.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            ToastUtils.show("请填写姓名");
            return;
        }
        if(TextUtils.isEmpty(gender)){
            ToastUtils.show("请选择性别");
            return;
        }
        if(TextUtils.isEmpty(idCard)){
            ToastUtils.show("请填写身份证号");
            return;
        }
        if(TextUtils.isEmpty(province)){
            ToastUtils.show("请选择省份");
            return;
        }
        if(TextUtils.isEmpty(org)){
            ToastUtils.show("请填写工作单位");
            return;
        }
        LoadingDialogHelper.showLoading(this);
        Map<String,String> params = new HashMap<>(10);
        params.put("name",name);
        // Maps the shown label to a code: text equal to the R.string.boy resource becomes "1", and
        // any other text becomes "2".
        params.put("gender",gender.equals(getString(R.string.boy)) ? "1" : "2");
        params.put("idCardNum",idCard);
        params.put("province",province);
        params.put("orgName",org);
        // checkOpUser is sent as the applicant's own name, and applyStatus is always "1".
        params.put("checkOpUser",name);
        params.put("applyStatus","1");
        // On success this screen stays open underneath; it is closed later by
        // certificateCommitEvent when the success screen posts its event.
        ApiClient.postJson(MyCertificateInfoActivity.this, ApiUrls.APPLY_CERTIFICATE, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String resultCode, String resultData) {
                //跳转到提交成功
                startActivity(new Intent(MyCertificateInfoActivity.this,MyCertificateSuccessActivity.class));
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    /**
     * Appends the names in the order the server returns them. A null or empty list leaves cityList
     * empty and the picker without data, which the bounds check in the select callback allows for.
     * It is called once, from initViews, so the names are not added twice.
     */
    private void loadProvinces() {
        ApiClient.getFormList(this, ApiUrls.PROVINCE_LIST, null, new ListCallback<ProvinceModel>() {
            @Override
            public void onSuccess(String resultCode, List<ProvinceModel> resultList) {
                if(resultList != null && resultList.size() > 0){
                    for(int i=0;i<resultList.size();i++){
                        cityList.add(resultList.get(i).getName());
                    }
                    // setPicker is called only after the loop, so the picker gets the complete
                    // list.
                    cityPicker.setPicker(cityList);
                }
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    /**
     * Closes the form when MyCertificateSuccessActivity posts CertificateCommitEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void certificateCommitEvent(CertificateCommitEvent event){
        finish();
    }

    @Override
    protected void initViews() {
        // Both lists are created before the pickers are built, because initGenderPicker passes
        // genderList to setPicker and the select callbacks index into them.
        cityList = new ArrayList<>();
        genderList = new ArrayList<>(); genderList.add("男"); genderList.add("女");

        headView.getTitleTextView().setText("申领证书");

        genderTv = findViewById(R.id.acmci_tv_gender);
        cityTv = findViewById(R.id.acmci_tv_city);

        nameEt = findViewById(R.id.acmci_et_name);
        IDCardEt = findViewById(R.id.acmci_et_idcard);
        workEt = findViewById(R.id.acmci_et_works);

        notPassRl = findViewById(R.id.acmci_rl_notpass);
        notPassRl.setOnClickListener( view ->
            startActivity(new Intent(MyCertificateInfoActivity.this,MyCertificateNotPassActivity.class))
        );
        // The null checks cover a click before the pickers exist; the pickers are built later in
        // this same method.
        genderTv.setOnClickListener( view -> {
            if(genderPicker == null) return;
            hideKeyboards();
            genderPicker.show();
        });
        cityTv.setOnClickListener( view -> {
            if(cityPicker == null) return;
            hideKeyboards();
            cityPicker.show();
        });
        submitTv = findViewById(R.id.acmci_tv_submit);
        submitTv.setOnClickListener( view -> {
            //提交
            submitCertificate();
        });

        // The city picker must exist before loadProvinces, because its success callback calls
        // cityPicker.setPicker.
        initCityPicker();
        initGenderPicker();

        // Status "2" shows the row that leads to the review reason and changes the button to a
        // resubmit label; any other value, including null, hides the row.
        String status = UserInfoCache.getInstance().load().getApplyStatus();
        if("2".equals(status)){ //未通过
            notPassRl.setVisibility(View.VISIBLE);
            submitTv.setText("重新提交");
        } else {
            notPassRl.setVisibility(View.GONE);
            submitTv.setText("提交");
        }
        UserInfoModel userInfo = UserInfoCache.getInstance().load();
        if(userInfo != null){
            if(!TextUtils.isEmpty(userInfo.getName()))
                nameEt.setText(userInfo.getName()+"");
            // A gender of 1 shows the boy label and any other value shows the girl label, so a
            // cached user always leaves genderTv filled in.
            genderTv.setText(getString((userInfo.getGender()==1? R.string.boy : R.string.girl)));
            if(!TextUtils.isEmpty(userInfo.getProvince()))
                cityTv.setText(userInfo.getProvince()+"");
            if(!TextUtils.isEmpty(userInfo.getOrgName()))
                workEt.setText(userInfo.getOrgName()+"");
        }
        // Loaded last, after the pickers and the prefilled fields are in place.
        loadProvinces();
    }
}
