/*
 * Maps 459 drawable names to int constants, whose values run without gaps from 0x7f070006 at the
 * first name to 0x7f0701d0 at the last. The value rises by exactly one per declaration, and the
 * names follow ASCII character order. Each field is a static final int with a literal initializer,
 * so Java treats it as a compile-time constant and copies the number into each class that reads it
 * when that class is compiled. There is no method, shared state or call order; readers only name a
 * field. All values share the upper 16 bits 0x7f07 and differ only in the low 16 bits.
 */
package com.selrero.iphptp;

/**
 * A reader compiled against these fields keeps the copied numbers, so changing a value here
 * without recompiling every reader leaves those readers using the old number. Renaming or removing
 * a field instead fails at compile time in any reader that names it. Because all values are
 * distinct constant expressions, any set of these names can serve together as case labels in one
 * int switch without a duplicate-label error.
 */
public final class R$drawable {
  /**
   * Position k, counted from 0 in declaration order, holds 0x7f070006 + k, and this first field is
   * k = 0. The low halves 0x0000 to 0x0005 under 0x7f07 belong to no name here. No field equals 0,
   * so 0 never collides with one of these values.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;

  public static final int abc_action_bar_item_background_material = 0x7f070007;

  /**
   * The 83 names beginning abc_ fill 0x7f070006 through 0x7f070058 in one unbroken run, since 0x58
   * - 0x06 + 1 = 83. A value v therefore belongs to an abc_ name exactly when 0x7f070006 <= v <=
   * 0x7f070058.
   */
  public static final int abc_btn_borderless_material = 0x7f070008;

  public static final int abc_btn_check_material = 0x7f070009;

  /**
   * Numeric suffixes are compared as characters, not as numbers: _000 precedes _015 because '0' <
   * '1' at the second digit. That gives 0x7f07000a here and 0x7f07000b to the _015 partner on the
   * next field.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;

  public static final int abc_btn_colored_material = 0x7f07000c;

  public static final int abc_btn_default_mtrl_shape = 0x7f07000d;

  public static final int abc_btn_radio_material = 0x7f07000e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;

  /**
   * The suffixes _00001 and _00012 agree up to their fourth digit, where '0' < '1' puts _00001
   * first at 0x7f070011, with _00012 exactly one higher.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;

  public static final int abc_cab_background_internal_bg = 0x7f070013;

  public static final int abc_cab_background_top_material = 0x7f070014;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070015;

  public static final int abc_control_background_material = 0x7f070016;

  public static final int abc_dialog_material_background = 0x7f070017;

  public static final int abc_edit_text_material = 0x7f070018;

  public static final int abc_ic_ab_back_material = 0x7f070019;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;

  public static final int abc_ic_clear_material = 0x7f07001b;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;

  public static final int abc_ic_go_search_api_material = 0x7f07001d;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;

  public static final int abc_ic_menu_overflow_material = 0x7f070020;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070023;

  public static final int abc_ic_search_api_material = 0x7f070024;

  /**
   * The three sizes 16dp, 36dp and 48dp sort by their first digit, '1' < '3' < '4'. They therefore
   * take 0x7f070025, 0x7f070026 and 0x7f070027 in that order.
   */
  public static final int abc_ic_star_black_16dp = 0x7f070025;

  public static final int abc_ic_star_black_36dp = 0x7f070026;

  public static final int abc_ic_star_black_48dp = 0x7f070027;

  /**
   * The star_half_black names come after all star_black names because 'h' follows 'b'. The half
   * set repeats the 16, 36, 48 order at 0x7f070028 to 0x7f07002a.
   */
  public static final int abc_ic_star_half_black_16dp = 0x7f070028;

  public static final int abc_ic_star_half_black_36dp = 0x7f070029;

  public static final int abc_ic_star_half_black_48dp = 0x7f07002a;

  public static final int abc_ic_voice_search_api_material = 0x7f07002b;

  public static final int abc_item_background_holo_dark = 0x7f07002c;

  public static final int abc_item_background_holo_light = 0x7f07002d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f07002e;

  public static final int abc_list_focused_holo = 0x7f07002f;

  public static final int abc_list_longpressed_holo = 0x7f070030;

  public static final int abc_list_pressed_holo_dark = 0x7f070031;

  public static final int abc_list_pressed_holo_light = 0x7f070032;

  /**
   * Paired _dark and _light names sit next to each other, dark first because 'd' < 'l'. Each light
   * value is its dark partner plus one, for example 0x7f070033 here and 0x7f070034 on the next
   * field.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070033;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070034;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070035;

  public static final int abc_list_selector_disabled_holo_light = 0x7f070036;

  public static final int abc_list_selector_holo_dark = 0x7f070037;

  public static final int abc_list_selector_holo_light = 0x7f070038;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070039;

  public static final int abc_popup_background_mtrl_mult = 0x7f07003a;

  public static final int abc_ratingbar_indicator_material = 0x7f07003b;

  public static final int abc_ratingbar_material = 0x7f07003c;

  public static final int abc_ratingbar_small_material = 0x7f07003d;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003e;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003f;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070040;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070041;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070042;

  public static final int abc_seekbar_thumb_material = 0x7f070043;

  public static final int abc_seekbar_tick_mark_material = 0x7f070044;

  public static final int abc_seekbar_track_material = 0x7f070045;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f070046;

  public static final int abc_spinner_textfield_background_material = 0x7f070047;

  public static final int abc_switch_thumb_material = 0x7f070048;

  public static final int abc_switch_track_mtrl_alpha = 0x7f070049;

  public static final int abc_tab_indicator_material = 0x7f07004a;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004b;

  public static final int abc_text_cursor_material = 0x7f07004c;

  /**
   * Six handle names pair up by side (left, middle, right), each with dark then light. Because 'l'
   * < 'm' < 'r', they span 0x7f07004d to 0x7f070052 in that side order.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004d;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004e;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f07004f;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070050;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070051;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070052;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070053;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070054;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070055;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070056;

  public static final int abc_textfield_search_material = 0x7f070057;

  /**
   * This is the last abc_ value, 0x7f070006 + 82 = 0x7f070058. The next name starts a different
   * prefix, but the count continues with no gap.
   */
  public static final int abc_vector_test = 0x7f070058;

  /**
   * A field named android is legal Java because android is not a reserved word. It sorts after
   * abc_vector_test because 'n' follows 'b' at the second character, so it takes 0x7f070058 + 1 =
   * 0x7f070059.
   */
  public static final int android = 0x7f070059;

  public static final int arrow_h = 0x7f07005a;

  public static final int arrow_v = 0x7f07005b;

  public static final int avd_hide_password = 0x7f07005c;

  public static final int avd_show_password = 0x7f07005d;

  /**
   * Worked check of the position rule: this is the 89th field, k = 88, and 0x06 + 88 = 94 = 0x5e,
   * giving 0x7f07005e. Its unselected partner gets 0x5f because 's' < 'u'.
   */
  public static final int banner_dot_selected = 0x7f07005e;

  public static final int banner_dot_unselected = 0x7f07005f;

  public static final int bg_btn_download = 0x7f070060;

  public static final int bg_button = 0x7f070061;

  public static final int bg_button_disable = 0x7f070062;

  public static final int bg_button_nor = 0x7f070063;

  public static final int bg_button_sel = 0x7f070064;

  /**
   * A name that is a prefix of another sorts first. So bg_corner_auth (0x7f070065) comes before
   * bg_corner_auth_identity_nor and _sel, which follow at 0x66 and 0x67.
   */
  public static final int bg_corner_auth = 0x7f070065;

  public static final int bg_corner_auth_identity_nor = 0x7f070066;

  public static final int bg_corner_auth_identity_sel = 0x7f070067;

  public static final int bg_corner_gray = 0x7f070068;

  public static final int bg_corner_manager = 0x7f070069;

  public static final int bg_corner_phone_code = 0x7f07006a;

  public static final int bg_corner_question_answer = 0x7f07006b;

  public static final int bg_corner_search = 0x7f07006c;

  public static final int bg_corner_white = 0x7f07006d;

  public static final int bg_corner_white_top = 0x7f07006e;

  public static final int bg_dialog = 0x7f07006f;

  public static final int bg_dotted_line1 = 0x7f070070;

  public static final int bg_gradient_study_status = 0x7f070071;

  public static final int bg_gradient_white = 0x7f070072;

  public static final int bg_gradient_white_left = 0x7f070073;

  public static final int bg_gradient_white_right = 0x7f070074;

  public static final int bg_head = 0x7f070075;

  public static final int bg_head_white = 0x7f070076;

  public static final int bg_helper_copy = 0x7f070077;

  public static final int bg_monkey_king = 0x7f070078;

  public static final int bg_progress = 0x7f070079;

  public static final int bg_progress_course_studying = 0x7f07007a;

  public static final int bg_ranking_bottom = 0x7f07007b;

  public static final int bg_toast = 0x7f07007c;

  public static final int bg_top = 0x7f07007d;

  public static final int btn_get_code_disable = 0x7f07007e;

  public static final int btn_get_code_normal = 0x7f07007f;

  public static final int btn_get_code_selector = 0x7f070080;

  public static final int crop_image_menu_crop = 0x7f070081;

  public static final int crop_image_menu_rotate_left = 0x7f070082;

  public static final int crop_image_menu_rotate_right = 0x7f070083;

  public static final int default_ptr_flip = 0x7f070084;

  public static final int default_ptr_rotate = 0x7f070085;

  public static final int default_scroll_handle_bottom = 0x7f070086;

  public static final int default_scroll_handle_left = 0x7f070087;

  public static final int default_scroll_handle_right = 0x7f070088;

  public static final int default_scroll_handle_top = 0x7f070089;

  /**
   * The six design_ names occupy 0x7f07008a to 0x7f07008f. Under the prefix rule,
   * design_ic_visibility precedes design_ic_visibility_off by exactly one.
   */
  public static final int design_bottom_navigation_item_background = 0x7f07008a;

  public static final int design_fab_background = 0x7f07008b;

  public static final int design_ic_visibility = 0x7f07008c;

  public static final int design_ic_visibility_off = 0x7f07008d;

  public static final int design_password_eye = 0x7f07008e;

  public static final int design_snackbar_background = 0x7f07008f;

  public static final int divider_dotted_line = 0x7f070090;

  public static final int ic_about_us = 0x7f070091;

  public static final int ic_about_us_circle_company = 0x7f070092;

  public static final int ic_about_us_sanitation_exchange_centre = 0x7f070093;

  public static final int ic_about_us_talent_training = 0x7f070094;

  public static final int ic_add_img = 0x7f070095;

  public static final int ic_agreement_no = 0x7f070096;

  public static final int ic_agreement_yes = 0x7f070097;

  /**
   * ic_back comes before ic_back2 under the same prefix rule, so the two hold 0x7f070098 and
   * 0x7f070099.
   */
  public static final int ic_back = 0x7f070098;

  public static final int ic_back2 = 0x7f070099;

  public static final int ic_call_service = 0x7f07009a;

  public static final int ic_certificate_commit_success_back = 0x7f07009b;

  public static final int ic_certificate_commit_success_bg = 0x7f07009c;

  /**
   * As spelled here, catagolue sorts before catalogue because 'g' < 'l' at the first differing
   * letter. This field therefore holds 0x7f07009d and ic_course_catalogue_lu holds 0x7f07009e.
   */
  public static final int ic_course_catagolue_country = 0x7f07009d;

  public static final int ic_course_catalogue_lu = 0x7f07009e;

  public static final int ic_course_table_enter = 0x7f07009f;

  public static final int ic_default_bg = 0x7f0700a0;

  public static final int ic_default_head = 0x7f0700a1;

  public static final int ic_del_auth = 0x7f0700a2;

  public static final int ic_delete = 0x7f0700a3;

  public static final int ic_delete_text = 0x7f0700a4;

  /**
   * ic_docter_license_sample precedes every ic_doctor_ name because 'e' < 'o' at the fifth letter
   * after ic_, which places it at 0x7f0700a5, just before them.
   */
  public static final int ic_docter_license_sample = 0x7f0700a5;

  /**
   * Within each group of four, sample1 to sample3 precede tag because 's' < 't'. The cert group
   * spans 0x7f0700a6 to 0x7f0700a9, and the license group repeats the pattern at 0x7f0700aa to
   * 0x7f0700ad.
   */
  public static final int ic_doctor_cert_sample1 = 0x7f0700a6;

  public static final int ic_doctor_cert_sample2 = 0x7f0700a7;

  public static final int ic_doctor_cert_sample3 = 0x7f0700a8;

  public static final int ic_doctor_cert_tag = 0x7f0700a9;

  public static final int ic_doctor_license_sample1 = 0x7f0700aa;

  public static final int ic_doctor_license_sample2 = 0x7f0700ab;

  public static final int ic_doctor_license_sample3 = 0x7f0700ac;

  public static final int ic_doctor_license_tag = 0x7f0700ad;

  public static final int ic_download_file = 0x7f0700ae;

  public static final int ic_empty_hospital = 0x7f0700af;

  public static final int ic_enable_download = 0x7f0700b0;

  public static final int ic_eye = 0x7f0700b1;

  public static final int ic_home_policy_tag = 0x7f0700b2;

  public static final int ic_home_subscript = 0x7f0700b3;

  public static final int ic_id_card_face = 0x7f0700b4;

  public static final int ic_manager_head = 0x7f0700b5;

  public static final int ic_medical_staff_head = 0x7f0700b6;

  public static final int ic_my_certificate = 0x7f0700b7;

  public static final int ic_my_certificate_download = 0x7f0700b8;

  public static final int ic_my_fragment_about_we = 0x7f0700b9;

  public static final int ic_my_fragment_certificate = 0x7f0700ba;

  public static final int ic_my_fragment_course = 0x7f0700bb;

  public static final int ic_my_fragment_setting = 0x7f0700bc;

  public static final int ic_national_emblem = 0x7f0700bd;

  public static final int ic_password = 0x7f0700be;

  public static final int ic_password_hide = 0x7f0700bf;

  public static final int ic_password_show = 0x7f0700c0;

  public static final int ic_phone = 0x7f0700c1;

  public static final int ic_play = 0x7f0700c2;

  public static final int ic_play_small = 0x7f0700c3;

  public static final int ic_playing = 0x7f0700c4;

  public static final int ic_policy_hot = 0x7f0700c5;

  public static final int ic_policy_list_bottom_bg = 0x7f0700c6;

  public static final int ic_policy_top = 0x7f0700c7;

  public static final int ic_qualify_cert_sample = 0x7f0700c8;

  public static final int ic_question_answer_checkbox_nor = 0x7f0700c9;

  public static final int ic_question_answer_checkbox_sel = 0x7f0700ca;

  public static final int ic_question_answer_correct = 0x7f0700cb;

  public static final int ic_question_answer_error = 0x7f0700cc;

  public static final int ic_question_answer_nor = 0x7f0700cd;

  public static final int ic_question_answer_sel = 0x7f0700ce;

  public static final int ic_real_name_basic_info_icon2 = 0x7f0700cf;

  public static final int ic_real_name_basic_info_next = 0x7f0700d0;

  public static final int ic_right_arrow = 0x7f0700d1;

  public static final int ic_right_arrow_my = 0x7f0700d2;

  public static final int ic_search = 0x7f0700d3;

  public static final int ic_select_course_arrow_down = 0x7f0700d4;

  public static final int ic_select_identity_top_bg = 0x7f0700d5;

  public static final int ic_share = 0x7f0700d6;

  public static final int ic_share_circle = 0x7f0700d7;

  public static final int ic_share_head = 0x7f0700d8;

  public static final int ic_share_wechat = 0x7f0700d9;

  public static final int ic_spec_cert_sample1 = 0x7f0700da;

  public static final int ic_spec_cert_sample2 = 0x7f0700db;

  public static final int ic_spec_cert_tag = 0x7f0700dc;

  public static final int ic_spec_qualify_cert_sample = 0x7f0700dd;

  public static final int ic_splash = 0x7f0700de;

  public static final int ic_splash_miaoshou = 0x7f0700df;

  public static final int ic_splash_mid = 0x7f0700e0;

  public static final int ic_splash_top = 0x7f0700e1;

  public static final int ic_study_hi = 0x7f0700e2;

  public static final int ic_study_rank_top_bg = 0x7f0700e3;

  public static final int ic_study_warn_bg = 0x7f0700e4;

  public static final int ic_study_warn_del = 0x7f0700e5;

  /**
   * Each of the four tabs has a _nor and a _sel name, _nor first because 'n' < 's'. For all four,
   * the _sel value is the _nor value plus one, for example 0x7f0700e6 and 0x7f0700e7.
   */
  public static final int ic_tab_course_nor = 0x7f0700e6;

  public static final int ic_tab_course_sel = 0x7f0700e7;

  public static final int ic_tab_home_nor = 0x7f0700e8;

  public static final int ic_tab_home_sel = 0x7f0700e9;

  public static final int ic_tab_me_nor = 0x7f0700ea;

  public static final int ic_tab_me_sel = 0x7f0700eb;

  public static final int ic_tab_study_plan_nor = 0x7f0700ec;

  public static final int ic_tab_study_plan_sel = 0x7f0700ed;

  /**
   * Character comparison puts ic_top_rank11, 12 and 13 between ic_top_rank1 and ic_top_rank2. As a
   * result, rank1 is 0x7f0700ee but rank2 is 0x7f0700f2, four higher, not one.
   */
  public static final int ic_top_rank1 = 0x7f0700ee;

  public static final int ic_top_rank11 = 0x7f0700ef;

  public static final int ic_top_rank12 = 0x7f0700f0;

  public static final int ic_top_rank13 = 0x7f0700f1;

  public static final int ic_top_rank2 = 0x7f0700f2;

  public static final int ic_top_rank3 = 0x7f0700f3;

  public static final int ic_upload_cert = 0x7f0700f4;

  public static final int ic_upload_head = 0x7f0700f5;

  /**
   * icon follows ic_upload_head because '_' (0x5f) is below 'o' (0x6f) at the third character. As
   * field k = 240, it holds 0x06 + 240 = 246 = 0xf6.
   */
  public static final int icon = 0x7f0700f6;

  public static final int indicator_arrow = 0x7f0700f7;

  public static final int indicator_bg_bottom = 0x7f0700f8;

  public static final int indicator_bg_top = 0x7f0700f9;

  public static final int list_item_selector = 0x7f0700fa;

  public static final int navigation_empty_icon = 0x7f0700fb;

  /**
   * The twelve notification_ names run from 0x7f0700fc to 0x7f070107 (0x107 - 0xfc + 1 = 12), with
   * the one notify_ name directly after them.
   */
  public static final int notification_action_background = 0x7f0700fc;

  public static final int notification_bg = 0x7f0700fd;

  public static final int notification_bg_low = 0x7f0700fe;

  public static final int notification_bg_low_normal = 0x7f0700ff;

  /**
   * Here the low half crosses a hex-digit boundary: the previous field holds 0x7f0700ff and this
   * one 0x7f070100. Field k = 250 gives 0x06 + 250 = 256 = 0x100, so nothing is skipped.
   */
  public static final int notification_bg_low_pressed = 0x7f070100;

  public static final int notification_bg_normal = 0x7f070101;

  public static final int notification_bg_normal_pressed = 0x7f070102;

  public static final int notification_icon_background = 0x7f070103;

  public static final int notification_template_icon_bg = 0x7f070104;

  public static final int notification_template_icon_low_bg = 0x7f070105;

  public static final int notification_tile_bg = 0x7f070106;

  public static final int notify_panel_notification_icon_bg = 0x7f070107;

  public static final int oval_red = 0x7f070108;

  /**
   * This is the first of 188 consecutive polyv_ names, running from 0x7f070109 to 0x7f0701c4 with
   * no other prefix in between. Here k = 259 gives 0x06 + 259 = 265 = 0x109.
   */
  public static final int polyv_answer_back = 0x7f070109;

  public static final int polyv_answer_choice_normal = 0x7f07010a;

  public static final int polyv_answer_choice_normal_multi = 0x7f07010b;

  public static final int polyv_answer_choice_select = 0x7f07010c;

  public static final int polyv_answer_choice_select_multi = 0x7f07010d;

  public static final int polyv_answer_choice_selector = 0x7f07010e;

  public static final int polyv_answer_choice_selector_multi = 0x7f07010f;

  public static final int polyv_answer_right = 0x7f070110;

  public static final int polyv_answer_wrong = 0x7f070111;

  public static final int polyv_avatar_def = 0x7f070112;

  public static final int polyv_bg_cover_default = 0x7f070113;

  public static final int polyv_bg_dm = 0x7f070114;

  public static final int polyv_bg_tv_l = 0x7f070115;

  public static final int polyv_bg_tv_s = 0x7f070116;

  public static final int polyv_black_click_to_gray = 0x7f070117;

  public static final int polyv_blue = 0x7f070118;

  public static final int polyv_blue_click_to_gray = 0x7f070119;

  public static final int polyv_blue_sel = 0x7f07011a;

  public static final int polyv_border_m = 0x7f07011b;

  public static final int polyv_border_s = 0x7f07011c;

  public static final int polyv_bt_dm_set = 0x7f07011d;

  public static final int polyv_btn_back = 0x7f07011e;

  public static final int polyv_btn_back_s = 0x7f07011f;

  public static final int polyv_btn_close = 0x7f070120;

  public static final int polyv_btn_dlpause = 0x7f070121;

  public static final int polyv_btn_dm_off = 0x7f070122;

  public static final int polyv_btn_dm_on = 0x7f070123;

  public static final int polyv_btn_dmsettings = 0x7f070124;

  public static final int polyv_btn_download = 0x7f070125;

  public static final int polyv_btn_exitfulls = 0x7f070126;

  public static final int polyv_btn_fullscreen = 0x7f070127;

  public static final int polyv_btn_keyboard = 0x7f070128;

  /**
   * Digits compare as characters, so lock120 precedes lock96 because '1' < '9', giving 0x7f070129
   * and 0x7f07012a. The unlock pair later follows the same order.
   */
  public static final int polyv_btn_lock120 = 0x7f070129;

  public static final int polyv_btn_lock96 = 0x7f07012a;

  public static final int polyv_btn_pause = 0x7f07012b;

  public static final int polyv_btn_pause_port = 0x7f07012c;

  public static final int polyv_btn_pip_l = 0x7f07012d;

  public static final int polyv_btn_pip_p = 0x7f07012e;

  public static final int polyv_btn_play = 0x7f07012f;

  public static final int polyv_btn_play_port = 0x7f070130;

  public static final int polyv_btn_play_s = 0x7f070131;

  public static final int polyv_btn_proj = 0x7f070132;

  public static final int polyv_btn_proj_b = 0x7f070133;

  public static final int polyv_btn_proj_q_android = 0x7f070134;

  public static final int polyv_btn_proj_sel = 0x7f070135;

  public static final int polyv_btn_refresh_b = 0x7f070136;

  public static final int polyv_btn_refresh_w = 0x7f070137;

  public static final int polyv_btn_reply = 0x7f070138;

  public static final int polyv_btn_screenshot = 0x7f070139;

  public static final int polyv_btn_senddm = 0x7f07013a;

  public static final int polyv_btn_settings = 0x7f07013b;

  public static final int polyv_btn_share = 0x7f07013c;

  public static final int polyv_btn_share_s = 0x7f07013d;

  public static final int polyv_btn_slider = 0x7f07013e;

  public static final int polyv_btn_slider_settings = 0x7f07013f;

  public static final int polyv_btn_unlock120 = 0x7f070140;

  public static final int polyv_btn_unlock96 = 0x7f070141;

  public static final int polyv_btn_upload = 0x7f070142;

  public static final int polyv_btn_vice_hide = 0x7f070143;

  public static final int polyv_btn_vice_show = 0x7f070144;

  public static final int polyv_btn_vol_a = 0x7f070145;

  public static final int polyv_btn_vol_r = 0x7f070146;

  public static final int polyv_cling_arrow_up = 0x7f070147;

  public static final int polyv_commom_click_color_gray = 0x7f070148;

  public static final int polyv_demo = 0x7f070149;

  public static final int polyv_dm_blue = 0x7f07014a;

  public static final int polyv_dm_green = 0x7f07014b;

  public static final int polyv_dm_purple = 0x7f07014c;

  public static final int polyv_dm_red = 0x7f07014d;

  public static final int polyv_dm_switch = 0x7f07014e;

  public static final int polyv_dm_white = 0x7f07014f;

  public static final int polyv_dm_yellow = 0x7f070150;

  public static final int polyv_error_back = 0x7f070151;

  public static final int polyv_et_corners = 0x7f070152;

  public static final int polyv_et_corners_l = 0x7f070153;

  public static final int polyv_et_cursor_color = 0x7f070154;

  public static final int polyv_ff_corners = 0x7f070155;

  public static final int polyv_green = 0x7f070156;

  public static final int polyv_green_sel = 0x7f070157;

  public static final int polyv_ic_airplay_dgray = 0x7f070158;

  public static final int polyv_ic_airplay_w = 0x7f070159;

  public static final int polyv_ic_attent = 0x7f07015a;

  public static final int polyv_ic_cache = 0x7f07015b;

  public static final int polyv_ic_disc = 0x7f07015c;

  public static final int polyv_ic_download = 0x7f07015d;

  public static final int polyv_ic_launcher = 0x7f07015e;

  public static final int polyv_ic_left = 0x7f07015f;

  public static final int polyv_ic_light = 0x7f070160;

  public static final int polyv_ic_light_b = 0x7f070161;

  public static final int polyv_ic_light_s = 0x7f070162;

  public static final int polyv_ic_nowifi_dgray = 0x7f070163;

  public static final int polyv_ic_nowifi_lgray = 0x7f070164;

  public static final int polyv_ic_right = 0x7f070165;

  public static final int polyv_ic_upload = 0x7f070166;

  public static final int polyv_ic_volume = 0x7f070167;

  public static final int polyv_ic_volume_b = 0x7f070168;

  public static final int polyv_ic_volume_s = 0x7f070169;

  public static final int polyv_ic_wifi_dgray = 0x7f07016a;

  public static final int polyv_ic_wifi_lgray = 0x7f07016b;

  public static final int polyv_icon_empty = 0x7f07016c;

  /**
   * The five polyv_icon_ff_0n names map n directly onto an offset: polyv_icon_ff_0n = 0x7f07016d +
   * n. For example, polyv_icon_ff_03 is 0x7f07016d + 3 = 0x7f070170.
   */
  public static final int polyv_icon_ff_00 = 0x7f07016d;

  public static final int polyv_icon_ff_01 = 0x7f07016e;

  public static final int polyv_icon_ff_02 = 0x7f07016f;

  public static final int polyv_icon_ff_03 = 0x7f070170;

  public static final int polyv_icon_ff_04 = 0x7f070171;

  public static final int polyv_icon_mic_off = 0x7f070172;

  public static final int polyv_icon_mic_on = 0x7f070173;

  public static final int polyv_icon_video_off = 0x7f070174;

  public static final int polyv_icon_video_on = 0x7f070175;

  public static final int polyv_iv_corners = 0x7f070176;

  public static final int polyv_iv_corners_normal = 0x7f070177;

  public static final int polyv_iv_corners_press = 0x7f070178;

  public static final int polyv_iv_ff_animation = 0x7f070179;

  public static final int polyv_iv_frame = 0x7f07017a;

  public static final int polyv_iv_mic_selector = 0x7f07017b;

  public static final int polyv_iv_screencast_selector = 0x7f07017c;

  public static final int polyv_iv_video_selector = 0x7f07017d;

  public static final int polyv_iv_wifi_selector = 0x7f07017e;

  public static final int polyv_iv_wifi_selector_l = 0x7f07017f;

  public static final int polyv_ll_corners = 0x7f070180;

  public static final int polyv_ll_shade = 0x7f070181;

  public static final int polyv_loading = 0x7f070182;

  public static final int polyv_logo = 0x7f070183;

  public static final int polyv_pb_pg_drawable = 0x7f070184;

  public static final int polyv_pic_def = 0x7f070185;

  public static final int polyv_pic_demo = 0x7f070186;

  public static final int polyv_play_bt_pic = 0x7f070187;

  public static final int polyv_play_bt_pic_port = 0x7f070188;

  public static final int polyv_ppt_index_bg = 0x7f070189;

  public static final int polyv_progressbar_circle_rotate = 0x7f07018a;

  public static final int polyv_purple = 0x7f07018b;

  public static final int polyv_purple_sel = 0x7f07018c;

  /**
   * polyv_qq_s directly follows polyv_qq by the prefix rule. The same plus-one pairing holds for
   * the wechat and weibo names and their _s forms, at 0x7f0701bb/0x7f0701bc and
   * 0x7f0701bd/0x7f0701be.
   */
  public static final int polyv_qq = 0x7f07018d;

  public static final int polyv_qq_s = 0x7f07018e;

  public static final int polyv_rectangle = 0x7f07018f;

  public static final int polyv_red = 0x7f070190;

  public static final int polyv_red_sel = 0x7f070191;

  public static final int polyv_regain_ppt_bg = 0x7f070192;

  public static final int polyv_regain_ppt_bg_land = 0x7f070193;

  public static final int polyv_rl_corners = 0x7f070194;

  public static final int polyv_rotate_cover_default = 0x7f070195;

  public static final int polyv_sb_pg_drawable = 0x7f070196;

  public static final int polyv_sb_thumb = 0x7f070197;

  public static final int polyv_screen_lock_audio_selector = 0x7f070198;

  public static final int polyv_screen_lock_selector = 0x7f070199;

  public static final int polyv_sel_def = 0x7f07019a;

  public static final int polyv_sel_ed = 0x7f07019b;

  public static final int polyv_select_pic = 0x7f07019c;

  public static final int polyv_start_bg = 0x7f07019d;

  public static final int polyv_tag_dling = 0x7f07019e;

  public static final int polyv_tag_dlpause = 0x7f07019f;

  public static final int polyv_tag_ldfinish = 0x7f0701a0;

  public static final int polyv_tag_ulfinish = 0x7f0701a1;

  public static final int polyv_tag_uling = 0x7f0701a2;

  public static final int polyv_tag_ulpause = 0x7f0701a3;

  public static final int polyv_tag_video = 0x7f0701a4;

  public static final int polyv_tick_seek = 0x7f0701a5;

  public static final int polyv_time = 0x7f0701a6;

  public static final int polyv_tips_corners = 0x7f0701a7;

  public static final int polyv_top_cache = 0x7f0701a8;

  public static final int polyv_top_upload = 0x7f0701a9;

  public static final int polyv_top_videolist = 0x7f0701aa;

  public static final int polyv_touch_bg = 0x7f0701ab;

  public static final int polyv_touch_bg_land = 0x7f0701ac;

  public static final int polyv_trash = 0x7f0701ad;

  public static final int polyv_tv_bg_corners = 0x7f0701ae;

  public static final int polyv_tv_corners = 0x7f0701af;

  public static final int polyv_tv_corners_normal = 0x7f0701b0;

  public static final int polyv_tv_corners_press = 0x7f0701b1;

  public static final int polyv_tv_lb_corners = 0x7f0701b2;

  public static final int polyv_tv_no_corners = 0x7f0701b3;

  public static final int polyv_tv_radius_blue = 0x7f0701b4;

  public static final int polyv_tv_radius_green = 0x7f0701b5;

  public static final int polyv_tv_radius_normal_blue = 0x7f0701b6;

  public static final int polyv_tv_radius_normal_green = 0x7f0701b7;

  public static final int polyv_tv_radius_press = 0x7f0701b8;

  public static final int polyv_tv_rb_corners = 0x7f0701b9;

  public static final int polyv_vice_selected = 0x7f0701ba;

  public static final int polyv_wechat = 0x7f0701bb;

  public static final int polyv_wechat_s = 0x7f0701bc;

  public static final int polyv_weibo = 0x7f0701bd;

  public static final int polyv_weibo_s = 0x7f0701be;

  public static final int polyv_white = 0x7f0701bf;

  public static final int polyv_white_click_to_gray = 0x7f0701c0;

  public static final int polyv_white_click_to_white = 0x7f0701c1;

  public static final int polyv_white_sel = 0x7f0701c2;

  public static final int polyv_yellow = 0x7f0701c3;

  public static final int polyv_yellow_sel = 0x7f0701c4;

  /**
   * This first name after the polyv_ run resumes at 0x7f0701c5, exactly one above
   * polyv_yellow_sel, so the prefix change leaves no gap.
   */
  public static final int progress_dialog_drawable = 0x7f0701c5;

  public static final int selector_bt_commit = 0x7f0701c6;

  public static final int selector_pickerview_btn = 0x7f0701c7;

  public static final int shape_button = 0x7f0701c8;

  /**
   * The digits after angle_ compare as characters, so angle_10 precedes angle_4 because '1' < '4'.
   * That gives 0x7f0701c9 here and 0x7f0701ca on the next field.
   */
  public static final int shape_circle_angle_10_fffbe6 = 0x7f0701c9;

  public static final int shape_circle_angle_4_000000 = 0x7f0701ca;

  public static final int shape_textview = 0x7f0701cb;

  public static final int textcolor_mobile_code = 0x7f0701cc;

  public static final int tooltip_frame_dark = 0x7f0701cd;

  public static final int tooltip_frame_light = 0x7f0701ce;

  public static final int triangle_up = 0x7f0701cf;

  /**
   * Last field: k = 458, and 0x06 + 458 = 464 = 0x1d0. With the first value 0x7f070006, this
   * bounds the set, so any int outside 0x7f070006 to 0x7f0701d0 matches no name in this class.
   */
  public static final int wallpaper = 0x7f0701d0;

  /**
   * A private constructor stops code outside this class from creating instances. Since it is the
   * only constructor, Java adds no public default one, and the constants are reached only through
   * the class name.
   */
  private R$drawable() {}
}
