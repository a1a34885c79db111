/*
 * Converts between a zero-based option index and its capital letter, in both directions.
 */
package common.global.app.api;

/**
 * Option letters of a quiz question: 0 is "A", 1 is "B", ...
 */
public class LetterIndexUtil {

    /**
     * Works by char arithmetic: 2 gives "C", and indexes outside 0 to 25 give characters beyond
     * the letters, for example 26 gives "[".
     */
    public static String indexToLetter(int index) {
        return String.valueOf((char) ('A' + index));
    }

    /**
     * -1 for anything that is not a single letter.
     */
    public static int letterToIndex(String letter) {
        if (letter == null || letter.length() != 1 || !Character.isLetter(letter.charAt(0))) {
            return -1;
        }
        // Upper-cases first, so both "c" and "C" give 2.
        return Character.toUpperCase(letter.charAt(0)) - 'A';
    }
}
