/*
 * Reply envelope: status head plus the data field kept as raw JSON text.
 */
package com.dalvalix.edu.net;

import com.dalvalix.edu.model.HeadModel;

import java.io.Serializable;

import lombok.Data;

@Data
public class DataResult implements Serializable {
    private HeadModel head;
    private String data;
}
