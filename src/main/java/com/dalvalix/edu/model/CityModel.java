/*
 * Holds one city record as a Serializable bean; only @Data is applied, so Lombok adds accessors,
 * equality and toString but no all-argument constructor.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @ClassName CityModel
 */
@Data
public class CityModel implements Serializable{

    private int id;

    private String name;

    private String code;

    private int level;

    private int parent;

    private String level2City;

    private String level2CityName;

    private int level1City;

    private String level1CityName;

    private String centerLongitude;

    private String centerLatitude;

    private int status;

    private String createTime;

    private String updateTime;

    /**
     * Lombok exposes these booleans as isLevel1, isLevel2 and isLevel3.
     */
    private boolean level1;

    private boolean level2;

    private boolean level3;
}
