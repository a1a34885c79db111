/*
 * Serializable event carrying a single int index, with Lombok-generated accessors and
 * constructors.
 */
package com.dalvalix.edu.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Description: 课程种类<br>
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CourseTypeEvent implements Serializable {
    private int index;
}
