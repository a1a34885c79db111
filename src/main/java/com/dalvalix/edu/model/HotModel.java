/*
 * A serializable bean with Lombok accessors, a no-argument constructor, and an all-arguments
 * constructor taking its nine fields in declaration order.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class HotModel implements Serializable {

    private int id;

    private String title;
    private String img;
    private int articleId;
    private String url;
    private int top;
    private int status;

    private String createTime;
    private String updateTime;
}
