/*
 * Maps each layout resource name to the int ID that Android resource APIs take in place of the
 * name. Every value shares the high half 0x7f0a: 0x7f is the application's package byte and 0x0a
 * the resource type byte. The low 16 bits are the entry index. Entries are listed in alphabetical
 * order and numbered consecutively, so a name's value equals its position in this list. The class
 * holds no state or behaviour; callers only read its static fields.
 */
package com.selrero.iphptp;

/**
 * A final class with a private constructor, so nothing can subclass or instantiate it, and it
 * serves only as a namespace for constants. Each field is a static final int set from a literal,
 * which makes it a compile-time constant. The Java compiler copies such values into every class
 * that reads them. Changing a number here therefore has no effect on classes already compiled
 * against the old value until they are recompiled.
 */
public final class R$layout {
  /**
   * The first entry has index 0, so its ID is just the shared 0x7f0a0000 prefix. Each later field
   * adds one to the low 16 bits. For example, the next field is 0x7f0a0001, index 1.
   */
  public static final int abc_action_bar_title_item=0x7f0a0000;
  public static final int abc_action_bar_up_container=0x7f0a0001;
  public static final int abc_action_menu_item_layout=0x7f0a0002;
  public static final int abc_action_menu_layout=0x7f0a0003;
  public static final int abc_action_mode_bar=0x7f0a0004;
  public static final int abc_action_mode_close_item_material=0x7f0a0005;
  public static final int abc_activity_chooser_view=0x7f0a0006;
  public static final int abc_activity_chooser_view_list_item=0x7f0a0007;
  public static final int abc_alert_dialog_button_bar_material=0x7f0a0008;
  public static final int abc_alert_dialog_material=0x7f0a0009;
  public static final int abc_alert_dialog_title_material=0x7f0a000a;
  public static final int abc_dialog_title_material=0x7f0a000b;
  public static final int abc_expanded_menu_layout=0x7f0a000c;
  public static final int abc_list_menu_item_checkbox=0x7f0a000d;
  public static final int abc_list_menu_item_icon=0x7f0a000e;
  public static final int abc_list_menu_item_layout=0x7f0a000f;
  public static final int abc_list_menu_item_radio=0x7f0a0010;
  public static final int abc_popup_menu_header_item_layout=0x7f0a0011;
  public static final int abc_popup_menu_item_layout=0x7f0a0012;
  public static final int abc_screen_content_include=0x7f0a0013;
  public static final int abc_screen_simple=0x7f0a0014;
  public static final int abc_screen_simple_overlay_action_mode=0x7f0a0015;
  public static final int abc_screen_toolbar=0x7f0a0016;
  public static final int abc_search_dropdown_item_icons_2line=0x7f0a0017;
  public static final int abc_search_view=0x7f0a0018;
  public static final int abc_select_dialog_material=0x7f0a0019;
  /**
   * Closes the abc_ group at index 0x1a, which is 26, so the group holds 27 layouts with indexes 0
   * to 26.
   */
  public static final int abc_tooltip=0x7f0a001a;
  /**
   * The activity_ group begins directly after, at index 0x1b, which is 27. The sequence has no gap
   * between prefix groups.
   */
  public static final int activity_about_us=0x7f0a001b;
  public static final int activity_camera=0x7f0a001c;
  public static final int activity_catelogue=0x7f0a001d;
  public static final int activity_course_detail=0x7f0a001e;
  /**
   * In alphabetical order a name sorts after any shorter name that is its prefix. That is why
   * activity_course_detail2 gets 0x1f, right after activity_course_detail at 0x1e. The same holds
   * for activity_ptr_webview2 following activity_ptr_webview.
   */
  public static final int activity_course_detail2=0x7f0a001f;
  public static final int activity_course_list=0x7f0a0020;
  public static final int activity_forget_password=0x7f0a0021;
  public static final int activity_helper=0x7f0a0022;
  public static final int activity_image_view=0x7f0a0023;
  public static final int activity_imagepicker=0x7f0a0024;
  public static final int activity_input_unit=0x7f0a0025;
  public static final int activity_login=0x7f0a0026;
  /**
   * Worked example: 0x7f0a0027 has low half 0x27, which is 39. It is the 40th layout in the list,
   * counting abc_action_bar_title_item as index 0.
   */
  public static final int activity_main=0x7f0a0027;
  public static final int activity_manager_auth=0x7f0a0028;
  public static final int activity_medical_staff_auth=0x7f0a0029;
  public static final int activity_mobile_login=0x7f0a002a;
  public static final int activity_modify_password=0x7f0a002b;
  public static final int activity_my_certificate=0x7f0a002c;
  public static final int activity_my_certificate_info=0x7f0a002d;
  public static final int activity_my_certificate_not_pass=0x7f0a002e;
  public static final int activity_my_certificate_success=0x7f0a002f;
  public static final int activity_my_course=0x7f0a0030;
  public static final int activity_pdf=0x7f0a0031;
  public static final int activity_policy_focus_detail=0x7f0a0032;
  public static final int activity_policy_focus_list=0x7f0a0033;
  public static final int activity_pre_image=0x7f0a0034;
  public static final int activity_preview=0x7f0a0035;
  /**
   * The activity_ptr_ entries run consecutively from 0x36 to 0x3f, ten layouts in a row. Their
   * alphabetical order is decided by the suffix after activity_ptr_.
   */
  public static final int activity_ptr_expandable_list=0x7f0a0036;
  public static final int activity_ptr_grid=0x7f0a0037;
  public static final int activity_ptr_horizontalscrollview=0x7f0a0038;
  public static final int activity_ptr_list=0x7f0a0039;
  public static final int activity_ptr_list_fragment=0x7f0a003a;
  public static final int activity_ptr_list_in_vp=0x7f0a003b;
  public static final int activity_ptr_scrollview=0x7f0a003c;
  public static final int activity_ptr_viewpager=0x7f0a003d;
  public static final int activity_ptr_webview=0x7f0a003e;
  public static final int activity_ptr_webview2=0x7f0a003f;
  public static final int activity_realname_auth=0x7f0a0040;
  public static final int activity_reminder=0x7f0a0041;
  public static final int activity_search_hospital=0x7f0a0042;
  public static final int activity_select_city=0x7f0a0043;
  public static final int activity_select_identity=0x7f0a0044;
  public static final int activity_select_positions=0x7f0a0045;
  public static final int activity_select_section=0x7f0a0046;
  public static final int activity_select_unit=0x7f0a0047;
  public static final int activity_setting=0x7f0a0048;
  public static final int activity_splash=0x7f0a0049;
  public static final int activity_study_rank=0x7f0a004a;
  public static final int activity_upload_doctor_cert_sample=0x7f0a004b;
  public static final int activity_upload_doctor_license_sample=0x7f0a004c;
  public static final int activity_upload_spec_cert_sample=0x7f0a004d;
  public static final int activity_webview=0x7f0a004e;
  public static final int activity_wxentry=0x7f0a004f;
  /**
   * banner sorts after every activity_ name because b follows a. It takes index 0x50, which is 80,
   * so the activity_ group spans indexes 27 to 79, that is, 53 layouts.
   */
  public static final int banner=0x7f0a0050;
  public static final int banner_image=0x7f0a0051;
  public static final int container_layout=0x7f0a0052;
  public static final int crop_image_activity=0x7f0a0053;
  public static final int crop_image_view=0x7f0a0054;
  /**
   * The design_ entries keep the same 0x7f0a prefix as every other layout here. The type byte is
   * the same for each layout, whatever prefix its name carries.
   */
  public static final int design_bottom_navigation_item=0x7f0a0055;
  public static final int design_bottom_sheet_dialog=0x7f0a0056;
  public static final int design_layout_snackbar=0x7f0a0057;
  public static final int design_layout_snackbar_include=0x7f0a0058;
  public static final int design_layout_tab_icon=0x7f0a0059;
  public static final int design_layout_tab_text=0x7f0a005a;
  public static final int design_menu_item_action_area=0x7f0a005b;
  public static final int design_navigation_item=0x7f0a005c;
  public static final int design_navigation_item_header=0x7f0a005d;
  public static final int design_navigation_item_separator=0x7f0a005e;
  public static final int design_navigation_item_subheader=0x7f0a005f;
  public static final int design_navigation_menu=0x7f0a0060;
  public static final int design_navigation_menu_item=0x7f0a0061;
  public static final int design_text_input_password_icon=0x7f0a0062;
  /**
   * The dialog_ group starts at 0x63, which is 99. Its six entries end at dialog_share, 0x68.
   */
  public static final int dialog_agreement_privacy=0x7f0a0063;
  public static final int dialog_my_certificate_img=0x7f0a0064;
  public static final int dialog_pickview_select=0x7f0a0065;
  public static final int dialog_questionnaire_layout=0x7f0a0066;
  public static final int dialog_select_gender=0x7f0a0067;
  public static final int dialog_share=0x7f0a0068;
  /**
   * empty_search_hospital is a lone name between the dialog_ and fragment_ groups, at index 0x69,
   * which is 105.
   */
  public static final int empty_search_hospital=0x7f0a0069;
  /**
   * The fragment_ entries occupy 0x6a to 0x74, indexes 106 to 116, which is eleven layouts.
   */
  public static final int fragment_compulsory_course=0x7f0a006a;
  public static final int fragment_course=0x7f0a006b;
  public static final int fragment_course_catalogue=0x7f0a006c;
  public static final int fragment_course_directory=0x7f0a006d;
  public static final int fragment_course_introduce=0x7f0a006e;
  public static final int fragment_course_question=0x7f0a006f;
  public static final int fragment_home=0x7f0a0070;
  public static final int fragment_my=0x7f0a0071;
  public static final int fragment_policy_focus_list=0x7f0a0072;
  public static final int fragment_study_plan=0x7f0a0073;
  public static final int fragment_tab_content=0x7f0a0074;
  public static final int grid_item=0x7f0a0075;
  public static final int include_layout_actionbar=0x7f0a0076;
  public static final int include_pickerview_topbar=0x7f0a0077;
  /**
   * The item_ group begins at 0x78, which is 120. It runs to item_study_top_ranking at 0x93, which
   * is 147, giving 28 entries.
   */
  public static final int item_banner=0x7f0a0078;
  public static final int item_city=0x7f0a0079;
  public static final int item_course_catalogue=0x7f0a007a;
  public static final int item_course_catalogue_type=0x7f0a007b;
  public static final int item_course_directory=0x7f0a007c;
  public static final int item_course_list_child=0x7f0a007d;
  public static final int item_course_list_group=0x7f0a007e;
  public static final int item_course_question=0x7f0a007f;
  public static final int item_course_question_answer=0x7f0a0080;
  public static final int item_course_studying=0x7f0a0081;
  public static final int item_department=0x7f0a0082;
  public static final int item_hospital=0x7f0a0083;
  public static final int item_my_course=0x7f0a0084;
  /**
   * Names compare character by character. item_pdf_thumbnail comes after item_my_course and before
   * item_policy_focus because p sorts after m, and d sorts before o.
   */
  public static final int item_pdf_thumbnail=0x7f0a0085;
  public static final int item_policy_focus=0x7f0a0086;
  public static final int item_policy_focus_hot=0x7f0a0087;
  public static final int item_policy_focus_list=0x7f0a0088;
  public static final int item_policy_focus_recyclerview=0x7f0a0089;
  public static final int item_position=0x7f0a008a;
  public static final int item_province=0x7f0a008b;
  public static final int item_recommend_course=0x7f0a008c;
  public static final int item_recyclerview_camera=0x7f0a008d;
  public static final int item_recyclerview_folder=0x7f0a008e;
  public static final int item_recyclerview_image=0x7f0a008f;
  public static final int item_recyclerview_video=0x7f0a0090;
  public static final int item_section=0x7f0a0091;
  public static final int item_study_rank=0x7f0a0092;
  public static final int item_study_top_ranking=0x7f0a0093;
  /**
   * layout_basepickerview and layout_listview_in_viewpager carry the prefix layout_ but are
   * ordinary entries. Their values are 0x94 and 0x95, with nothing special about them.
   */
  public static final int layout_basepickerview=0x7f0a0094;
  public static final int layout_listview_in_viewpager=0x7f0a0095;
  public static final int navigation_tab_layout=0x7f0a0096;
  /**
   * The notification_ entries start at 0x97, which is 151, and end at 0xa5, which is 165, for
   * fifteen layouts.
   */
  public static final int notification_action=0x7f0a0097;
  public static final int notification_action_tombstone=0x7f0a0098;
  public static final int notification_media_action=0x7f0a0099;
  public static final int notification_media_cancel_action=0x7f0a009a;
  /**
   * Within the notification_template_ names, the longer variants with _custom, _narrow or
   * _narrow_custom each sort right after their shared prefix. This gives 0x9b, 0x9c, 0x9d and 0x9e
   * in that order.
   */
  public static final int notification_template_big_media=0x7f0a009b;
  public static final int notification_template_big_media_custom=0x7f0a009c;
  public static final int notification_template_big_media_narrow=0x7f0a009d;
  public static final int notification_template_big_media_narrow_custom=0x7f0a009e;
  public static final int notification_template_custom_big=0x7f0a009f;
  public static final int notification_template_icon_group=0x7f0a00a0;
  public static final int notification_template_lines_media=0x7f0a00a1;
  public static final int notification_template_media=0x7f0a00a2;
  public static final int notification_template_media_custom=0x7f0a00a3;
  public static final int notification_template_part_chronometer=0x7f0a00a4;
  public static final int notification_template_part_time=0x7f0a00a5;
  /**
   * pickerview_options and pickerview_time sit between the notification_ and polyv_ groups, at
   * 0xa6 and 0xa7.
   */
  public static final int pickerview_options=0x7f0a00a6;
  public static final int pickerview_time=0x7f0a00a7;
  /**
   * The polyv_ group is the largest run of shared prefixes after abc_ and activity_. It begins
   * here at 0xa8, which is 168, and continues to polyv_tick_tips at 0xe7, which is 231, covering
   * 64 layouts.
   */
  public static final int polyv_activity_downlaod=0x7f0a00a8;
  public static final int polyv_activity_login=0x7f0a00a9;
  public static final int polyv_activity_main=0x7f0a00aa;
  public static final int polyv_activity_online_video=0x7f0a00ab;
  public static final int polyv_activity_player=0x7f0a00ac;
  public static final int polyv_activity_talk_edittext=0x7f0a00ad;
  public static final int polyv_activity_talk_send=0x7f0a00ae;
  public static final int polyv_activity_upload=0x7f0a00af;
  public static final int polyv_answer_choice_item=0x7f0a00b0;
  public static final int polyv_bottom_loadmorelayout=0x7f0a00b1;
  public static final int polyv_center_loadlayout=0x7f0a00b2;
  /**
   * The polyv_controller_media_ names nest several suffix levels. For example, ..._center_bit
   * precedes ..._center_bit_portrait, and both precede ..._center_danmu, which keeps the
   * consecutive numbering consistent with alphabetical order.
   */
  public static final int polyv_controller_media=0x7f0a00b3;
  public static final int polyv_controller_media_center_bit=0x7f0a00b4;
  public static final int polyv_controller_media_center_bit_portrait=0x7f0a00b5;
  public static final int polyv_controller_media_center_danmu=0x7f0a00b6;
  public static final int polyv_controller_media_center_route=0x7f0a00b7;
  public static final int polyv_controller_media_center_route_portrait=0x7f0a00b8;
  public static final int polyv_controller_media_center_set=0x7f0a00b9;
  public static final int polyv_controller_media_center_share=0x7f0a00ba;
  public static final int polyv_controller_media_center_speed=0x7f0a00bb;
  public static final int polyv_controller_media_center_speed_portrait=0x7f0a00bc;
  public static final int polyv_controller_media_land=0x7f0a00bd;
  public static final int polyv_controller_media_port=0x7f0a00be;
  public static final int polyv_fragment_download=0x7f0a00bf;
  public static final int polyv_fragment_player_danmu=0x7f0a00c0;
  public static final int polyv_fragment_player_tab=0x7f0a00c1;
  public static final int polyv_fragment_player_top=0x7f0a00c2;
  public static final int polyv_fragment_player_viewpager=0x7f0a00c3;
  public static final int polyv_fragment_tab_cur=0x7f0a00c4;
  public static final int polyv_fragment_tab_sum=0x7f0a00c5;
  public static final int polyv_fragment_tab_talk=0x7f0a00c6;
  public static final int polyv_gridview_hc_item=0x7f0a00c7;
  public static final int polyv_listview_cur_item=0x7f0a00c8;
  public static final int polyv_listview_download_item=0x7f0a00c9;
  public static final int polyv_listview_online_item=0x7f0a00ca;
  public static final int polyv_listview_talk_item=0x7f0a00cb;
  public static final int polyv_listview_talk_item_bottom=0x7f0a00cc;
  public static final int polyv_listview_talk_sub_item=0x7f0a00cd;
  public static final int polyv_listview_upload_item=0x7f0a00ce;
  public static final int polyv_player_audio_cover=0x7f0a00cf;
  public static final int polyv_player_audition_view=0x7f0a00d0;
  public static final int polyv_player_auxiliary_view=0x7f0a00d1;
  public static final int polyv_player_loading_layout=0x7f0a00d2;
  public static final int polyv_player_media_center_light=0x7f0a00d3;
  public static final int polyv_player_media_center_progress=0x7f0a00d4;
  public static final int polyv_player_media_center_volume=0x7f0a00d5;
  public static final int polyv_player_play_error_view=0x7f0a00d6;
  public static final int polyv_player_play_route_view=0x7f0a00d7;
  public static final int polyv_player_preview_view=0x7f0a00d8;
  public static final int polyv_player_question_view=0x7f0a00d9;
  public static final int polyv_player_question_view_refactor=0x7f0a00da;
  public static final int polyv_player_touch_speed_layout=0x7f0a00db;
  public static final int polyv_popupwindow_cur_bit=0x7f0a00dc;
  public static final int polyv_popupwindow_player_share=0x7f0a00dd;
  public static final int polyv_ppt_content=0x7f0a00de;
  public static final int polyv_ppt_dir_item=0x7f0a00df;
  public static final int polyv_ppt_dir_layout=0x7f0a00e0;
  public static final int polyv_ppt_error_layout=0x7f0a00e1;
  public static final int polyv_recyclerview_device_item=0x7f0a00e2;
  public static final int polyv_recyclerview_device_item_land=0x7f0a00e3;
  public static final int polyv_screencast_search_layout=0x7f0a00e4;
  public static final int polyv_screencast_search_layout_land=0x7f0a00e5;
  public static final int polyv_screencast_status_layout=0x7f0a00e6;
  public static final int polyv_tick_tips=0x7f0a00e7;
  /**
   * The pull_to_refresh_header_ pair follows polyv_ because u sorts after o. Their indexes are
   * 0xe8 and 0xe9.
   */
  public static final int pull_to_refresh_header_horizontal=0x7f0a00e8;
  public static final int pull_to_refresh_header_vertical=0x7f0a00e9;
  public static final int recyclerview_footer=0x7f0a00ea;
  /**
   * The three select_dialog_ layouts take 0xeb to 0xed. They are ordered item, multichoice,
   * singlechoice by their first differing letter.
   */
  public static final int select_dialog_item_material=0x7f0a00eb;
  public static final int select_dialog_multichoice_material=0x7f0a00ec;
  public static final int select_dialog_singlechoice_material=0x7f0a00ed;
  public static final int support_simple_spinner_dropdown_item=0x7f0a00ee;
  public static final int tab_item_layout=0x7f0a00ef;
  public static final int tree_item=0x7f0a00f0;
  /**
   * The view_ group runs from 0xf1 to 0xf7, seven layouts, sorted by the text after view_.
   */
  public static final int view_auth_image=0x7f0a00f1;
  public static final int view_clear_edit=0x7f0a00f2;
  public static final int view_empty=0x7f0a00f3;
  public static final int view_head=0x7f0a00f4;
  public static final int view_password_input=0x7f0a00f5;
  public static final int view_phone_num_input=0x7f0a00f6;
  public static final int view_toast=0x7f0a00f7;
  /**
   * The last entry has index 0xf8, which is 248. Counting from 0, that means 249 layout IDs in
   * total, all between 0x7f0a0000 and 0x7f0a00f8 with none skipped.
   */
  public static final int window_image_folders=0x7f0a00f8;

  /**
   * Private so the class cannot be instantiated. All access goes through the static fields.
   */
  private R$layout() {
  }
}
