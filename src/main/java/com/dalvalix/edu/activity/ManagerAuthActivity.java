/*
 * Collects identity details for userType 2 and submits them as an authentication request. The
 * fields are prefilled from the cached profile when it is type 2. Gender comes from a bottom-sheet
 * picker, and the unit and cityId come from an InputUnitEvent after the city screen is opened. A
 * successful submit opens the real-name step, and this screen stays behind it until a
 * FinishAuthProcessEvent closes it.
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
import com.dalvalix.edu.event.InputUnitEvent;
import com.dalvalix.edu.model.HeadModel;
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

public class ManagerAuthActivity extends BaseActivity {
    private EditText nameInput, departmentInput, levelInput;
    private TextView genderText, orgText, tipText;

    /**
     * Sent as levelTwoCityId. It stays unset unless the cached profile or an InputUnitEvent
     * supplies it.
     */
    private String cityId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_auth;
    }

    @Override
    protected void initViews() {

        nameInput = findViewById(R.id.name_input);
        genderText = findViewById(R.id.gender_text);
        orgText = findViewById(R.id.org_text);
        departmentInput = findViewById(R.id.department_input);
        levelInput = findViewById(R.id.level_input);
        tipText = findViewById(R.id.tip_text);

        headView.getTitleTextView().setText(R.string.auth_title);
        tipText.setText(Html.fromHtml("温馨提示：<font color='#F12C2C'>*</font>为必填项"));

        UserInfoModel loadModel = UserInfoCache.getInstance().load();

        // Prefill applies only to a cached type-2 profile. Gender 1 shows the male label and any
        // other value the female one, which matches the 1/2 mapping in submit.
        if (loadModel != null && loadModel.getUserType() == 2) {
            // Concatenating with an empty string turns each value into text for setText.
            nameInput.setText(loadModel.getName() + "");
            genderText.setText(getString(loadModel.getGender() == 1 ? R.string.male : R.string.female));
            orgText.setText(loadModel.getOrgName() + "");
            departmentInput.setText(loadModel.getDepartment() + "");
            levelInput.setText(loadModel.getLevel() + "");
            cityId = loadModel.getLevelTwoCityId();
        }

        findViewById(R.id.layout_select_gender).setOnClickListener(view -> showGenderPicker());

        findViewById(R.id.layout_select_org).setOnClickListener(view -> selectCity());

        findViewById(R.id.confirm_button).setOnClickListener(view -> submit());
    }

    /**
     * Priority 1 makes EventBus deliver this before priority-0 subscribers in the same thread
     * mode. MAIN_ORDERED queues the call on the main thread even when the event is posted there.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN_ORDERED)
    public void finishAuthProcessEvent(FinishAuthProcessEvent event) {
        finish();
    }

    /**
     * Sets cityId, which a cached type-2 user starts with. It is sent as levelTwoCityId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void inputUnitEvent(InputUnitEvent event) {
        cityId = event.getCityId();
        orgText.setText(event.getUnit());
    }

    /**
     * 提交
     */
    private void submit() {
        String name = nameInput.getText().toString().trim();
        String gender = genderText.getText().toString().trim();
        String orgName = orgText.getText().toString().trim();
        String department = departmentInput.getText().toString().trim();
        String level = levelInput.getText().toString().trim();

        // The checks run top to bottom and stop at the first empty field, so each tap shows only
        // one toast.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(gender)) {
            ToastUtils.show("请选择性别");
            return;
        }

        if (TextUtils.isEmpty(orgName)) {
            ToastUtils.show("请选择单位");
            return;
        }

        if (TextUtils.isEmpty(department)) {
            ToastUtils.show("请选择科室");
            return;
        }

        if (TextUtils.isEmpty(level)) {
            ToastUtils.show("请选择职务");
            return;
        }

        LoadingDialogHelper.showLoading(this);
        Map<String, String> params = new HashMap<>(10);
        params.put("name", name);
        params.put("levelTwoCityId",cityId);
        // Gender travels as a code: the exact male label gives "1" and anything else gives "2".
        params.put("gender", gender.equals(getString(R.string.male)) ? "1" : "2");
        params.put("orgName", orgName);
        params.put("department", department);
        params.put("level", level);
        // userType is fixed at 2, the same value passed as USER_TYPE on success.
        params.put("userType", "2");
        ApiClient.request(this, ApiUrls.SUBMIT_AUTH, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String url, String data) {
                // The next step opens on top, and this screen is not finished here.
                Intent intent = new Intent(ManagerAuthActivity.this, RealNameAuthActivity.class);
                intent.putExtra("USER_TYPE", 2);
                startActivity(intent);
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    private void selectCity() {
        Intent intent = new Intent(this, SelectCityActivity.class);
        // Passes USER_TYPE 2 to the city screen. The medical staff form starts the same screen
        // with no extra.
        intent.putExtra("USER_TYPE", 2);
        startActivity(intent);
    }

    private void showGenderPicker() {
        // The array lets the click lambdas change the choice. It starts on male, so confirming
        // without a tap sets the male label, and the confirm handler reads only index 0.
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
        // A tap changes only the pending choice and its highlight. genderText changes only on
        // confirm, and cancel drops the choice.
        dialog.findViewById(R.id.male_button).setOnClickListener(view1 -> {
            selectedMale[0] = true;
            selectedMale[1] = false;
            maleButton.setTextColor(ContextCompat.getColor(ManagerAuthActivity.this, R.color.text_blue));
            femaleButton.setTextColor(ContextCompat.getColor(ManagerAuthActivity.this, R.color.grey_3333));
        });

        dialog.findViewById(R.id.female_button).setOnClickListener(view1 -> {
            selectedMale[0] = false;
            selectedMale[1] = true;
            maleButton.setTextColor(ContextCompat.getColor(ManagerAuthActivity.this, R.color.grey_3333));
            femaleButton.setTextColor(ContextCompat.getColor(ManagerAuthActivity.this, R.color.text_blue));
        });
    }
}
