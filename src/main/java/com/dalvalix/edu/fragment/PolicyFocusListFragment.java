/*
 * Shows a paged, pull-to-refresh list of articles for one category, read from the fragment
 * arguments. Pulling down reloads page 0 and the hot list, and pulling up fetches the next page of
 * 20 and appends it. For category "0" only, a hot list is also fetched and shown as one extra row:
 * an ArticleModel that holds that list, placed third or last. The article reply and the hot reply
 * can arrive in either order, so both call insertHotList. It adds the row only once both are
 * present and skips it if the row is already there.
 */
package com.dalvalix.edu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import common.stream.core.StreamWrapper;
import com.dalvalix.edu.config.ApiUrls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.PolicyFocusListAdapter;
import com.dalvalix.edu.model.ArticleModel;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.HotModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolicyFocusListFragment extends Fragment {

    /**
     * Category key taken from the "content" argument; "0" turns on the hot row and puts a null
     * catalogue into the article request.
     */
    private String category;
    /**
     * Zero-based page index. It is raised before a pull-up load, reset to 0 on pull-down, and
     * lowered again if a later page fails.
     */
    private int page;
    /**
     * Entries with status 1 from the latest hot reply; null until a hot request succeeds.
     */
    private List<HotModel> hotList;
    private PullToRefreshListView pullListView;
    private ProgressBar progressBar;
    private PolicyFocusListAdapter listAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments as set by newInstance; without them getArguments returns null and this
        // line throws.
        category = getArguments().getString("content");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_policy_focus_list, null);
        pullListView = view.findViewById(R.id.pull_list_view);
        progressBar = view.findViewById(R.id.progress_bar);
        pullListView.setEmptyView(getLayoutInflater().inflate(R.layout.empty, null));
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listAdapter = new PolicyFocusListAdapter(getActivity());
        pullListView.setAdapter(listAdapter);
        pullListView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The list's click position counts the pull-to-refresh header row, so one is
            // subtracted to index the adapter items.
            ArticleModel article = listAdapter.getItems().get(position - 1);
            // The hot strip row is no article; its cards open themselves.
            if (article.getHotList() != null) return;
            CommonUtil.openArticle(getActivity(), article.getId());
        });
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadArticles();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Turns loading from the end back on, since an empty page turns it off.
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                page = 0;
                loadArticles();
                loadHotList();
            }
        });
        page = 0;
        loadArticles();
        loadHotList();
        return view;
    }

    // Places the hot list entry at the third position of the article list
    private void insertHotList() {
        if (!"0".equals(category)) {
            return;
        }
        if (hotList == null || hotList.size() == 0) {
            return;
        }
        if (listAdapter.getItems() == null || listAdapter.getItems().size() == 0) {
            return;
        }
        List list = listAdapter.getItems();
        // With fewer than three items the row goes last, so [A, B] becomes [A, B, hot].
        if (list.size() < 3) {
            // Placed already by the earlier of the two replies.
            if (((ArticleModel) list.get(list.size() - 1)).getHotList() != null) {
                return;
            }
            ArticleModel model = new ArticleModel();
            model.setHotList(hotList);
            list.add(model);
            listAdapter.setItems(list);
        } else {
            // Rebuilds the list with the hot row before index 2, so [A, B, C, D] becomes [A, B,
            // hot, C, D]; if index 2 already holds a hot row it is copied unchanged, so a second
            // reply adds no duplicate.
            List itemList = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                if (i == 2 && ((ArticleModel) list.get(i)).getHotList() == null) {
                    ArticleModel model = new ArticleModel();
                    model.setHotList(hotList);
                    itemList.add(model);
                }
                itemList.add(list.get(i));
            }
            listAdapter.setItems(itemList);
        }
    }

    private void loadHotList() {
        if (!"0".equals(category)) {
            return;
        }
        ApiClient.getFormList(this, ApiUrls.HOT_LIST, null, new ListCallback<HotModel>() {
            @Override
            public void onSuccess(String msg, List<HotModel> list) {
                // Only entries with status 1 are kept; an empty result gives insertHotList nothing
                // to add.
                hotList = StreamWrapper.of(list).filter(model -> model.getStatus() == 1).toList();
                insertHotList();
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    public void loadArticles() {
        Map<String, String> params = new HashMap(10);
        params.put("top", "true");
        // Category "0" puts a null catalogue; every other category passes itself.
        params.put("catalogue", "0".equals(category) ? null : category);
        params.put("page", "" + page);
        params.put("size", "20");
        ApiClient.getFormList(this, ApiUrls.ARTICLE_LIST, params, new ListCallback<ArticleModel>() {
            @Override
            public void onSuccess(String msg, List<ArticleModel> list) {
                pullListView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                pullListView.onRefreshComplete();
                if (list != null && list.size() != 0) {
                    // Page 0 replaces the whole list, which drops any earlier hot row, so the row
                    // is inserted again.
                    if (page == 0) {
                        listAdapter.setItems(list);
                        insertHotList();
                    } else {
                        // Later pages are appended without the hot row check; the row stays where
                        // page 0 put it.
                        listAdapter.addItems(list);
                    }
                } else {
                    // An empty page stops loading from the end until a refresh from the start sets
                    // BOTH again. An empty first page clears the list; the toast appears only past it.
                    pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (page > 0) {
                        ToastUtils.show("没有更多");
                    } else {
                        listAdapter.setItems(list);
                    }
                }
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
                // The next pull from the end asks for the page that failed again.
                if (page > 0) {
                    page--;
                }
                pullListView.onRefreshComplete();
                pullListView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public static PolicyFocusListFragment newInstance(String category) {
        // Stores the category under the key that onCreate reads.
        Bundle args = new Bundle();
        args.putString("content", category);
        PolicyFocusListFragment fragment = new PolicyFocusListFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
