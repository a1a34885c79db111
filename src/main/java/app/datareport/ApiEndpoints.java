/*
 * Each cloud URL is BASE plus a fixed path. BASE is computed once, in the static initializer, so a
 * property set after this class loads changes none of these constants.
 */
package app.datareport;

/**
 * The library's cloud addresses, all under one base address: the "cast.server" system property, by default this
 * machine. It is read when this class loads.
 */
public class ApiEndpoints {
    public static final String SERVER = "cast.server";
    public static final String BASE = base(System.getProperty(SERVER, "http://127.0.0.1:18080/"));

    public static final String AUTH = BASE + "cast/auth";
    public static final String PIN_CODE_URL = BASE + "cast/pincode";
    public static final String INTERACT = BASE + "cast/interact";
    public static final String LOGIN = BASE + "cast/report/login";
    public static final String STATUS = BASE + "cast/report/status";
    public static final String PLAYBACK = BASE + "cast/report/playback";
    public static final String RELATION = BASE + "cast/report/relation";
    public static final String INTERACTIVE_AD = BASE + "cast/report/ad";
    /** Log label for receivers reached through the cloud, which are not probed. */
    public static final String label = "cloud receivers";

    private static String base(String address) {
        return address.endsWith("/") ? address : address + "/";
    }
}
