/*
 * Static URL constants for each server call, each one BASE plus a fixed path, with builders for
 * pages chosen by id and getFullUrl for file names from the server. Several names are aliases for
 * the same string (SEND_CODE and SEND_CODE_URL, USER_INFO and USER_INFO_URL, MY_COURSE and
 * MY_COURSE_URL, and three names for the agreement page), so either name reaches the same
 * endpoint. BASE is read once, when the class loads, so the property must be set before the class
 * is first used.
 */
package com.dalvalix.edu.config;

/**
 * Every address of the app's server, built from one base address. The base is the setting
 * "edu.server" (a system property); without it the server is on this machine.
 */
public class ApiUrls {

    public static final String BASE = withSlash(System.getProperty("edu.server", "http://127.0.0.1:18080/"));

    // 账号
    public static final String SEND_CODE_URL = BASE + "api/user/sendCode";
    public static final String SEND_CODE = SEND_CODE_URL;
    public static final String MOBILE_LOGIN_URL = BASE + "api/user/mobileLogin";
    public static final String LOGIN = BASE + "api/user/login";
    public static final String RESET_PASSWORD = BASE + "api/user/resetPassword";
    public static final String MODIFY_PASSWORD_URL = BASE + "api/user/modifyPassword";
    public static final String USER_INFO = BASE + "api/user/info";
    public static final String USER_INFO_URL = USER_INFO;
    public static final String USER_PROFILE = BASE + "api/user/profile";
    /**
     * OssManager fetches its temporary storage keys from this endpoint.
     */
    public static final String STS = BASE + "api/oss/sts";

    // 认证
    public static final String SUBMIT_AUTH = BASE + "api/auth/submit";
    public static final String AUTH_COMPLETE = BASE + "api/auth/complete";
    public static final String PROVINCE_LIST = BASE + "api/area/provinces";
    public static final String CITY_LIST = BASE + "api/area/cities";
    public static final String HOSPITALS = BASE + "api/hospital/list";
    public static final String SEARCH_HOSPITAL = BASE + "api/hospital/search";
    public static final String DEPARTMENTS = BASE + "api/dict/departments";
    public static final String POSITIONS = BASE + "api/dict/positions";

    // 首页、课程、学习计划
    public static final String BANNER_LIST = BASE + "api/banner/list";
    public static final String RECOMMEND_COURSES = BASE + "api/course/recommend";
    public static final String COURSE_CATALOGUE_LIST = BASE + "api/course/catalogues";
    public static final String COURSE_LIST = BASE + "api/course/list";
    public static final String LESSON_LIST = BASE + "api/course/lessons";
    public static final String COURSE_QUESTIONS = BASE + "api/course/questions";
    public static final String SUBMIT_ANSWERS = BASE + "api/course/answers";
    public static final String PLAN_PROGRESS = BASE + "api/study/progress";
    public static final String STUDYING_COURSES = BASE + "api/study/courses";
    public static final String MY_COURSE = BASE + "api/study/myCourse";
    public static final String MY_COURSE_URL = MY_COURSE;

    // 政策
    public static final String ARTICLE_LIST = BASE + "api/article/list";
    public static final String HOT_LIST = BASE + "api/article/hot";
    public static final String ARTICLE_DETAIL = BASE + "api/article/detail";

    // 证书
    public static final String APPLY_CERTIFICATE = BASE + "api/cert/apply";

    // 页面
    public static final String USER_AGREEMENT = BASE + "page/agreement";
    public static final String PRIVACY_POLICY = BASE + "page/privacy";
    public static final String AGREEMENT = USER_AGREEMENT;
    public static final String SERVICE_AGREEMENT_URL = USER_AGREEMENT;

    /**
     * The id is appended as is. For example, 7 gives BASE + "page/article/7". articleShare builds
     * its link the same way under "share/article/".
     */
    public static String articlePage(int id) {
        return BASE + "page/article/" + id;
    }

    public static String articleShare(int id) {
        return BASE + "share/article/" + id;
    }

    /**
     * For example, courseId 12 gives BASE + "page/course/12".
     */
    public static String getCourseIntroduceUrl(int courseId) {
        return BASE + "page/course/" + courseId;
    }

    /**
     * A file name from the server (image, appendix) as a full address; full addresses stay.
     */
    public static String getFullUrl(String path) {
        // Null and empty values come back unchanged. Anything that starts with "http", https
        // included, counts as already full.
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        // A leading slash is dropped, so "/a.png" and "a.png" both give BASE + "files/a.png".
        return BASE + "files/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static String withSlash(String base) {
        return base.endsWith("/") ? base : base + "/";
    }
}
