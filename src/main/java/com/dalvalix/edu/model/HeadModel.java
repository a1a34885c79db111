/*
 * Data holder for a response header made of an error code and an error message.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class HeadModel implements Serializable {
    private int errCode;
    private String errMsg;

    public HeadModel(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public HeadModel() {

    }
}
