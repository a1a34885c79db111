/*
 * Lists recommended courses, showing a cover, title and teacher name per row, with a divider line
 * under every row except the last. Covers load with Glide through the base adapter's shared
 * requestOptions. getCount caps the row count at items.size(), and that same count decides which
 * row is last.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalvalix.edu.R;
import com.dalvalix.edu.model.CourseModel;

public class RecommendCourseAdapter extends ItemListAdapter<CourseModel> {
    public RecommendCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Takes the smaller of the base count and the number of items, so no position past the
        // item list is asked for; a base count of 6 with 4 items gives 4.
        return Math.min(super.getCount(), items.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.recommend_course_list_item, null);
            holder = new ViewHolder();
            holder.coverImageView = itemView.findViewById(R.id.imgCover);
            holder.titleTextView = itemView.findViewById(R.id.tvTitle);
            holder.teacherTextView = itemView.findViewById(R.id.tvTeacher);
            holder.lineView = itemView.findViewById(R.id.line);

            convertView = itemView;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CourseModel model = items.get(position);

        // Glide is bound to the adapter's context, so loads follow that context's lifecycle.
        RequestBuilder<Drawable> request = Glide.with(context).load(ApiUrls.getFullUrl(model.getImg()));
        request.apply(requestOptions);
        request.into(holder.coverImageView);
        holder.titleTextView.setText(model.getTitle());
        holder.teacherTextView.setText("主讲人："+model.getTeacherName());
        // Only the last counted row hides its divider; with getCount at 4, the row at position 3
        // hides it. Visibility is set both ways for recycled rows.
        holder.lineView.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);

        return convertView;
    }

    private class ViewHolder{
        ImageView coverImageView;
        TextView titleTextView;
        TextView teacherTextView;
        View lineView;
    }
}
