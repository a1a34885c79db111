/*
 * Serializable holder for a temporary credential set of token, key id, key secret and expiration,
 * with Lombok accessors and constructors.
 */
package com.dalvalix.edu.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class StsModel implements Serializable {
    private String securityToken;
    private String accessKeySecret;
    private String accessKeyId;
    private String expiration;
}
