/*
 * Serializable event carrying one message string, with Lombok-generated members.
 */
package com.dalvalix.edu.event;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TestEvent implements Serializable{
    private String msg;
}
