/*
 * Shows the study ranking: the current user's rank, percentile, avatar, name, hospital and total
 * study time, above a non-scrolling list of top learners with a footer. One request to the
 * user-profile endpoint supplies all of it. The list items are set first, then showProfile fills
 * the header from the stored profile. Glide's application-context manager loads the avatar and is
 * destroyed with the activity.
 */
package com.dalvalix.edu.activity;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.StudyRankingAdapter;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.HospitalModel;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.model.UserProfileModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.StatusBarUtil;
import com.dalvalix.edu.util.ToastUtils;

public class StudyRankActivity extends BaseActivity {

    private ImageView avatarImage;
    private TextView nameText;
    private TextView hospitalText;
    private TextView studyTimeText;
    private TextView rankText;
    private TextView percentText;
    private RecyclerView rankList;
    private StudyRankingAdapter rankingAdapter;
    private UserProfileModel profile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_rank;
    }

    @Override
    protected void initStatusBar() {
        // The status bar is made transparent first; the second call then colours it against the
        // rank title bar.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, 0, findViewById(R.id.rankTitleBar));
    }

    @Override
    protected void initViews() {
        avatarImage = findViewById(R.id.avatarImage);
        nameText = findViewById(R.id.nameText);
        hospitalText = findViewById(R.id.hospitalText);
        studyTimeText = findViewById(R.id.studyTimeText);
        rankText = findViewById(R.id.rankText);
        percentText = findViewById(R.id.percentText);
        rankList = findViewById(R.id.rankList);
        configureRankList(rankList);
        rankingAdapter = new StudyRankingAdapter();
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_study_rank_footer, null);
        rankingAdapter.setFooterView(footer);
        rankList.setAdapter(rankingAdapter);
        loadProfile();
        findViewById(R.id.backButton).setOnClickListener(v -> finish());
    }

    protected void configureRankList(RecyclerView rankList) {
        // Vertical scrolling is turned off in the layout manager, and nested scrolling is turned
        // off too, so the list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rankList.setLayoutManager(layoutManager);
        rankList.setNestedScrollingEnabled(false);
        // Fixed size is set, so adapter content changes alone do not make the RecyclerView
        // re-measure itself.
        rankList.setHasFixedSize(true);
        rankList.setFocusable(false);
    }

    /**
     * Needs profile to be non-null; loadProfile only calls it after storing a result.
     */
    private void showProfile() {
        rankText.setText("TOP" + profile.getRanking());
        // The percentile is put into an HTML font tag so only the number and its percent sign are
        // coloured.
        percentText.setText(Html.fromHtml("超过了" + "<font color='#1ECC94'>" + profile.getPercentRanking() + "%</font>" + "的学员"));

        UserInfoModel model = profile.getUser();
        // Without a user, the rank and percentile are shown, but the avatar, name, hospital and
        // study time keep their layout defaults.
        if (model == null) {
            return;
        }
        // The avatar is loaded as a bitmap with the application context, after its path is passed
        // through ApiUrls.getFullUrl.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap();
        requestBuilder.load(ApiUrls.getFullUrl(model.getAvatar()));
        requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        requestBuilder.into(avatarImage);
        // Adding an empty string turns a null name into the text "null" instead of throwing.
        nameText.setText(model.getName() + "");
        // The hospital comes from the locally cached user, not from the profile response, and
        // load() must return a non-null model here.
        HospitalModel hospitalModel = UserInfoCache.getInstance().load().getHospital();
        if (hospitalModel != null) {
            hospitalText.setText(hospitalModel.getName() + "");
        }

        // Total minutes are split into hours and the remainder; for example, 135 minutes gives 2
        // hours and 15 minutes.
        int hours = model.getStudyMinuteCount() / 60;
        int minutes = model.getStudyMinuteCount() % 60;
        String time = hours + "小时" + minutes + "分钟";
        studyTimeText.setText(time);
    }

    private void loadProfile() {
        ApiClient.getForm(StudyRankActivity.this, ApiUrls.USER_PROFILE, null,
                new ResultCallback<UserProfileModel>() {
                    @Override
                    public void onSuccess(String msg, UserProfileModel result) {
                        profile = result;
                        // The list items are set before the header is filled, so the ranking list
                        // updates even if showProfile returns early.
                        rankingAdapter.setItems(profile.getTopList());
                        showProfile();
                    }

                    @Override
                    public void onFailure(HeadModel head) {
                        ToastUtils.show(head.getErrMsg());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the request manager tied to the application context, the same one used to load
        // the avatar.
        Glide.with(getApplicationContext()).onDestroy();
    }

}
