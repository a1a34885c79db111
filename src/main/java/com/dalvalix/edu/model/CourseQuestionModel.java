/*
 * Data holder for one question of a course: its number, title, option strings, answer strings, a
 * linked QuestionScoreModel, a separate answerList and an int type. Lombok's @Data generates
 * accessors and value-based equals and hashCode over every field, so two questions with equal
 * contents compare equal.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CourseQuestionModel implements Serializable {
    private int id;
    private int courseId;
    private int num;
    private String title;
    private List<String> options;
    private List<String> answer;
    private String createTime;
    private String updateTime;
    private QuestionScoreModel questionScore;
    /**
     * Starts as an empty list, so a question built with the no-arg constructor has a non-null
     * answerList while options and answer stay null.
     */
    private List<String> answerList = new ArrayList<String>();
    private int type;

    public CourseQuestionModel() {

    }

    public CourseQuestionModel(int id, int courseId, int num, String title, List<String> options, List<String> answer,
                               String createTime, String updateTime, QuestionScoreModel questionScore, List<String> answerList, int type) {
        this.id = id;
        this.courseId = courseId;
        this.num = num;
        this.title = title;
        this.options = options;
        this.answer = answer;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.questionScore = questionScore;
        // Replaces the initial empty list with the caller's argument, which can be null, so the
        // non-null default holds only for the no-arg constructor.
        this.answerList = answerList;
        this.type = type;
    }
}
