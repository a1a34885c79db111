/*
 * Serializable event carrying a single name string, with Lombok-generated accessors and both
 * constructors.
 */
package com.dalvalix.edu.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Description: 选择科室的事件
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SelectSectionEvent implements Serializable{
    private String name;
}
