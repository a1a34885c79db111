/*
 * Serializable login data (string id, token, user id, expiry and pageTogo) with Lombok-generated
 * accessors and constructors.
 */
package com.dalvalix.edu.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LoginModel implements Serializable {

    private String id;
    private String token;
    private int userId;
    private long expire;
    private int pageTogo;
}
