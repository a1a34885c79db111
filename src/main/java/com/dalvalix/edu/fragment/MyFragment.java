/*
 * Profile tab: shows the current user's avatar, name, department, level, organisation, real-name
 * auth status, study days and hours, ranking percentage and a short top-ranking strip, and links
 * to related screens. afterViewCreated fetches the profile, and both the refresh-user event and a
 * tab event for index 3 run it again. The reply is stored in profile, drawn by updateTopRanking
 * and bindUserInfo, and its user is then saved to UserInfoCache. The click handlers read that
 * cache to choose between the login screen and their target.
 */
package com.dalvalix.edu.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.stream.core.StreamCollectors;
import common.stream.core.StreamWrapper;
import com.dalvalix.edu.config.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.AboutUsActivity;
import com.dalvalix.edu.activity.MobileLoginActivity;
import com.dalvalix.edu.activity.MyCertificateActivity;
import com.dalvalix.edu.activity.MyCertificateInfoActivity;
import com.dalvalix.edu.activity.MyCourseActivity;
import com.dalvalix.edu.activity.RealNameAuthActivity;
import com.dalvalix.edu.activity.SettingActivity;
import com.dalvalix.edu.activity.StudyRankActivity;
import com.dalvalix.edu.adapter.StudyTopRankingAdapter;
import com.dalvalix.edu.event.RefreshUserInfoEvent;
import com.dalvalix.edu.event.TabLoadDataEvent;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.HospitalModel;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.model.UserProfileModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {

    private ImageView avatarView;

    private TextView nameView;

    private TextView levelView;

    private TextView departmentView;

    private TextView orgView;

    /**
     * 实名认证状态 1:未提交  2:待认证  3:认证通过  4:认证失败
     */
    private TextView authStatusView;

    /**
     * Shown or hidden on each certificate tap, depending on the cached apply status.
     */
    private TextView certificateHintView;

    private TextView studyDaysView;

    private TextView studyHoursView;

    private TextView rankingView;

    private RecyclerView topRankingView;

    private StudyTopRankingAdapter topRankingAdapter;

    /**
     * Last profile reply, null until loadUserProfile succeeds; updateTopRanking and bindUserInfo
     * both read it.
     */
    private UserProfileModel profile;

    @Override
    protected void initViews() {
        avatarView = rootView.findViewById(R.id.imgAvatar);
        nameView = rootView.findViewById(R.id.txtName);
        levelView = rootView.findViewById(R.id.txtUserLevel);
        orgView = rootView.findViewById(R.id.txtOrg);
        authStatusView = rootView.findViewById(R.id.txtAuthStatus);
        certificateHintView = rootView.findViewById(R.id.txtCertificateHint);
        studyDaysView = rootView.findViewById(R.id.txtStudyDays);
        studyHoursView = rootView.findViewById(R.id.txtStudyHours);
        rankingView = rootView.findViewById(R.id.txtRanking);
        departmentView = rootView.findViewById(R.id.txtDepartment);

        // 超越排行榜
        topRankingView = rootView.findViewById(R.id.recyclerView);
        // Horizontal layout with sideways scrolling turned off, so the ranking strip can't be
        // scrolled.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRankingView.setLayoutManager(layoutManager);
        topRankingAdapter = new StudyTopRankingAdapter();
        topRankingView.setAdapter(topRankingAdapter);

        authStatusView.setOnClickListener(view -> {
            UserInfoModel model = UserInfoCache.getInstance().load();
            // With no cached user, a tap opens login instead.
            if (model == null) {
                startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                return;
            }

            // Status 3, which bindUserInfo labels as passed, makes the tap do nothing; any other
            // status opens the auth screen with the user type and status.
            if (model.getAuthStatus() == 3) {
                return;
            }

            Intent intent = new Intent(getActivity(), RealNameAuthActivity.class);
            intent.putExtra("USER_TYPE", UserInfoCache.getInstance().load().getUserType());
            intent.putExtra("AUTH_STATUS", UserInfoCache.getInstance().load().getAuthStatus());
            startActivity(intent);
        });
        // Switches the host to tab index 1.
        rootView.findViewById(R.id.txtGoToCourse).setOnClickListener(view -> CommonUtil.switchTab(getActivity(), 1));
        //学习排行
        rootView.findViewById(R.id.layoutUserStudyData).setOnClickListener(view ->
                startActivity(new Intent(getActivity(), StudyRankActivity.class))
        );
        //我的课程
        rootView.findViewById(R.id.layoutCourses).setOnClickListener(view ->
                startActivity(new Intent(getActivity(), MyCourseActivity.class))
        );
        //我的证书
        rootView.findViewById(R.id.layoutCertificate).setOnClickListener(view -> {
            // Apply status "2" opens the certificate info screen and shows the hint. Any other
            // value opens the certificate list and hides the hint. With no cached user, a tap goes to login.
            UserInfoModel model = UserInfoCache.getInstance().load();
            if (model == null) {
                startActivity(new Intent(getActivity(), MobileLoginActivity.class));
                return;
            }
            if ("2".equals(model.getApplyStatus())) {
                certificateHintView.setVisibility(View.VISIBLE);
                startActivity(new Intent(getActivity(), MyCertificateInfoActivity.class));
            } else {
                certificateHintView.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), MyCertificateActivity.class));
            }
        });
        //设置
        rootView.findViewById(R.id.layoutSettings).setOnClickListener(view ->
                startActivity(new Intent(getActivity(), SettingActivity.class))
        );
        //关于我们
        rootView.findViewById(R.id.layoutAboutUs).setOnClickListener(view ->
                startActivity(new Intent(getActivity(), AboutUsActivity.class))
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_info_fragment;
    }

    /**
     * Reloads the profile whenever a refresh-user event arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfoEvent(RefreshUserInfoEvent event) {
        afterViewCreated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabLoadDataEvent(TabLoadDataEvent event) {
        // Only tab index 3 triggers a reload.
        if (event.getTabIndex() != 3) {
            return;
        }
        afterViewCreated();
    }

    private void updateTopRanking() {
        // Shows up to five top entries and makes sure the current user, matched by id, is among
        // them. Example: 8 entries without the user give entries 1 to 4 plus the user; 3 without
        // the user give 4 entries. Nothing is shown when the top list is null or empty.
        if (profile.getTopList() == null || profile.getTopList().size() <= 0) {
            return;
        }
        int sz = Math.min(profile.getTopList().size(), 5);

        // The cache is read before loadUserProfile saves the new user, so this is the previously
        // cached user.
        UserInfoModel currentUser = UserInfoCache.getInstance().load();
        currentUser.setCurrentRanking(profile.getRanking());
        // subList is a view of the profile's top list, so the removal and addition below change
        // that list too.
        List<UserInfoModel> sublist = profile.getTopList().subList(0, sz);

        List<UserInfoModel> currentUserEntries = StreamWrapper.of(sublist).filter(m -> {
            return m.getId() == currentUser.getId();
        }).collect(StreamCollectors.toList());
        if (currentUserEntries.size() == 0 && sz == 5) {
            sublist.remove(sz - 1);
            sublist.add(currentUser);
        }
        if(currentUserEntries.size() == 0 && sz < 5) {
            sublist.add(currentUser);
        }
        topRankingAdapter.setItems(sublist);
    }

    private void loadUserProfile() {
        ApiClient.getForm(this, ApiUrls.USER_PROFILE, null, new ResultCallback<UserProfileModel>() {
            @Override
            public void onSuccess(String msg, UserProfileModel model) {
                profile = model;
                // An exception in either step is only printed and the user is still cached; one
                // thrown in updateTopRanking skips bindUserInfo.
                try {
                    updateTopRanking();
                    bindUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UserInfoCache.getInstance().save(model.getUser());
            }

            @Override

            public void onFailure(HeadModel header) {
                ToastUtils.show(header.getErrMsg());
            }
        });
    }

    private void bindUserInfo() {

        // Drawn before the user null check, so the percentage appears even when the reply has no
        // user; the number sits inside a coloured font span.
        rankingView.setText(Html.fromHtml("您已超过了<font color='#ED6656'>"+profile.getPercentRanking()+"%</font>的学员"));

        UserInfoModel model = profile.getUser();
        if (model == null) {
            return;
        }

        RequestBuilder<Bitmap> builder = Glide.with(getActivity()).asBitmap();
        builder.load(ApiUrls.getFullUrl(model.getAvatar()));
        builder.apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.dimgavatar).error(R.drawable.dimgavatar));
        builder.into(avatarView);

        nameView.setText(model.getName());
        departmentView.setText(model.getDepartment());
        levelView.setText(model.getLevel());
        HospitalModel hospitalModel = model.getHospital();
        // Shows the hospital name when there is a hospital, otherwise the org name, otherwise an
        // empty string.
        orgView.setText(TextUtils.isEmpty(model.getOrgName()) ? "" : model.getOrgName());
        if (hospitalModel != null) {
            orgView.setText(hospitalModel.getName());
        }
        // A status outside 1 to 4 leaves the previous text in place.
        switch (model.getAuthStatus()) {
            case 1:
                authStatusView.setText("未提交");
                break;
            case 2:
                authStatusView.setText("待认证");
                break;
            case 3:
                authStatusView.setText("认证通过");
                break;
            case 4:
                authStatusView.setText("认证失败");
                break;
        }
        studyDaysView.setText(model.getStudyDayCount() + "");
        // Study time arrives in minutes: whole hours print as an integer, the rest with one
        // decimal in the default locale, so 120 gives "2" and 90 gives "1.5".
        if (model.getStudyMinuteCount() % 60 == 0) {
            studyHoursView.setText(model.getStudyMinuteCount() / 60 + "");
        } else {
            studyHoursView.setText(String.format("%.1f", model.getStudyMinuteCount() / 60.0));
        }
    }

    /**
     * Each display, refresh event or matching tab event refetches the profile.
     */
    @Override
    public void afterViewCreated() {
        loadUserProfile();
    }


}
