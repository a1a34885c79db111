/*
 * Carries a catalogue's id, name, category, lesson count, lesson time and image in a Serializable
 * Lombok bean with generated accessors and both constructors.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 目录信息
 *
 * @ClassName CourseCatalogueModel
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CourseCatalogueModel implements Serializable {

    private int catalogueId;

    private String catalogueName;

    private int catalogueCategory;

    private int lessonCount;

    private int lessonTime;

    private String catalogueImg;

}
