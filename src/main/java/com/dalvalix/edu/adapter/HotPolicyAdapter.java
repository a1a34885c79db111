/*
 * Binds a horizontal strip of hot policy cards, each a title and a cover image that Glide loads
 * from the full URL of the model's img path, centre-cropped and with rounded corners. Items come
 * from the base adapter's getItems, and rows are inflated from the layout returned by getLayoutId.
 * Padding depends on where a card sits in the strip. A tap opens either a web page or an article.
 */
package com.dalvalix.edu.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.WebViewActivity;
import com.dalvalix.edu.model.HotModel;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.views.RoundedCornersTransformation;

public class HotPolicyAdapter extends BaseRecyclerViewAdapter<HotModel, HotPolicyAdapter.ViewHolder>{
    private RequestOptions coverOptions = new RequestOptions().centerCrop();

    @Override
    protected int getLayoutId() {
        return R.layout.view_policy_hot_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HotModel model = getItems().get(position);
        holder.titleTextView.setText(""+model.getTitle());

        RequestBuilder<Drawable> request = Glide.with(holder.itemView.getContext()).load(ApiUrls.getFullUrl(model.getImg()));
        // Every cover gets the centre crop from coverOptions plus a RoundedCornersTransformation
        // with radius 7.
        request.apply(coverOptions.transform(new RoundedCornersTransformation(7)));
        request.into(holder.coverImageView);

        // The strip gets 15dp at its outer ends and 5dp on the inner sides of each card: the first
        // card is 15/5, the last is 5/15 and the others are 5/5, so neighbours sit 10dp apart. Top
        // and bottom padding are kept. With a single card, position 0 matches first, so its right
        // side stays 5dp.
        if(position == 0){
            holder.itemView.setPadding(CommonUtil.dpToPx(15), holder.itemView.getPaddingTop(),
                    CommonUtil.dpToPx(5), holder.itemView.getPaddingBottom());
        }else if(position == getItemCount()-1){
            holder.itemView.setPadding(CommonUtil.dpToPx(5), holder.itemView.getPaddingTop(),
                    CommonUtil.dpToPx(15), holder.itemView.getPaddingBottom());
        }else{
            holder.itemView.setPadding(CommonUtil.dpToPx(5), holder.itemView.getPaddingTop(),
                    CommonUtil.dpToPx(5), holder.itemView.getPaddingBottom());
        }

        // When the item has a URL, the tap opens it in WebViewActivity, passing the title under
        // TITLE and the address under URL. When the URL is null or empty, the tap opens the
        // article by its id through CommonUtil instead.
        holder.itemView.setOnClickListener(view -> {
            if(!TextUtils.isEmpty(model.getUrl())) {
                Intent intent = new Intent(holder.itemView.getContext(), WebViewActivity.class);
                intent.putExtra("TITLE", ""+model.getTitle());
                intent.putExtra("URL", model.getUrl());
                holder.itemView.getContext().startActivity(intent);
            }else{
                CommonUtil.openArticle(holder.itemView.getContext(), model.getArticleId());
            }
        });
    }

    /**
     * Looks up the cover and title views once, when the holder is created, so binding only sets
     * their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView coverImageView;
        TextView titleTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            coverImageView = itemView.findViewById(R.id.imgCover);
            titleTextView = itemView.findViewById(R.id.tvTitle);
        }
    }
}
