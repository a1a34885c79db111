/*
 * Serializable id and string value pair; Lombok provides accessors plus no-argument and
 * two-argument (id, value) constructors.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class QuestionNireModel implements Serializable {

    private int id;
    private String value;
}
