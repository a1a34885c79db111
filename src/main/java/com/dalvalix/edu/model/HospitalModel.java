/*
 * A serializable hospital record whose Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class HospitalModel implements Serializable {

    private int id;
    private int levelTwoCityId;
    private String name;
    private String address;
    private String zipCode;
    private String phone;
    /**
     * Both timestamps stay unparsed strings.
     */
    private String createTime;
    private String updateTime;
    private String levelOneCity;
    private String levelTwoCity;
}
