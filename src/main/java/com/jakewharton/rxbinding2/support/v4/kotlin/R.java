package com.jakewharton.rxbinding2.support.v4.kotlin;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int font = 0x7f040117;

    public static final int fontProviderAuthority = 0x7f040119;

    public static final int fontProviderCerts = 0x7f04011a;

    public static final int fontProviderFetchStrategy = 0x7f04011b;

    public static final int fontProviderFetchTimeout = 0x7f04011c;

    public static final int fontProviderPackage = 0x7f04011d;

    public static final int fontProviderQuery = 0x7f04011e;

    public static final int fontStyle = 0x7f04011f;

    public static final int fontWeight = 0x7f040121;

    private attr() {
    }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    private bool() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f0600dc;

    public static final int notification_icon_bg_color = 0x7f0600dd;

    public static final int ripple_material_light = 0x7f0600fe;

    public static final int secondary_text_default_material_light = 0x7f060100;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f070086;

    public static final int compat_button_inset_vertical_material = 0x7f070087;

    public static final int compat_button_padding_horizontal_material = 0x7f070088;

    public static final int compat_button_padding_vertical_material = 0x7f070089;

    public static final int compat_control_corner_material = 0x7f07008a;

    public static final int notification_action_icon_size = 0x7f07011d;

    public static final int notification_action_text_size = 0x7f07011e;

    public static final int notification_big_circle_margin = 0x7f07011f;

    public static final int notification_content_margin_start = 0x7f070120;

    public static final int notification_large_icon_height = 0x7f070121;

    public static final int notification_large_icon_width = 0x7f070122;

    public static final int notification_main_column_padding_top = 0x7f070123;

    public static final int notification_media_narrow_margin = 0x7f070124;

    public static final int notification_right_icon_size = 0x7f070125;

    public static final int notification_right_side_padding_top = 0x7f070126;

    public static final int notification_small_icon_background_padding = 0x7f070127;

    public static final int notification_small_icon_size_as_large = 0x7f070128;

    public static final int notification_subtext_size = 0x7f070129;

    public static final int notification_top_pad = 0x7f07012a;

    public static final int notification_top_pad_large_text = 0x7f07012b;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f080115;

    public static final int notification_bg = 0x7f080117;

    public static final int notification_bg_low = 0x7f080118;

    public static final int notification_bg_low_normal = 0x7f080119;

    public static final int notification_bg_low_pressed = 0x7f08011a;

    public static final int notification_bg_normal = 0x7f08011b;

    public static final int notification_bg_normal_pressed = 0x7f08011c;

    public static final int notification_icon_background = 0x7f08011d;

    public static final int notification_template_icon_bg = 0x7f08011e;

    public static final int notification_template_icon_low_bg = 0x7f08011f;

    public static final int notification_tile_bg = 0x7f080120;

    public static final int notify_panel_notification_icon_bg = 0x7f080121;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_container = 0x7f0a000e;

    public static final int action_divider = 0x7f0a0010;

    public static final int action_image = 0x7f0a0011;

    public static final int action_text = 0x7f0a0017;

    public static final int actions = 0x7f0a0018;

    public static final int async = 0x7f0a0026;

    public static final int blocking = 0x7f0a0032;

    public static final int chronometer = 0x7f0a0051;

    public static final int forever = 0x7f0a00ca;

    public static final int icon = 0x7f0a00d9;

    public static final int icon_group = 0x7f0a00db;

    public static final int info = 0x7f0a00e1;

    public static final int italic = 0x7f0a00e4;

    public static final int line1 = 0x7f0a00f2;

    public static final int line3 = 0x7f0a00f3;

    public static final int normal = 0x7f0a0116;

    public static final int notification_background = 0x7f0a0118;

    public static final int notification_main_column = 0x7f0a0119;

    public static final int notification_main_column_container = 0x7f0a011a;

    public static final int right_icon = 0x7f0a0148;

    public static final int right_side = 0x7f0a0149;

    public static final int tag_transition_group = 0x7f0a019e;

    public static final int text = 0x7f0a01a3;

    public static final int text2 = 0x7f0a01a4;

    public static final int time = 0x7f0a01af;

    public static final int title = 0x7f0a01b1;

    private id() {
    }
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0b0013;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 0x7f0d0068;

    public static final int notification_action_tombstone = 0x7f0d0069;

    public static final int notification_template_custom_big = 0x7f0d0070;

    public static final int notification_template_icon_group = 0x7f0d0071;

    public static final int notification_template_part_chronometer = 0x7f0d0075;

    public static final int notification_template_part_time = 0x7f0d0076;

    private layout() {
    }
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f1200dd;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f130171;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f130172;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f130174;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f130177;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f130179;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f130224;

    public static final int Widget_Compat_NotificationActionText = 0x7f130225;

    private style() {
    }
  }

  public static final class styleable {
    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamily = {
      0x7f040119, 0x7f04011a, 0x7f04011b, 0x7f04011c,
      0x7f04011d, 0x7f04011e
    };

    public static final int[] FontFamilyFont = {
      0x1010532, 0x1010533, 0x101053f, 0x101056f,
      0x1010570, 0x7f040117, 0x7f04011f, 0x7f040120,
      0x7f040121, 0x7f040277
    };

    private styleable() {
    }
  }
}
