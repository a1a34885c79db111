/*
 * Serializable event wrapping one HospitalModel; Lombok generates the getter, setter, equals,
 * hashCode, toString and constructors.
 */
package com.dalvalix.edu.event;

import com.dalvalix.edu.model.HospitalModel;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SelectHospitalEvent implements Serializable {
    private HospitalModel hospital;
}
