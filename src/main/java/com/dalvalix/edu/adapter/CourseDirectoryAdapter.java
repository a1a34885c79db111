/*
 * Lists lessons in item_course_directory rows and tracks one selected lesson through the base
 * class's selectedPosition. Each row shows its title and then either a completed-status label or
 * its length in minutes. A tap first reports the position to the OnItemClickListener, if one is
 * set, then makes that row the selection; this rebinds every row, so the selected icon and title
 * color move to it.
 */
package com.dalvalix.edu.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.LessonModel;

/**
 * 课程目录适配器
 *
 */
public class CourseDirectoryAdapter extends BaseRecyclerViewAdapter<LessonModel, CourseDirectoryAdapter.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click lambda below keeps this bind-time position; each selection change rebinds all
        // rows, which refreshes it.
        final int layoutPosition = position;
        LessonModel item = getItems().get(position);

        holder.titleTextView.setText(item.getTitle()); //标题

        // A study status of 2 shows the status label in place of the time. Any other value shows
        // the duration, e.g. a time of 8 gives 8分钟.
        if (item.getStudyStatus() == 2) {
            holder.studyStatusTextView.setVisibility(View.VISIBLE);
            holder.timeTextView.setVisibility(View.GONE);
        } else {
            holder.studyStatusTextView.setVisibility(View.GONE);
            holder.timeTextView.setVisibility(View.VISIBLE);
            holder.timeTextView.setText(item.getTime() + "分钟");
        }

        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(layoutPosition);
            }
            // This runs after the listener, so inside the listener getSelectedPosition still
            // returns the previously selected row.
            setSelectedPosition(layoutPosition); //设置选中
        });

        if (layoutPosition == getSelectedPosition()) {
            holder.playImageView.setBackgroundResource(R.drawable.ic_selected);
            holder.titleTextView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.textColorSelected));
        } else {
            holder.playImageView.setBackgroundResource(R.drawable.ic_unselected);
            holder.titleTextView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.textColorPrimary));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_course_directory;
    }

    /**
     * 课程目录的ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 播放的图标
         */
        ImageView playImageView;

        /**
         * 标题
         */
        TextView titleTextView;

        /**
         * 时长
         */
        TextView timeTextView;

        /**
         * 学习状态
         */
        TextView studyStatusTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            playImageView = itemView.findViewById(R.id.playImageView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            studyStatusTextView = itemView.findViewById(R.id.studyStatusTextView);
            timeTextView = itemView.findViewById(R.id.timeTextView);
        }
    }
}
