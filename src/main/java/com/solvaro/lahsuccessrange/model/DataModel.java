/*
 * Pairs a mutable heading with a message, and defines constant names for seven detail screens.
 */
package com.solvaro.lahsuccessrange.model;

public class DataModel {
    public String heading;

    public String message;

    /**
     * The screen names are static constants, so every instance shares them and none are stored per
     * object.
     */
    public static final String PART_1_SCREEN="Part1Detail";
    public static final String PART_2_SCREEN="Part2Detail";
    public static final String PART_3_SCREEN="Part3Detail";
    public static final String END_NOTE_SCREEN="EndNoteDetail";
    public static final String SCREENSHOT_SCREEN="ScreenshotDetail";
    public static final String HOW_TO_USE_SCREEN="HowToUseDetail";
    public static final String FINAL_SCREEN="FinalDetail";
}
