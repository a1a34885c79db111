/*
 * Serializable model of one outline entry: tree level, display name, page number, expanded flag
 * and child list, all read by TreeAdapter. The expanded flag starts false, so at first only the
 * root nodes are shown.
 */
package com.sylalio.pdfui.tree;

import java.io.Serializable;
import java.util.List;

public class TreeNodeData implements Serializable {

    /**
     * 树层级
     */
    private int treeLevel;

    /**
     * 值
     */
    private String name;

    /** 对应的页数 */
    private int pageNum;

    /**
     * 是否展开状态，true为展开，false为关闭，默认false
     */
    private boolean isExpanded;

    /**
     * 该节点的子节点
     */
    private List<TreeNodeData> subset;

    public String getName() {
        return name;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * TreeAdapter treats a null subset as a leaf with no arrow, while an empty list still gets an
     * arrow.
     */
    public List<TreeNodeData> getSubset() {
        return subset;
    }

    public int getTreeLevel() {
        return treeLevel;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setSubset(List<TreeNodeData> subset) {
        this.subset = subset;
    }

    public void setTreeLevel(int treeLevel) {
        this.treeLevel = treeLevel;
    }
}
