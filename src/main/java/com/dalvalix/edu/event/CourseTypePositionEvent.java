/*
 * Serializable event carrying an index and a top value, with Lombok accessors and constructors.
 */
package com.dalvalix.edu.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Description: 课程种类位置<br>
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CourseTypePositionEvent implements Serializable {
    private int index;
    private int top;
}
