/*
 * A serializable lesson record linked to a course by courseId; Lombok supplies accessors and both
 * empty and nine-argument constructors.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 章节列表
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LessonModel implements Serializable {

    private int id;
    private int courseId;
    private int num;

    private String title;
    private String videoUrl;
    private int time;

    private String createTime;
    private String updateTime;

    /**
     * Last of the all-arguments constructor's parameters.
     */
    private int studyStatus;
}
