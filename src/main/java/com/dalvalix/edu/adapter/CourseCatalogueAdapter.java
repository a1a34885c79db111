/*
 * Binds catalogue entries to item_course_catalogue rows, each showing the catalogue name, a
 * lesson-count line and a cover image. Covers load through Glide from the URL built by
 * ApiUrls.getFullUrl, using the base class's shared requestOptions. Tapping a row passes the
 * context, the current sourceType and the catalogue id to CommonUtil.openCatalogue.
 */
package com.dalvalix.edu.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalvalix.edu.R;
import com.dalvalix.edu.model.CourseCatalogueModel;
import com.dalvalix.edu.util.CommonUtil;

/**
 * 课程目录适配器
 *
 */
public class CourseCatalogueAdapter extends BaseRecyclerViewAdapter<CourseCatalogueModel, CourseCatalogueAdapter.CourseCatalogueViewHolder> {

    /**
     * 来源类型
     */
    private int sourceType;

    @Override
    public void onBindViewHolder(@NonNull CourseCatalogueViewHolder holder, int position) {
        CourseCatalogueModel item = getItems().get(position);

        holder.titleTextView.setText(item.getCatalogueName()); //课程目录名称
        // For example, a lesson count of 12 shows as 共12节课.
        holder.detailTextView.setText("共" + item.getLessonCount() + "节课"); //课程数量

        //加载封面
        RequestBuilder<Drawable> load = Glide.with(holder.itemView.getContext())
                .load(ApiUrls.getFullUrl(item.getCatalogueImg())); //封面图片地址
        load.apply(requestOptions); //应用请求配置
        load.into(holder.coverImageView); //加载到ImageView

        holder.itemView.setOnClickListener(v -> {
            // sourceType is read when the tap happens, not at bind time, so a later setSourceType
            // call also affects rows already on screen.
            CommonUtil.openCatalogue(holder.itemView.getContext(), sourceType, item.getCatalogueId());
        });
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_course_catalogue;
    }

    /**
     * 课程目录的ViewHolder
     */
    static class CourseCatalogueViewHolder extends RecyclerView.ViewHolder {

        /**
         * 封面
         */
        ImageView coverImageView;

        /**
         * 标题
         */
        TextView titleTextView;

        /**
         * 详情
         */
        TextView detailTextView;

        /**
         * The constructor must stay public and take one View, because the base adapter builds
         * holders by reflection through exactly this signature.
         */
        public CourseCatalogueViewHolder(View itemView) {
            super(itemView);
            coverImageView = itemView.findViewById(R.id.coverImageView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            detailTextView = itemView.findViewById(R.id.detailTextView);
        }
    }
}
