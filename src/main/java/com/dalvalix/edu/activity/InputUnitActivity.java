/*
 * Collects a work-unit name for a city passed in the intent and hands it back over EventBus. The
 * confirm button stays disabled while the field is blank. On click the trimmed name must be 3 to
 * 100 characters; an InputUnitEvent with the city id as text and the name is then posted and the
 * screen closes.
 */
package com.dalvalix.edu.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.event.InputUnitEvent;
import com.dalvalix.edu.model.CityModel;
import com.dalvalix.edu.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class InputUnitActivity extends BaseActivity {

    private EditText unitNameEdit;
    private TextView confirmButton;
    /**
     * Read from the CITY extra in initViews; it must be present, since confirming calls
     * city.getId().
     */
    private CityModel city;

    // 单位名称
    private TextWatcher unitNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String name = unitNameEdit.getText().toString().trim();
            confirmButton.setEnabled(!TextUtils.isEmpty(name));
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_unit;
    }

    @Override
    protected void initViews() {
        city = (CityModel) getIntent().getSerializableExtra("CITY");
        unitNameEdit = findViewById(R.id.unit_name_edit);
        headView.getTitleTextView().setText(R.string.title_input_unit);
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setEnabled(false);
        findViewById(R.id.confirm_button).setOnClickListener(view -> {
            String name = unitNameEdit.getText().toString().trim();
            // Limits apply to the trimmed text; for example "  AB " becomes "AB", 2 characters,
            // and is rejected.
            if (name.length() < 3) {
                ToastUtils.show("单位名长度不能少于3个字符");
                return;
            }
            if (name.length() > 100) {
                ToastUtils.show("单位名长度不能超过100个字符");
                return;
            }
            // Subscribers to InputUnitEvent get the city id as a string; the screen then closes
            // without setting a result.
            EventBus.getDefault().post(new InputUnitEvent("" + city.getId(), name));
            finish();
        });
        unitNameEdit.addTextChangedListener(unitNameWatcher);
    }
}
