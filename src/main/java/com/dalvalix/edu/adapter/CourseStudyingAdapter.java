/*
 * Lists in-progress courses, each row showing a cover loaded by Glide with the base class's shared
 * requestOptions, the course title and the study progress. Progress appears both as text and on a
 * progress bar. Tapping a row opens the course through CommonUtil.openCourse with its course id,
 * and the last row hides its bottom divider.
 */
package com.dalvalix.edu.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalvalix.edu.R;
import com.dalvalix.edu.model.CourseStudyingModel;
import com.dalvalix.edu.util.CommonUtil;

/**
 * 课程-正在学习适配器
 *
 */
public class CourseStudyingAdapter extends BaseRecyclerViewAdapter<CourseStudyingModel, CourseStudyingAdapter.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseStudyingModel item = getItems().get(position);

        //加载封面
        RequestBuilder<Drawable> load = Glide.with(holder.itemView.getContext())
                .load(ApiUrls.getFullUrl(item.getCourseImg())); //封面图片地址
        load.apply(requestOptions); //应用请求配置
        load.into(holder.coverImageView); //加载到ImageView

        holder.titleTextView.setText(item.getCourseTitle()); //课程标题
        // The same getProcess value drives the label and the bar, e.g. 40 shows 已学40% and sets the
        // bar's progress to 40.
        holder.progressTextView.setText("已学" + item.getProcess() + "%"); //进度
        holder.progressBar.setProgress(item.getProcess()); //进度
        holder.itemView.setOnClickListener(v -> {
            CommonUtil.openCourse(holder.itemView.getContext(), item.getCourseId());
        });

        // This is set both ways on every bind, because a recycled holder may still have the line
        // hidden from when it was the last row. For example, with 5 items only position 4 hides
        // it.
        holder.bottomLineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_course_studying;
    }

    /**
     * 正在学习课程的ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 封面
         */
        ImageView coverImageView;

        /**
         * 标题
         */
        TextView titleTextView;

        /**
         * 进度条
         */
        ProgressBar progressBar;

        /**
         * 进度文本
         */
        TextView progressTextView;

        /**
         * 底边线
         */
        View bottomLineView;

        /**
         * The constructor stays public with a single View parameter for the base adapter's
         * reflective holder creation.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            coverImageView = itemView.findViewById(R.id.coverImageView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            progressBar = itemView.findViewById(R.id.progressBar);
            progressTextView = itemView.findViewById(R.id.progressTextView);
            bottomLineView = itemView.findViewById(R.id.bottomLineView);
        }
    }
}
