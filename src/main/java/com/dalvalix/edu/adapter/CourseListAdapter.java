/*
 * Feeds an ExpandableListView with course groups, each a CourseListModel whose getCourses list
 * supplies the child rows. Group rows show the group name; child rows show the course title, the
 * teacher, the lesson count, a study-status label and a divider whose look depends on where the
 * child sits. Ids are the plain group and child positions, and hasStableIds reports them as
 * stable. setGroups swaps in the caller's list and asks the view to refresh.
 */
package com.dalvalix.edu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.CourseListModel;
import com.dalvalix.edu.model.CourseModel;
import com.dalvalix.edu.util.CommonUtil;

import java.util.List;

public class CourseListAdapter extends BaseExpandableListAdapter {

    /**
     * This is null until setGroups is called, and getGroupCount treats null as zero groups.
     */
    private List<CourseListModel> groups;

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group must return a non-null course list from getCourses.
        return groups.get(groupPosition).getCourses().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCourses().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the child's index, so the same id repeats across groups;
        // BaseExpandableListAdapter's getCombinedChildId joins it with the group id when a
        // combined key is needed.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_list_group, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.titleTextView = convertView.findViewById(R.id.titleTextView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        CourseListModel item = groups.get(groupPosition);
        groupViewHolder.titleTextView.setText(item.getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_list_child, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.titleTextView = convertView.findViewById(R.id.titleTextView);
            childViewHolder.userNameTextView = convertView.findViewById(R.id.userNameTextView);
            childViewHolder.sectionsTextView = convertView.findViewById(R.id.sectionsTextView);
            childViewHolder.statusTextView = convertView.findViewById(R.id.statusTextView);
            childViewHolder.dividerLineView = convertView.findViewById(R.id.dividerLineView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        CourseModel item = groups.get(groupPosition).getCourses().get(childPosition);

        childViewHolder.titleTextView.setText(item.getTitle());
        childViewHolder.userNameTextView.setText(item.getTeacherName());
        childViewHolder.sectionsTextView.setText("共 " + item.getLessonCount() + "小节");

        // Study status is compared as a string: "1" shows 学习中, "2" shows 已完成, and anything else,
        // null included, hides the label but keeps its space.
        if ("1".equals(item.getStudyStatus())) {
            childViewHolder.statusTextView.setVisibility(View.VISIBLE);
            childViewHolder.statusTextView.setText("学习中");
        } else if ("2".equals(item.getStudyStatus())) {
            childViewHolder.statusTextView.setVisibility(View.VISIBLE);
            childViewHolder.statusTextView.setText("已完成");
        } else {
            childViewHolder.statusTextView.setVisibility(View.INVISIBLE);
        }

        // Visibility and height are reset before the branches below, because a recycled child view
        // may still be GONE or have a 1dp height from its previous position.
        childViewHolder.dividerLineView.setVisibility(View.VISIBLE);

        // The cast assumes the divider sits directly inside a RelativeLayout in
        // item_course_list_child.
        RelativeLayout.LayoutParams dividerLp = (RelativeLayout.LayoutParams) childViewHolder.dividerLineView.getLayoutParams();
        // This height of 2 is raw pixels. Only the branches that call dpToPx(1.0F) change it to a
        // 1dp line.
        dividerLp.height = 2;
        // The divider depends on position. The last child of the last group has no divider. The
        // last child of any other group gets a full-width 2px band in the background color,
        // separating it from the next group. Every other child gets a 1dp bg_cell_line indented by
        // 15dp.
        if (groupPosition == groups.size() - 1) {
            if (childPosition == groups.get(groupPosition).getCourses().size() - 1) {
                childViewHolder.dividerLineView.setVisibility(View.GONE);
            } else {
                dividerLp.leftMargin = CommonUtil.dpToPx(15.0F);
                dividerLp.height = CommonUtil.dpToPx(1.0F);
                childViewHolder.dividerLineView.setBackgroundResource(R.drawable.bg_cell_line);
            }
        } else {
            if (childPosition == groups.get(groupPosition).getCourses().size() - 1) {
                // The margin is reset to 0 because a recycled view may still carry the 15dp
                // indent.
                dividerLp.leftMargin = CommonUtil.dpToPx(0.0F);
                childViewHolder.dividerLineView.setBackgroundResource(R.color.background);
            } else {
                dividerLp.leftMargin = CommonUtil.dpToPx(15.0F);
                dividerLp.height = CommonUtil.dpToPx(1.0F);
                childViewHolder.dividerLineView.setBackgroundResource(R.drawable.bg_cell_line);
            }
        }

        childViewHolder.dividerLineView.setLayoutParams(dividerLp);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The list is kept by reference; notifyDataSetChanged makes the view ask again for the counts
     * and the rows.
     */
    public void setGroups(List<CourseListModel> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public List<CourseListModel> getGroups() {
        return groups;
    }

    private class GroupViewHolder {
        TextView titleTextView;
    }

    private class ChildViewHolder {
        TextView titleTextView;
        TextView userNameTextView;
        TextView sectionsTextView;
        TextView statusTextView;
        View dividerLineView;
    }
}
