/*
 * Serializable summary of lesson counts and a nested CourseModel; Lombok supplies accessors and
 * constructors.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MyCourseModel implements Serializable {

    private int restLessonCount;
    /**
     * Accessor names follow this spelling: getTotalLesonCount.
     */
    private int totalLesonCount;
    private int finishLessonCount;
    private CourseModel lastStudyCourse;
}
