package me.drakeet.multitype.kotlin;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int fastScrollEnabled = 0x7f0300b6;
    public static final int fastScrollHorizontalThumbDrawable = 0x7f0300b7;
    public static final int fastScrollHorizontalTrackDrawable = 0x7f0300b8;
    public static final int fastScrollVerticalThumbDrawable = 0x7f0300b9;
    public static final int fastScrollVerticalTrackDrawable = 0x7f0300ba;
    public static final int font = 0x7f0300bb;
    public static final int fontProviderAuthority = 0x7f0300bd;
    public static final int fontProviderCerts = 0x7f0300be;
    public static final int fontProviderFetchStrategy = 0x7f0300bf;
    public static final int fontProviderFetchTimeout = 0x7f0300c0;
    public static final int fontProviderPackage = 0x7f0300c1;
    public static final int fontProviderQuery = 0x7f0300c2;
    public static final int fontStyle = 0x7f0300c3;
    public static final int fontWeight = 0x7f0300c4;
    public static final int layoutManager = 0x7f03010f;
    public static final int reverseLayout = 0x7f030194;
    public static final int spanCount = 0x7f0301b1;
    public static final int stackFromEnd = 0x7f0301b7;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 0x7f040000;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 0x7f050064;
    public static final int notification_icon_bg_color = 0x7f050065;
    public static final int ripple_material_light = 0x7f050081;
    public static final int secondary_text_default_material_light = 0x7f050089;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 0x7f06004e;
    public static final int compat_button_inset_vertical_material = 0x7f06004f;
    public static final int compat_button_padding_horizontal_material = 0x7f060050;
    public static final int compat_button_padding_vertical_material = 0x7f060051;
    public static final int compat_control_corner_material = 0x7f060052;
    public static final int fastscroll_default_thickness = 0x7f060081;
    public static final int fastscroll_margin = 0x7f060082;
    public static final int fastscroll_minimum_range = 0x7f060083;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06008b;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f06008c;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f06008d;
    public static final int notification_action_icon_size = 0x7f06008e;
    public static final int notification_action_text_size = 0x7f06008f;
    public static final int notification_big_circle_margin = 0x7f060090;
    public static final int notification_content_margin_start = 0x7f060091;
    public static final int notification_large_icon_height = 0x7f060092;
    public static final int notification_large_icon_width = 0x7f060093;
    public static final int notification_main_column_padding_top = 0x7f060094;
    public static final int notification_media_narrow_margin = 0x7f060095;
    public static final int notification_right_icon_size = 0x7f060096;
    public static final int notification_right_side_padding_top = 0x7f060097;
    public static final int notification_small_icon_background_padding = 0x7f060098;
    public static final int notification_small_icon_size_as_large = 0x7f060099;
    public static final int notification_subtext_size = 0x7f06009a;
    public static final int notification_top_pad = 0x7f06009b;
    public static final int notification_top_pad_large_text = 0x7f06009c;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 0x7f0700b4;
    public static final int notification_bg = 0x7f0700b5;
    public static final int notification_bg_low = 0x7f0700b6;
    public static final int notification_bg_low_normal = 0x7f0700b7;
    public static final int notification_bg_low_pressed = 0x7f0700b8;
    public static final int notification_bg_normal = 0x7f0700b9;
    public static final int notification_bg_normal_pressed = 0x7f0700ba;
    public static final int notification_icon_background = 0x7f0700bb;
    public static final int notification_template_icon_bg = 0x7f0700bc;
    public static final int notification_template_icon_low_bg = 0x7f0700bd;
    public static final int notification_tile_bg = 0x7f0700be;
    public static final int notify_panel_notification_icon_bg = 0x7f0700bf;
  }

  public static final class id {
    private id() {}

    public static final int action_container = 0x7f090013;
    public static final int action_divider = 0x7f090015;
    public static final int action_image = 0x7f090017;
    public static final int action_text = 0x7f09001e;
    public static final int actions = 0x7f09001f;
    public static final int async = 0x7f090028;
    public static final int blocking = 0x7f090031;
    public static final int chronometer = 0x7f09004e;
    public static final int forever = 0x7f0900a1;
    public static final int icon = 0x7f0900b2;
    public static final int icon_group = 0x7f0900b3;
    public static final int info = 0x7f0900d2;
    public static final int italic = 0x7f0900df;
    public static final int item_touch_helper_previous_elevation = 0x7f0900ed;
    public static final int line1 = 0x7f090124;
    public static final int line3 = 0x7f090125;
    public static final int normal = 0x7f090147;
    public static final int notification_background = 0x7f090148;
    public static final int notification_main_column = 0x7f09014c;
    public static final int notification_main_column_container = 0x7f09014d;
    public static final int right_icon = 0x7f090178;
    public static final int right_side = 0x7f090179;
    public static final int tag_transition_group = 0x7f0901b1;
    public static final int text = 0x7f0901b3;
    public static final int text2 = 0x7f0901b8;
    public static final int time = 0x7f0901bf;
    public static final int title = 0x7f0901c1;
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum = 0x7f0a000a;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 0x7f0b007c;
    public static final int notification_action_tombstone = 0x7f0b007d;
    public static final int notification_template_custom_big = 0x7f0b0084;
    public static final int notification_template_icon_group = 0x7f0b0085;
    public static final int notification_template_part_chronometer = 0x7f0b0089;
    public static final int notification_template_part_time = 0x7f0b008a;
  }

  public static final class string {
    private string() {}

    public static final int status_bar_notification_info_overflow = 0x7f0e004a;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 0x7f0f0102;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0103;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f0105;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0f0108;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0f010a;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0f0182;
    public static final int Widget_Compat_NotificationActionText = 0x7f0f0183;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = { 0x7f0300bd, 0x7f0300be, 0x7f0300bf, 0x7f0300c0, 0x7f0300c1, 0x7f0300c2 };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f0300bb, 0x7f0300c3, 0x7f0300c4 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_font = 3;
    public static final int FontFamilyFont_fontStyle = 4;
    public static final int FontFamilyFont_fontWeight = 5;
    public static final int[] RecyclerView = { 0x010100c4, 0x010100f1, 0x7f0300b6, 0x7f0300b7, 0x7f0300b8, 0x7f0300b9, 0x7f0300ba, 0x7f03010f, 0x7f030194, 0x7f0301b1, 0x7f0301b7 };
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 2;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
    public static final int RecyclerView_layoutManager = 7;
    public static final int RecyclerView_reverseLayout = 8;
    public static final int RecyclerView_spanCount = 9;
    public static final int RecyclerView_stackFromEnd = 10;
  }
}
