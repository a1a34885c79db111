/*
 * Serializable user record combining identity, workplace, uploaded credential lists, study totals,
 * verification state and ranking. Lombok @Data supplies accessors, equals, hashCode and toString,
 * and only the implicit no-argument constructor exists.
 */
package com.dalvalix.edu.model;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class UserInfoModel implements Serializable {
    /**
     * 用户id
     */
    private int id;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 用户类型
     */
    private int userType;
    /**
     * 用户姓名
     */
    private String name;
    /**
     * 性别
     */
    private int gender;
    /**
     * 所在医院id
     */
    private int hosId;
    /**
     * 所在科室
     */
    private String department;
    /**
     * 职称
     */
    private String level;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 身份证号
     */
    private String idCard;
    private String idCardBak;
    /**
     * 医师资格证
     */
    private List<String> docLicense;
    /**
     * Like docLicense and professionalCertificate, this is a list of strings, so several entries
     * can be stored.
     */
    private List<String> certificate;
    /**
     * 执业证
     */
    private List<String> professionalCertificate;
    /**
     * 所属二级市级
     */
    private String levelTwoCityId;
    /**
     * 学习天数
     */
    private int studyDayCount;
    /**
     * 学习时间（小时）
     */
    private int studyHourCount;
    /**
     * 学习时间（分钟）
     */
    private int studyMinuteCount;
    /**
     * 认证状态
     */
    private int authStatus;
    /**
     * Timestamps are plain strings, so this class does no date parsing or format checking.
     */
    private String createTime;
    private String updateTime;
    private String applyStatus;
    /**
     * 认证驳回原因
     */
    private String checkReason;
    private String certUrl;
    private String province;
    private String orgName;
    /**
     * The nested hospital object sits beside the numeric hosId, and nothing here keeps the two in
     * step.
     */
    private HospitalModel hospital;
    /**
     * 当前排名
     */
    private int currentRanking;
}
