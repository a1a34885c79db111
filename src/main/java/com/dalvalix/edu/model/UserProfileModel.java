/*
 * Serializable ranking view pairing one user's rank and percent ranking with a list of top users.
 */
package com.dalvalix.edu.model;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserProfileModel implements Serializable {
    private int percentRanking;
    /**
     * Fastjson reads and writes this list under the JSON key "top" instead of topList.
     */
    @JSONField( name = "top")
    private List<UserInfoModel> topList;
    private int ranking;
    private UserInfoModel user;

}
