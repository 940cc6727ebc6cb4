/*
 * Holds one int ID per named dimension entry as public static final fields that other code reads
 * by name. Most fields are given their value where they are declared, which makes them
 * compile-time constants that javac copies into every class reading them. Twelve are blank finals
 * that the static initializer assigns, so reads of those go through this class at run time and
 * first trigger its initialization. Across both kinds the values rise strictly with the
 * alphabetical order of the names, so no two fields share an ID.
 */
package app.res;

/**
 * Only static fields are declared. Being final stops subclassing, but the implicit public
 * constructor still allows instances, and those carry no state.
 */
public final class DimenResources {
    /**
     * Initialized fields like this one are inlined wherever they are used, so a changed number
     * only reaches classes that are recompiled against this file. 2131100408 is the lowest value
     * in the class.
     */
    public static final int abc_action_bar_content_inset_material = 2131100408;
    public static final int abc_action_bar_content_inset_with_nav = 2131100409;
    public static final int abc_action_bar_default_height_material = 2131100410;
    public static final int abc_action_bar_default_padding_end_material = 2131100411;
    public static final int abc_action_bar_default_padding_start_material = 2131100412;
    public static final int abc_action_bar_elevation_material = 2131100413;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131100414;
    public static final int abc_action_bar_overflow_padding_end_material = 2131100415;
    public static final int abc_action_bar_overflow_padding_start_material = 2131100416;
    /**
     * This is a blank final, so it is not a constant expression: it cannot be a switch case label
     * or an annotation element, and its value is read from this class when code runs. The static
     * block sets it to 2131100417, which fills the gap between 2131100416 above and 2131100419
     * below.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131100419;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131100420;
    public static final int abc_action_button_min_height_material = 2131100421;
    public static final int abc_action_button_min_width_material = 2131100422;
    public static final int abc_action_button_min_width_overflow_material = 2131100423;
    public static final int abc_alert_dialog_button_bar_height = 2131100424;
    public static final int abc_alert_dialog_button_dimen = 2131100425;
    public static final int abc_button_inset_horizontal_material = 2131100426;
    public static final int abc_button_inset_vertical_material = 2131100427;
    public static final int abc_button_padding_horizontal_material = 2131100428;
    public static final int abc_button_padding_vertical_material = 2131100429;
    /**
     * This field and the next are blank finals that the static block sets to 2131100430 and
     * 2131100431. That slots them between the button padding IDs ending at 2131100429 and
     * abc_control_corner_material at 2131100432.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131100432;
    public static final int abc_control_inset_material = 2131100433;
    public static final int abc_control_padding_material = 2131100434;
    public static final int abc_dialog_corner_radius_material = 2131100435;
    public static final int abc_dialog_fixed_height_major = 2131100436;
    public static final int abc_dialog_fixed_height_minor = 2131100437;
    public static final int abc_dialog_fixed_width_major = 2131100438;
    public static final int abc_dialog_fixed_width_minor = 2131100439;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131100440;
    public static final int abc_dialog_list_padding_top_no_title = 2131100441;
    public static final int abc_dialog_min_width_major = 2131100442;
    public static final int abc_dialog_min_width_minor = 2131100443;
    public static final int abc_dialog_padding_material = 2131100444;
    public static final int abc_dialog_padding_top_material = 2131100445;
    public static final int abc_dialog_title_divider_material = 2131100446;
    public static final int abc_disabled_alpha_material_dark = 2131100447;
    public static final int abc_disabled_alpha_material_light = 2131100448;
    /**
     * The static block assigns 2131100449 here and 2131100450 to the next field. Together they
     * keep the run unbroken from 2131100448 above to 2131100451 below.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131100451;
    public static final int abc_edit_text_inset_bottom_material = 2131100452;
    public static final int abc_edit_text_inset_horizontal_material = 2131100453;
    public static final int abc_edit_text_inset_top_material = 2131100454;
    public static final int abc_floating_window_z = 2131100455;
    public static final int abc_list_item_height_large_material = 2131100456;
    public static final int abc_list_item_height_material = 2131100457;
    public static final int abc_list_item_height_small_material = 2131100458;
    public static final int abc_list_item_padding_horizontal_material = 2131100459;
    public static final int abc_panel_menu_list_width = 2131100460;
    public static final int abc_progress_bar_height_material = 2131100461;
    /**
     * With the next field this gets 2131100462 and 2131100463 in the static block. Both sit
     * between the progress bar height at 2131100461 and the seekbar track background at
     * 2131100464.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131100464;
    public static final int abc_seekbar_track_progress_height_material = 2131100465;
    public static final int abc_select_dialog_padding_start_material = 2131100466;
    public static final int abc_switch_padding = 2131100467;
    public static final int abc_text_size_body_1_material = 2131100468;
    public static final int abc_text_size_body_2_material = 2131100469;
    public static final int abc_text_size_button_material = 2131100470;
    public static final int abc_text_size_caption_material = 2131100471;
    public static final int abc_text_size_display_1_material = 2131100472;
    public static final int abc_text_size_display_2_material = 2131100473;
    public static final int abc_text_size_display_3_material = 2131100474;
    public static final int abc_text_size_display_4_material = 2131100475;
    public static final int abc_text_size_headline_material = 2131100476;
    public static final int abc_text_size_large_material = 2131100477;
    public static final int abc_text_size_medium_material = 2131100478;
    public static final int abc_text_size_menu_header_material = 2131100479;
    public static final int abc_text_size_menu_material = 2131100480;
    public static final int abc_text_size_small_material = 2131100481;
    public static final int abc_text_size_subhead_material = 2131100482;
    public static final int abc_text_size_subtitle_material_toolbar = 2131100483;
    public static final int abc_text_size_title_material = 2131100484;
    public static final int abc_text_size_title_material_toolbar = 2131100485;
    /**
     * The IDs jump from 2131100485 to 2131100491 here, and further jumps follow at later name
     * prefixes. Code must therefore not treat the IDs as one contiguous range or work out a name
     * from an offset.
     */
    public static final int compat_button_inset_horizontal_material = 2131100491;
    public static final int compat_button_inset_vertical_material = 2131100492;
    public static final int compat_button_padding_horizontal_material = 2131100493;
    public static final int compat_button_padding_vertical_material = 2131100494;
    public static final int compat_control_corner_material = 2131100495;
    public static final int compat_notification_large_icon_max_height = 2131100496;
    public static final int compat_notification_large_icon_max_width = 2131100497;
    public static final int disabled_alpha_material_dark = 2131100542;
    public static final int disabled_alpha_material_light = 2131100543;
    public static final int highlight_alpha_material_colored = 2131100548;
    public static final int highlight_alpha_material_dark = 2131100549;
    public static final int highlight_alpha_material_light = 2131100550;
    public static final int hint_alpha_material_dark = 2131100551;
    public static final int hint_alpha_material_light = 2131100552;
    public static final int hint_pressed_alpha_material_dark = 2131100553;
    public static final int hint_pressed_alpha_material_light = 2131100554;
    public static final int notification_action_icon_size = 2131100618;
    public static final int notification_action_text_size = 2131100619;
    public static final int notification_big_circle_margin = 2131100620;
    public static final int notification_content_margin_start = 2131100621;
    public static final int notification_large_icon_height = 2131100622;
    public static final int notification_large_icon_width = 2131100623;
    public static final int notification_main_column_padding_top = 2131100624;
    public static final int notification_media_narrow_margin = 2131100625;
    public static final int notification_right_icon_size = 2131100626;
    public static final int notification_right_side_padding_top = 2131100627;
    public static final int notification_small_icon_background_padding = 2131100628;
    public static final int notification_small_icon_size_as_large = 2131100629;
    public static final int notification_subtext_size = 2131100630;
    public static final int notification_top_pad = 2131100631;
    public static final int notification_top_pad_large_text = 2131100632;
    public static final int tooltip_corner_radius = 2131100648;
    public static final int tooltip_horizontal_padding = 2131100649;
    public static final int tooltip_margin = 2131100650;
    /**
     * These blank finals get 2131100651 and 2131100652. That places them between tooltip_margin at
     * 2131100650 and tooltip_vertical_padding at 2131100653.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131100653;
    /**
     * The static block assigns 2131100654 and 2131100655, which are the two highest IDs in this
     * class.
     */
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // Each of the twelve blank finals must be assigned exactly once here; dropping a line or
        // adding a second assignment is a compile error. The block runs once, when the class is
        // first initialized, for example on the first read of one of these twelve fields. Reading
        // an inlined constant does not trigger it.
        abc_action_bar_stacked_max_height = 2131100417;
        abc_action_bar_stacked_tab_max_width = 2131100418;
        abc_cascading_menus_min_smallest_width = 2131100430;
        abc_config_prefDialogWidth = 2131100431;
        abc_dropdownitem_icon_width = 2131100449;
        abc_dropdownitem_text_padding_left = 2131100450;
        abc_search_view_preferred_height = 2131100462;
        abc_search_view_preferred_width = 2131100463;
        tooltip_precise_anchor_extra_offset = 2131100651;
        tooltip_precise_anchor_threshold = 2131100652;
        tooltip_y_offset_non_touch = 2131100654;
        tooltip_y_offset_touch = 2131100655;
    }
}
