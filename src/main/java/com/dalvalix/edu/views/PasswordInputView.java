/*
 * Inflates a password field with an eye icon beside it; each tap on the icon flips passwordVisible
 * and switches both the icon and the field between masked and plain text. Every constructor
 * funnels into initView, so the inflation and the tap listener are set up however the view is
 * created. Callers reach the field itself through getPasswordEditText.
 */
package com.dalvalix.edu.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvalix.edu.R;

public class PasswordInputView extends RelativeLayout {
    /**
     * Starts false, so the first tap shows the text; the initial icon and masking come from the
     * layout, not from this flag.
     */
    private boolean passwordVisible = false;
    private ImageView toggleIcon;
    private EditText passwordEditText;

    public PasswordInputView(Context context) {
        super(context);
        initView(context);
    }

    public EditText getPasswordEditText() {
        return passwordEditText;
    }

    private void initView(final Context context) {
        // Attaching to this RelativeLayout puts the layout's views inside it, which is why
        // findViewById on this view finds the icon and the field.
        LayoutInflater.from(context).inflate(R.layout.password_input_view, this, true);
        // 初始化视图
        toggleIcon = findViewById(R.id.password_toggle_icon);
        passwordEditText = findViewById(R.id.edit_password);

        // 设置点击事件
        toggleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换密码可见性状态
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // 如果是可见状态，切换为可见逻辑
                    toggleIcon.setBackgroundResource(R.drawable.ic_visible);
                    // Swaps out the masking method so the typed characters are displayed.
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 如果是不可见状态，切换为不可见逻辑
                    toggleIcon.setBackgroundResource(R.drawable.ic_invisible);
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
