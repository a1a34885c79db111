/*
 * Data holder for a named list of courses, with fields for id, category, top, timestamps and the
 * contained CourseModel entries; Lombok's @Data supplies accessors, equals, hashCode and toString.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CourseListModel implements Serializable {
    private int id;
    private String name;
    private int category;
    private int top;
    private String createTime;
    private String updateTime;
    /**
     * The full-argument constructor stores the caller's list itself, so later changes to that list
     * show up here.
     */
    private List<CourseModel> courses;

    public CourseListModel(int id, String name, int category, int top, String createTime, String updateTime, List<CourseModel> courses) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.top = top;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.courses = courses;
    }

    /**
     * Leaves the ints at 0 and the strings and courses list null until setters fill them.
     */
    public CourseListModel() {

    }
}
