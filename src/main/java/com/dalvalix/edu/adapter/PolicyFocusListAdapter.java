/*
 * Mixes two kinds of row in one list of ArticleModel: a plain article row, and a row for an
 * article that carries a hot list, shown as a nested horizontal RecyclerView of HotPolicyAdapter
 * cards. getItemViewType picks the kind from getHotList, and getViewTypeCount reports two kinds,
 * so the convertView that ListView hands to getView always matches the kind and its tag can be
 * cast to the matching holder. Article rows look up the category name by catalogue id in AppData's
 * policy categories and reformat the update time.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.stream.core.StreamCollectors;
import common.stream.core.StreamWrapper;
import com.dalvalix.edu.config.AppData;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.ArticleModel;
import com.dalvalix.edu.model.HotModel;
import com.dalvalix.edu.model.PolicyCategoryModel;
import com.dalvalix.edu.util.DateUtils;

import java.util.Date;
import java.util.List;

public class PolicyFocusListAdapter extends ItemListAdapter<ArticleModel> {
    public PolicyFocusListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 1 for any item whose hot list is non-null, even an empty one, and 0
        // otherwise. Values must stay within 0 to getViewTypeCount() - 1.
        return items.get(position).getHotList()!=null?1:0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if(itemViewType == 0) {
            ViewHolder holder;
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.policy_list_item, null);
                holder = new ViewHolder();
                holder.titleTextView = convertView.findViewById(R.id.tvTitle);
                holder.topTextView = convertView.findViewById(R.id.tvTop);
                holder.categoryTextView = convertView.findViewById(R.id.tvCategory);
                holder.updateTimeTextView = convertView.findViewById(R.id.tvUpdateTime);
                holder.downloadTextView = convertView.findViewById(R.id.tvDownload);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            ArticleModel model = items.get(position);
            holder.titleTextView.setText(model.getTitle());
            // The top marker's visibility is set both ways because rows are recycled.
            holder.topTextView.setVisibility(model.isTop()?View.VISIBLE:View.GONE);

            // Each bind scans all categories for one whose id equals the article's catalogue. If
            // several match, the first match's name is shown; if none match, the text is cleared.
            List<String> stringList = StreamWrapper.of(AppData.getPolicyCategories())
                    .filter(category -> category.getId() == model.getCatalogue())
                    .map(PolicyCategoryModel::getName).collect(StreamCollectors.toList());
            if(stringList.size()>0) {
                holder.categoryTextView.setText(stringList.get(0));
            } else {
                holder.categoryTextView.setText("");
            }

            // updateTime is read as yyyy-MM-dd HH:mm:ss and shown as yyyy.MM.dd. On a parse
            // failure the error is logged and the time text is left empty.
            try {
                Date date = DateUtils.parseDate(model.getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
                holder.updateTimeTextView.setText(DateUtils.formatDate(date, "yyyy.MM.dd"));
            }catch (Exception e){
                e.printStackTrace();
                holder.updateTimeTextView.setText("");
            }

            // INVISIBLE rather than GONE keeps the download label's space in the row when the
            // appendix is null or empty.
            holder.downloadTextView.setVisibility(TextUtils.isEmpty(model.getAppendix())?View.INVISIBLE:View.VISIBLE);
        }else{
            ImageViewHolder holder;
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.policy_focus_recyclerview_item, null);
                holder = new ImageViewHolder();
                holder.recyclerView = convertView.findViewById(R.id.recyclerView);
                // The horizontal layout manager is attached once, when the nested row is created;
                // recycled nested rows keep it.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                holder.recyclerView.setLayoutManager(layoutManager);

                convertView.setTag(holder);
            }else{
                holder = (ImageViewHolder) convertView.getTag();
            }
            // A new HotPolicyAdapter is built on every bind and replaces the nested list's
            // adapter, so a recycled row shows this article's hot list.
            BaseRecyclerViewAdapter<HotModel, HotPolicyAdapter.ViewHolder> adapter = new HotPolicyAdapter();
            adapter.setItems(items.get(position).getHotList());
            holder.recyclerView.setAdapter(adapter);
        }
        return convertView;
    }

    private class ViewHolder{
        TextView titleTextView;
        TextView topTextView;
        TextView categoryTextView;
        TextView updateTimeTextView;
        TextView downloadTextView;
    }

    private class ImageViewHolder{
        RecyclerView recyclerView;
    }
}
