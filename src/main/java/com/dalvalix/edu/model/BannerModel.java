/*
 * Holds one banner's fields as a Serializable bean whose accessors, equality, toString and
 * constructors Lombok generates.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Banner
 *
 * @ClassName BannerModel
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BannerModel implements Serializable {

    /**
     * The all-argument constructor takes fields in declaration order, so reordering them changes
     * its signature.
     */
    private int id;

    private String title;

    private int pos;

    private String img;

    private int linkType;

    private String url;

    private int objId;

    private String onlineTime;

    private String offlineTime;

    private String createTime;

    private String updateTime;
}
