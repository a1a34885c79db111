/*
 * Serializable event carrying one int tab index, with Lombok accessors and constructors.
 */
package com.dalvalix.edu.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TabLoadDataEvent implements Serializable {
    private int tabIndex;
}
