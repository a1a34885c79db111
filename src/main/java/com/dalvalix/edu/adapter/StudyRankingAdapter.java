/*
 * Binds a study ranking. Each UserInfoModel row shows its rank as position + 1, a coloured badge
 * for the first three places, a circle-cropped avatar, the name, the organisation or hospital, and
 * the study time in hours and minutes. View types are 0 for a header, 1 for a footer and 2 for
 * data rows. A footer view, once set, adds one row after the data, and it is wrapped in a
 * ViewHolder without any child lookups. onCreateViewHolder picks the view by type, and
 * onBindViewHolder fills only type 2 rows.
 */
package com.dalvalix.edu.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalvalix.edu.R;
import com.dalvalix.edu.model.UserInfoModel;

public class StudyRankingAdapter extends BaseRecyclerViewAdapter<UserInfoModel, StudyRankingAdapter.ViewHolder>{
    /**
     * Optional view used as type 0 at position 0.
     */
    private View headerView;
    /**
     * Optional view appended after the data as type 1; it is assigned through setFooterView.
     */
    private View footerView;

    @Override
    protected int getLayoutId() {
        return R.layout.study_ranking_list_item;
    }

    @Override
    public int getItemCount() {
        // Returns the data count plus one when a footer is set; 10 users with a footer gives 11,
        // with the footer at position 10.
        int size = super.getItemCount();// 数据数量
        if (footerView != null) {
            size += 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // With neither a header nor a footer, every position is a data row.
        if (headerView == null && footerView == null) {
            return 2;
        }
        if (position == 0 && headerView != null) {
            return 0;
        }

        // The last position is the footer; with 10 users and a footer, position 10 returns 1.
        if (position == getItemCount() - 1 && footerView != null) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Header and footer holders have no child views to fill, so binding stops here.
        if(getItemViewType(position) != 2){
            return;
        }
        UserInfoModel model = getItems().get(position);
        // Position 0 shows rank 1.
        holder.rankNumTextView.setText(""+(position+1));
        // The badge is reset to visible because a recycled row from rank 4 or lower has it hidden.
        holder.rankBgImageView.setVisibility(View.VISIBLE);

        // The top three positions each get their own text colour and badge drawable. Lower ranks
        // hide the badge with INVISIBLE, which keeps its space.
        if(position == 0){
            holder.rankNumTextView.setTextColor(Color.parseColor("#F3A633"));
            holder.rankBgImageView.setBackgroundResource(R.drawable.rank_bg_1);
        }else if(position == 1){
            holder.rankNumTextView.setTextColor(Color.parseColor("#B6BDC8"));
            holder.rankBgImageView.setBackgroundResource(R.drawable.rank_bg_2);
        }else if(position == 2){
            holder.rankNumTextView.setTextColor(Color.parseColor("#D3AE79"));
            holder.rankBgImageView.setBackgroundResource(R.drawable.rank_bg_3);
        }else{
            // The layout's colour again, for a holder that showed one of the top three.
            holder.rankNumTextView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.textColorPrimary));
            holder.rankBgImageView.setVisibility(View.INVISIBLE);
        }

        // The avatar loads as a bitmap and is cropped to a circle.
        RequestBuilder<Bitmap> request = Glide.with(holder.itemView.getContext()).asBitmap();
        request.load(ApiUrls.getFullUrl(model.getAvatar()));
        request.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        request.into(holder.headImageView);
        holder.usernameTextView.setText(""+model.getName());
        // A non-empty organisation name wins. Otherwise the hospital's name is shown, and with no
        // hospital the text is cleared.
        if(!TextUtils.isEmpty(model.getOrgName())) {
            holder.hospitalTextView.setText(model.getOrgName());
        }else if(model.getHospital() != null) {
            holder.hospitalTextView.setText("" + model.getHospital().getName());
        }else{
            holder.hospitalTextView.setText("");
        }

        // Minutes are split into hours and a remainder: 135 gives 2小时15分. Under an hour only
        // minutes show, so 45 gives 45分 and 0 gives 0分.
        int hour = model.getStudyMinuteCount()/60;
        int minute = model.getStudyMinuteCount()%60;
        StringBuilder builder = new StringBuilder();
        if(hour > 0){
            builder.append(hour+"小时");
        }
        builder.append(minute+"分");
        holder.timeTextView.setText(builder.toString());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 头布局
        if (headerView != null && viewType == 0) {
            return new ViewHolder(headerView);
        }
        // 尾布局
        if (footerView != null && viewType == 1) {
            return new ViewHolder(footerView);
        }
        // 正常现实的列表，与 headerView 和 footerView 无关
        View rowView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), null);
        return new ViewHolder(rowView);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // footerView is assigned first, so getItemCount already counts the footer when its
        // insertion is announced at the new last position.
        notifyItemInserted(getItemCount() - 1);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView rankNumTextView;
        ImageView rankBgImageView;
        ImageView headImageView;
        TextView usernameTextView;
        TextView hospitalTextView;
        TextView timeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Header and footer views are used as given; only rows inflated from the item layout
            // get their child views looked up.
            if (itemView == headerView) {
                return;
            }
            if (itemView == footerView) {
                return;
            }

            rankNumTextView = itemView.findViewById(R.id.tvRank);
            rankBgImageView = itemView.findViewById(R.id.imgRank);
            headImageView = itemView.findViewById(R.id.imgHead);
            usernameTextView = itemView.findViewById(R.id.tvUsername);
            hospitalTextView = itemView.findViewById(R.id.tvHospital);
            timeTextView = itemView.findViewById(R.id.tvTime);

            // The texts start blank until the first bind fills them.
            usernameTextView.setText("");
            hospitalTextView.setText("");
            timeTextView.setText("");
        }
    }
}
