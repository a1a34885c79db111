/*
 * Data holder for one course's fields, such as title, image, teacher, intro, study counts, lesson
 * count, study status and timestamps; Lombok's @Data generates accessors, equals, hashCode and
 * toString over all of them. It is the element type of CourseListModel's course list.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class CourseModel implements Serializable {
    private int id;
    private int catalogueId;
    private String title;
    private String img;
    private String teacherName;
    private String intro;
    /**
     * The base count and studyCount are kept as two separate values; nothing here adds them or
     * derives one from the other.
     */
    private int studyCountBase;
    private int studyCount;
    private String createTime;
    private String updateTime;
    /**
     * Lesson count and study status are held as strings, so no numeric check or parsing happens in
     * this class.
     */
    private String lessonCount;
    private String studyStatus;

    public CourseModel(int id, int catalogueId, String title, String img, String teacherName, String intro,
                       int studyCountBase, int studyCount, String createTime, String updateTime, String lessonCount, String studyStatus) {
        this.id = id;
        this.catalogueId = catalogueId;
        this.title = title;
        this.img = img;
        this.teacherName = teacherName;
        this.intro = intro;
        this.studyCountBase = studyCountBase;
        this.studyCount = studyCount;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.lessonCount = lessonCount;
        this.studyStatus = studyStatus;
    }

    /**
     * All ints start at 0 and all strings at null.
     */
    public CourseModel() {

    }
}
