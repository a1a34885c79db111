/*
 * Collects details for userType 2's counterpart, userType 1, and submits them as an authentication
 * request that carries a hospital id. The form is prefilled from the cached profile when it is
 * type 1. Hospital, department and level are chosen on separate screens, and three EventBus
 * subscribers update the matching labels, plus selectedHospital for the hospital. Each clickable
 * row and the confirm button route to onClick, which dispatches on the view id.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.dalvalix.edu.R;
import com.dalvalix.edu.event.FinishAuthProcessEvent;
import com.dalvalix.edu.event.SelectHospitalEvent;
import com.dalvalix.edu.event.SelectPositionEvent;
import com.dalvalix.edu.event.SelectSectionEvent;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.HospitalModel;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.LoadingDialogHelper;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.views.BottomDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicalStaffAuthActivity extends BaseActivity {

    private EditText nameInput;
    private TextView genderText, hospitalText, departmentText, levelText, tipText;
    /**
     * Source of hosId in submit. It is set either from the cached profile or by
     * selectHospitalEvent, and each time hospitalText is set with it.
     */
    private HospitalModel selectedHospital;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_staff_auth;
    }

    @Override
    protected void initViews() {

        nameInput = findViewById(R.id.name_input);
        genderText = findViewById(R.id.gender_text);
        hospitalText = findViewById(R.id.org_text);
        departmentText = findViewById(R.id.department_text);
        levelText = findViewById(R.id.level_text);
        tipText = findViewById(R.id.tip_text);

        headView.getTitleTextView().setText(R.string.auth_title);
        tipText.setText(Html.fromHtml("温馨提示：<font color='#F12C2C'>*</font>为必填项"));

        UserInfoModel loadModel = UserInfoCache.getInstance().load();

        // Unlike the manager form, the unit here is a hospital object from the cache, and its name
        // is shown only when that object is present.
        if (loadModel != null && loadModel.getUserType() == 1) {
            nameInput.setText(loadModel.getName() + "");
            genderText.setText(getString(loadModel.getGender() == 1 ? R.string.male : R.string.female));
            selectedHospital = loadModel.getHospital();
            if (selectedHospital != null) {
                hospitalText.setText(selectedHospital.getName() + "");
            }
            departmentText.setText(loadModel.getDepartment() + "");
            levelText.setText(loadModel.getLevel() + "");
        }

        // The activity itself is the listener, so each of these clicks arrives at the onClick
        // override below.
        findViewById(R.id.layout_select_gender).setOnClickListener(this);
        findViewById(R.id.layout_select_org).setOnClickListener(this);
        findViewById(R.id.layout_select_department).setOnClickListener(this);
        findViewById(R.id.layout_select_level).setOnClickListener(this);
        findViewById(R.id.confirm_button).setOnClickListener(this);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN_ORDERED)
    public void finishAuthProcessEvent(FinishAuthProcessEvent event) {
        finish();
    }

    /**
     * Replaces both the stored hospital and its label, so the id submitted matches the last
     * hospital chosen.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN_ORDERED)
    public void selectHospitalEvent(SelectHospitalEvent event) {
        selectedHospital = event.getHospital();
        hospitalText.setText(selectedHospital.getName());
    }

    /**
     * Department and level are kept only as label text with no id stored, and submit sends these
     * strings.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN_ORDERED)
    public void selectSectionEvent(SelectSectionEvent event) {
        departmentText.setText(event.getName());
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN_ORDERED)
    public void selectPositionEvent(SelectPositionEvent event) {
        levelText.setText(event.getName());
    }

    /**
     * 提交
     */
    private void submit() {
        // Values are read from the labels, except the hospital, whose id comes from
        // selectedHospital.
        String name = nameInput.getText().toString().trim();
        String gender = genderText.getText().toString().trim();
        String hospital = hospitalText.getText().toString().trim();
        String department = departmentText.getText().toString().trim();
        String level = levelText.getText().toString().trim();

        // Stops at the first empty field in the order name, gender, hospital, department, level,
        // and shows one toast.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(gender)) {
            ToastUtils.show("请选择性别");
            return;
        }

        if (TextUtils.isEmpty(hospital)) {
            ToastUtils.show("请选择单位");
            return;
        }

        if (TextUtils.isEmpty(department)) {
            ToastUtils.show("请选择科室");
            return;
        }

        if (TextUtils.isEmpty(level)) {
            ToastUtils.show("请选择职称");
            return;
        }

        LoadingDialogHelper.showLoading(this);
        Map<String, String> params = new HashMap<>(10);
        params.put("name", name);
        // Uses the same gender coding as the manager form: the male label gives "1" and anything
        // else gives "2".
        params.put("gender", gender.equals(getString(R.string.male)) ? "1" : "2");
        params.put("hosId", selectedHospital.getId() + "");
        params.put("department", department);
        params.put("level", level);
        // userType 1 matches the prefill condition and the USER_TYPE passed on success.
        params.put("userType", "1");
        ApiClient.request(this, ApiUrls.SUBMIT_AUTH, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String url, String data) {
                // The real-name step opens on top, and this form closes only when a
                // FinishAuthProcessEvent arrives.
                Intent intent = new Intent(MedicalStaffAuthActivity.this, RealNameAuthActivity.class);
                intent.putExtra("USER_TYPE", 1);
                startActivity(intent);
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    private void showGenderPicker() {
        // Starts on male, and confirm reads only index 0, so confirming without a tap picks the
        // male label.
        final Boolean[] selectedMale = {true, false};

        final BottomDialog dialog = new BottomDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_gender_picker, null);
        dialog.setContentView(view);
        dialog.show();

        dialog.findViewById(R.id.cancel_button).setOnClickListener(view1 -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.dialog_confirm_button).setOnClickListener(view1 -> {
            genderText.setText(getString(selectedMale[0] ? R.string.male : R.string.female));
            dialog.dismiss();
        });

        TextView maleButton = dialog.findViewById(R.id.male_button);
        TextView femaleButton = dialog.findViewById(R.id.female_button);
        dialog.findViewById(R.id.male_button).setOnClickListener(view1 -> {
            selectedMale[0] = true;
            selectedMale[1] = false;
            maleButton.setTextColor(ContextCompat.getColor(MedicalStaffAuthActivity.this, R.color.text_blue));
            femaleButton.setTextColor(ContextCompat.getColor(MedicalStaffAuthActivity.this, R.color.grey_3333));
        });

        dialog.findViewById(R.id.female_button).setOnClickListener(view1 -> {
            selectedMale[0] = false;
            selectedMale[1] = true;
            maleButton.setTextColor(ContextCompat.getColor(MedicalStaffAuthActivity.this, R.color.grey_3333));
            femaleButton.setTextColor(ContextCompat.getColor(MedicalStaffAuthActivity.this, R.color.text_blue));
        });
    }


    @Override
    public void onClick(View view) {
        // The base handler runs first for every click, then the switch picks the action. Ids that
        // are not listed do nothing more here.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.confirm_button:
                submit();
                break;

            case R.id.layout_select_gender:
                showGenderPicker();
                break;

            // Opens the city screen with no USER_TYPE extra. This form's hospital changes only
            // through selectHospitalEvent.
            case R.id.layout_select_org:
                startActivity(new Intent(this, SelectCityActivity.class));
                break;

            case R.id.layout_select_department:
                startActivity(new Intent(this, SelectSectionActivity.class));
                break;

            case R.id.layout_select_level:
                startActivity(new Intent(this, SelectPositionsActivity.class));
                break;
        }
    }
}
