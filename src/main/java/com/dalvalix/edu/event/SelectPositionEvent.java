/*
 * Serializable event carrying a single name string, with Lombok accessors and constructors.
 */
package com.dalvalix.edu.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SelectPositionEvent implements Serializable {
    private String name;
}
