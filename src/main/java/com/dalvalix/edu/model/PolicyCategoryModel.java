/*
 * Serializable id-and-name pair; Lombok generates accessors, equals, hashCode, toString and empty
 * and two-argument constructors.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PolicyCategoryModel implements Serializable {
    private int id;
    private String name;
}
