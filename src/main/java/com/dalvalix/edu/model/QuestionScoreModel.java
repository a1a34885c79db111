/*
 * Serializable record of one user's answer to one question, linked by user and question ids, with
 * Lombok accessors and constructors.
 */
package com.dalvalix.edu.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class QuestionScoreModel implements Serializable {
    private int id;
    private int userId;
    private int questionId;
    /**
     * Held as a list of strings, so one record can carry several answer entries.
     */
    private List<String> answer;
    private String createTime;
    private String updateTime;
}
