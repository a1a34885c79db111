/*
 * Binds a list of UserInfoModel into ranking cells. Positions 0 to 2 get their own background and
 * base images, and later positions hide those images and show "TOP" plus a rank number. Each
 * avatar is loaded with Glide as a circle-cropped bitmap. A left margin is computed once in the
 * constructor and applied to every cell after the first. Layout inflation and item storage come
 * from BaseRecyclerViewAdapter through getLayoutId and getItems.
 */
package com.dalvalix.edu.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalvalix.edu.R;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.util.CommonUtil;

/**
 * Description: 学习Top排名
 */

public class StudyTopRankingAdapter extends BaseRecyclerViewAdapter<UserInfoModel, StudyTopRankingAdapter.ViewHolder> {
    /**
     * Left margin in pixels, computed once from the screen width and reused for every bind.
     */
    private int itemMargin;

    /**
     * Example: a 1080 px screen at 3 px per dp gives (1080 - 150 - 5*180) / 5 = 6 px; integer
     * division drops any remainder.
     */
    public StudyTopRankingAdapter() {
        // 五个头像之间平分剩余宽度作为左边距
        itemMargin = (CommonUtil.getScreenWidth() - CommonUtil.dpToPx(50.0F) - CommonUtil.dpToPx(60.0F) * 5) / 5;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_study_top_ranking;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserInfoModel entity = getItems().get(position);
        // Visibility is reset on every bind because holders are recycled, so a holder last used
        // for a TOP text row would otherwise keep its images hidden when reused for positions 0 to
        // 2.
        holder.rankBgImageView.setVisibility(View.VISIBLE);
        holder.rankBottomImageView.setVisibility(View.VISIBLE);
        holder.rankTextView.setVisibility(View.INVISIBLE);
        if (position == 0) {
            holder.rankBgImageView.setBackgroundResource(R.drawable.ic_tk_1st);
            holder.rankBottomImageView.setBackgroundResource(R.drawable.area_1st);
        } else if (position == 1) {
            holder.rankBgImageView.setBackgroundResource(R.drawable.ic_tk_2nd);
            holder.rankBottomImageView.setBackgroundResource(R.drawable.area_2nd);
        } else if (position == 2) {
            holder.rankBgImageView.setBackgroundResource(R.drawable.ic_tk_3rd);
            holder.rankBottomImageView.setBackgroundResource(R.drawable.area_3rd);
        } else {
            holder.rankBgImageView.setVisibility(View.INVISIBLE);
            holder.rankBottomImageView.setVisibility(View.INVISIBLE);
            holder.rankTextView.setVisibility(View.VISIBLE);
            // Uses the model's ranking when it is nonzero, otherwise position + 1; for example,
            // position 5 with ranking 0 shows "TOP6".
            holder.rankTextView.setText("TOP" + (entity.getCurrentRanking() == 0 ? (position + 1) : entity.getCurrentRanking()));
        }
        // Concatenating with an empty string turns the name into text, so a null name shows as
        // "null".
        holder.usernameTextView.setText(entity.getName() + "");
        // The avatar path is expanded with ApiUrls.getFullUrl before loading.
        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(ApiUrls.getFullUrl(entity.getAvatar()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.headImageView);
        // The margin goes on the username's parent container, and the cast below requires that
        // container to sit in a LinearLayout.
        View llGroup= (View) holder.usernameTextView.getParent();
        LinearLayout.LayoutParams groupLP= (LinearLayout.LayoutParams) llGroup.getLayoutParams();
        // Both branches assign the margin, so a recycled holder never keeps the previous
        // position's value; only the first cell starts flush.
        if(position==0){
            groupLP.leftMargin=0;
        }else{
            groupLP.leftMargin=itemMargin;
        }
        llGroup.setLayoutParams(groupLP);
    }

    /**
     * Looks up the child views once per created item view so that binding skips repeated
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView rankBgImageView, headImageView, rankBottomImageView;
        TextView rankTextView, usernameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            rankBgImageView = itemView.findViewById(R.id.iv_rank_bg);
            headImageView = itemView.findViewById(R.id.iv_head);
            rankBottomImageView = itemView.findViewById(R.id.iv_rank_bottom);
            rankTextView = itemView.findViewById(R.id.tv_rank);
            usernameTextView = itemView.findViewById(R.id.tv_username);
        }
    }
}
