/*
 * Holds named int constants, one per string entry, that other code reads as identifiers; the class
 * has no behaviour. Most fields get their values inline, while two are blank finals that the
 * static block assigns.
 */
package com.quarevan.cropimagelib;

public final class R$string {
    /**
     * Inline-initialised fields like this are compile-time constants, so javac copies their values
     * into every class that refers to them, and changing a value here means recompiling those
     * classes too.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_font_family_body_1_material = 2131623944;
    public static final int abc_font_family_body_2_material = 2131623945;
    public static final int abc_font_family_button_material = 2131623946;
    public static final int abc_font_family_caption_material = 2131623947;
    public static final int abc_font_family_display_1_material = 2131623948;
    public static final int abc_font_family_display_2_material = 2131623949;
    public static final int abc_font_family_display_3_material = 2131623950;
    public static final int abc_font_family_display_4_material = 2131623951;
    public static final int abc_font_family_headline_material = 2131623952;
    public static final int abc_font_family_menu_material = 2131623953;
    public static final int abc_font_family_subhead_material = 2131623954;
    public static final int abc_font_family_title_material = 2131623955;
    public static final int abc_search_hint = 2131623956;
    public static final int abc_searchview_description_clear = 2131623957;
    public static final int abc_searchview_description_query = 2131623958;
    public static final int abc_searchview_description_search = 2131623959;
    public static final int abc_searchview_description_submit = 2131623960;
    public static final int abc_searchview_description_voice = 2131623961;
    public static final int abc_shareactionprovider_share_with = 2131623962;
    public static final int abc_shareactionprovider_share_with_application = 2131623963;
    public static final int abc_toolbar_collapse_description = 2131623964;
    /**
     * Declared final with no initialiser, so this is not a compile-time constant: it must be
     * assigned exactly once in the static block, and callers read it at run time after class
     * initialisation.
     */
    public static final int crop_image_activity_title;
    public static final int crop_image_menu_crop = 2131623998;
    public static final int crop_image_menu_rotate_left = 2131623999;
    public static final int crop_image_menu_rotate_right = 2131624000;
    /**
     * Another blank final; like crop_image_activity_title, its value comes from the static block
     * and is not inlined into callers.
     */
    public static final int pick_image_intent_chooser_title;
    public static final int saving_image = 2131624089;
    public static final int search_menu_title = 2131624092;
    public static final int status_bar_notification_info_overflow = 2131624106;

    /**
     * The private constructor stops instantiation, so the class only serves as a holder of static
     * values.
     */
    private R$string() {
    }

    static {
        // Java requires each blank final static to be assigned exactly once here, so removing or
        // repeating either assignment fails compilation.
        crop_image_activity_title = 2131623997;
        pick_image_intent_chooser_title = 2131624052;
    }
}
