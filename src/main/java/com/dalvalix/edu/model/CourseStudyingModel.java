/*
 * Data holder for a course in progress: title, image, course id, lesson count, process and lesson
 * time, with accessors from Lombok's @Data.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class CourseStudyingModel implements Serializable {
    private String courseTitle;
    private int lessonCount;
    /**
     * Stored as given; the class applies no range or consistency check against lessonCount.
     */
    private int process;
    private int lessonTime;
    private int courseId;
    private String courseImg;

    public CourseStudyingModel(String courseTitle, int lessonCount, int process, int lessonTime, int courseId, String courseImg) {
        this.courseTitle = courseTitle;
        this.lessonCount = lessonCount;
        this.process = process;
        this.lessonTime = lessonTime;
        this.courseId = courseId;
        this.courseImg = courseImg;
    }

    /**
     * Leaves both strings null and every int at 0.
     */
    public CourseStudyingModel() {

    }
}
