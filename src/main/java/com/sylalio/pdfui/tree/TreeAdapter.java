/*
 * Shows an outline tree as a flat RecyclerView list, one row per node with its name and page
 * number. visibleNodes is a depth-first flattening of the root list that includes children only
 * under expanded ancestors, and row positions index into it. Tapping a row's arrow flips that
 * node's expanded flag and rebuilds the flattening. Tapping the row itself passes the node to the
 * registered listener. Indentation grows with the node's tree level.
 */
package com.sylalio.pdfui.tree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.R;
import com.sylalio.pdfui.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.TreeItemViewHolder> {
    private Context context;
    /**
     * The root list is stored exactly as passed in. visibleNodes is derived from it and is rebuilt
     * only by the constructor and by arrow taps.
     */
    public List<TreeNodeData> nodes;
    public List<TreeNodeData> visibleNodes;
    private int indentPx;
    private OnItemClickListener itemClickListener;

    public TreeAdapter(Context context, List<TreeNodeData> nodes) {
        this.context = context;
        this.nodes = nodes;
        // 20 dp per level, converted to pixels once.
        indentPx = DensityUtil.dipToPx(context, 20.0F);
        visibleNodes = new ArrayList<>();
        addVisibleNodes(nodes);
    }

    @Override
    public int getItemCount() {
        return visibleNodes.size();
    }

    // Adds the nodes and, recursively, the children of expanded nodes
    private void addVisibleNodes(List<TreeNodeData> nodes) {
        // Pre-order: each node is followed by its visible subtree. For example, roots A (expanded,
        // children A1 and A2) and B (collapsed, child B1) give [A, A1, A2, B].
        for (TreeNodeData node : nodes) {
            visibleNodes.add(node);
            if (node.isExpanded() && node.getSubset() != null) {
                addVisibleNodes(node.getSubset());
            }
        }
    }

    @Override
    public TreeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tree_item, null);
        return new TreeItemViewHolder(view);
    }

    private void refreshVisibleNodes() {
        // For a null or empty root list it returns at once, with no clearing and no notify.
        if (nodes == null || nodes.size() == 0) {
            return;
        } else {
            if (visibleNodes == null) {
                visibleNodes = new ArrayList<>();
            } else {
                visibleNodes.clear();
            }
            addVisibleNodes(nodes);
            // A full refresh is used because a toggle can change both the row count and the
            // positions of every later row.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(TreeItemViewHolder holder, int position) {
        TreeNodeData node = visibleNodes.get(position);
        // A null subset marks a leaf. INVISIBLE keeps the arrow's space, so titles stay aligned;
        // an empty non-null subset still shows an arrow.
        if (node.getSubset() == null) {
            holder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            if (node.isExpanded()) {
                holder.arrowView.setImageResource(R.drawable.arrow_h);
            } else {
                holder.arrowView.setImageResource(R.drawable.arrow_v);
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.arrowView.getLayoutParams();
        // Levels 0 and 1 get no indent, and level n gets (n - 1) * indentPx. For example, level 3
        // gives a 40 dp margin.
        int level = node.getTreeLevel() <= 0 ? 0 : node.getTreeLevel() - 1;
        layoutParams.setMargins(indentPx * level, 0, 0, 0);
        holder.arrowView.setLayoutParams(layoutParams);
        holder.titleView.setText(node.getName());
        holder.pageNumView.setText(String.valueOf(node.getPageNum()));
        // Listeners are set again on each bind because holders are recycled, so each click acts on
        // the node currently bound to the row.
        holder.arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the node object, so the expanded state survives every rebuild
                // of visibleNodes.
                node.setExpanded(!node.isExpanded());
                refreshVisibleNodes();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(node);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class TreeItemViewHolder extends RecyclerView.ViewHolder {
        ImageView arrowView;
        TextView titleView;
        TextView pageNumView;

        public TreeItemViewHolder(View itemView) {
            super(itemView);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            titleView  = itemView.findViewById(R.id.tv_title);
            pageNumView  = itemView.findViewById(R.id.tv_pagenum);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TreeNodeData node);
    }

}
