package com.hpplay.sdk.source.browse;

/**
 * Stands in for the casting SDK's option names, for the log.
 */
public class OptionNames {
    public static String nameOf(int option) {
        switch (option) {
            case 65539:
                return "interact listener";
            case 65540:
                return "auth listener";
            case 65541:
                return "version filter";
            case 65543:
                return "release";
            default:
                return String.valueOf(option);
        }
    }
}
