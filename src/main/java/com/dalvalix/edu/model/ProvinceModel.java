/*
 * Serializable id-and-name bean; Lombok @Data adds accessors, equals, hashCode and toString.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 省县
 */
@Data
public class ProvinceModel implements Serializable {

    private int id;
    private String name;
}
