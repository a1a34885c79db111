/*
 * Pairs a catalogue id with its name in a Serializable Lombok bean with no-argument and
 * all-argument constructors.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 课程目录信息
 *
 * @ClassName CourseCatalogue
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CourseCatalogue implements Serializable {

    private int id;

    private String name;

}
