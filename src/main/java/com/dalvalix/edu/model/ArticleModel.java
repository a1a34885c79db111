/*
 * Holds one article's fields as a Serializable bean; Lombok generates accessors, equals, hashCode,
 * toString, a no-argument constructor and an all-argument constructor.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文章信息
 *
 * @ClassName ArticleModel
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ArticleModel implements Serializable {

    private int id;

    private int catalogue;

    private String title;

    private String content;

    private String url;

    private String source;

    private String appendix;

    /**
     * Lombok names this boolean's getter isTop rather than getTop.
     */
    private boolean top;

    private int status;

    private int creator;

    private String createTime;

    private String updateTime;

    private List<HotModel> hotList;

}
