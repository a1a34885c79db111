/*
 * Serializable event carrying a city id and a unit string, with Lombok-generated accessors and
 * constructors.
 */
package com.dalvalix.edu.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Description: 输入单位事件<br>
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class InputUnitEvent implements Serializable {
    private String cityId;
    private String unit;
}
