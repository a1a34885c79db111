/*
 * Binds a list of courses. Each CourseModel row shows a cover that Glide loads through the base
 * adapter's requestOptions, the title, and the teacher name after a 主讲人 label, and a tap opens the
 * course by id through CommonUtil. Views are looked up once per holder. A null entry is bound as a
 * blank row.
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
import com.dalvalix.edu.model.CourseModel;
import com.dalvalix.edu.util.CommonUtil;

public class MyCourseAdapter extends BaseRecyclerViewAdapter<CourseModel, MyCourseAdapter.ViewHolder>{

    @Override
    protected int getLayoutId() {
        return R.layout.my_course_list_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseModel model = getItems().get(position);
        // A null entry binds an empty row without a click listener.
        if(model != null){

            // requestOptions is not declared in this class, so it comes from the base adapter, and
            // every row shares that option set.
            RequestBuilder<Drawable> request = Glide.with(holder.itemView.getContext()).load(ApiUrls.getFullUrl(model.getImg()));
            request.apply(requestOptions);
            request.into(holder.coverImageView);
            holder.titleTextView.setText(""+model.getTitle());
            holder.teacherTextView.setText("主讲人: "+model.getTeacherName());
            // The listener captures this model, so each rebind replaces it with the course at the
            // new position.
            holder.itemView.setOnClickListener(view -> CommonUtil.openCourse(holder.itemView.getContext(),
                    model.getId()));
        } else {
            // A recycled row keeps nothing of the course it showed before.
            Glide.with(holder.itemView.getContext()).clear(holder.coverImageView);
            holder.titleTextView.setText("");
            holder.teacherTextView.setText("");
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Caches the cover, title, teacher and time views, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView coverImageView;
        TextView titleTextView;
        TextView teacherTextView;
        TextView timeTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            coverImageView = itemView.findViewById(R.id.imgCover);
            titleTextView = itemView.findViewById(R.id.tvTitle);
            teacherTextView = itemView.findViewById(R.id.tvTeacher);
            timeTextView = itemView.findViewById(R.id.tvTime);
        }
    }
}
