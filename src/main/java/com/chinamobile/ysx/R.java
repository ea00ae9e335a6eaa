package com.chinamobile.ysx;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] AvatarViews = new int[]{R.attr.avatarBorderColor, R.attr.cornerRadiusRatio};
        public static final int AvatarViews_avatarBorderColor = 0;
        public static final int AvatarViews_cornerRadiusRatio = 1;
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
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
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, 2130837645, R.attr.fontWeight, 2130837811};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] SettingsCategory = new int[]{R.attr.bottomDivider, R.attr.centerDivider, R.attr.dividerHeight, R.attr.seetingsItemMinHeight, R.attr.settingsCategoryBackground, R.attr.settingsItemSelector, R.attr.showBottomDivider, R.attr.showCenterDivider, R.attr.showTopDivider, R.attr.topDivider};
        public static final int SettingsCategory_bottomDivider = 0;
        public static final int SettingsCategory_centerDivider = 1;
        public static final int SettingsCategory_dividerHeight = 2;
        public static final int SettingsCategory_seetingsItemMinHeight = 3;
        public static final int SettingsCategory_settingsCategoryBackground = 4;
        public static final int SettingsCategory_settingsItemSelector = 5;
        public static final int SettingsCategory_showBottomDivider = 6;
        public static final int SettingsCategory_showCenterDivider = 7;
        public static final int SettingsCategory_showTopDivider = 8;
        public static final int SettingsCategory_topDivider = 9;
        public static final int[] ZMTheme = new int[]{R.attr.settingsCategoryAppearance, R.attr.settingsLayoutAppearance, R.attr.tipAppearance};
        public static final int ZMTheme_settingsCategoryAppearance = 0;
        public static final int ZMTheme_settingsLayoutAppearance = 1;
        public static final int ZMTheme_tipAppearance = 2;

        private styleable() {
        }
    }

    public static final class style {
        public static final int BButton = 2131689477;
        public static final int BButton_Dialog = 2131689478;
        public static final int BButton_Dialog_HappyPath = 2131689479;
        public static final int BButton_HappyPath = 2131689480;
        public static final int BDialog = 2131689481;
        public static final int BDialog_Slide = 2131689482;
        public static final int BListSeparator = 2131689483;
        public static final int BProgressBar = 2131689484;
        public static final int BProgressBar_Horizontal = 2131689485;
        public static final int BProgressBar_Large = 2131689486;
        public static final int BProgressBar_Small = 2131689487;
        public static final int BSpinner = 2131689488;
        public static final int BTextView = 2131689489;
        public static final int BTextView_Large = 2131689490;
        public static final int BTextView_Large_OnDark = 2131689491;
        public static final int BTextView_Large_OnLight = 2131689492;
        public static final int BTextView_Medium = 2131689493;
        public static final int BTextView_Medium_OnDark = 2131689494;
        public static final int BTheme = 2131689495;
        public static final int BTheme_MainWindow = 2131689496;
        public static final int BTheme_NoTitle = 2131689497;
        public static final int BTheme_SubWindow = 2131689498;
        public static final int BTheme_Transparent = 2131689499;
        public static final int BWindowTitleBackground = 2131689500;
        public static final int SettingsCategory = 2131689696;
        public static final int TextAppearance_Compat_Notification = 2131689745;
        public static final int TextAppearance_Compat_Notification_Info = 2131689746;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689748;
        public static final int TextAppearance_Compat_Notification_Time = 2131689751;
        public static final int TextAppearance_Compat_Notification_Title = 2131689753;
        public static final int Widget_Compat_NotificationActionContainer = 2131689931;
        public static final int Widget_Compat_NotificationActionText = 2131689932;

        private style() {
        }
    }

    public static final class string {
        public static final int cannotgettimes;
        public static final int m_config_activity_package = 2131623976;
        public static final int needmeetingid;

        static {
            cannotgettimes = 2131623965;
            needmeetingid = 2131623977;
            needmeetingnum = 2131623978;
            notimeleft = 2131623979;
            ok = 2131623980;
            pleaseinputtopic = 2131623983;
            user_not_login = 2131624012;

        }

        public static final int needmeetingnum;
        public static final int notimeleft;
        public static final int ok;
        public static final int status_bar_notification_info_overflow = 2131623987;
        public static final int pleaseinputtopic;
        public static final int user_not_login;

        private string() {
        }
    }

    public static final class layout {
        public static final int avatar;
        public static final int m_warning_layout;
        public static final int notification_action = 2131361827;
        public static final int notification_action_tombstone = 2131361828;
        public static final int notification_template_custom_big = 2131361835;
        public static final int notification_template_icon_group = 2131361836;
        public static final int notification_template_part_chronometer = 2131361840;
        public static final int notification_template_part_time = 2131361841;

        static {
            avatar = 2131361823;
            m_warning_layout = 2131361826;
        }

        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131230724;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131165240;
        public static final int action_divider = 2131165242;
        public static final int action_image = 2131165243;
        public static final int action_text = 2131165249;
        public static final int actions = 2131165250;
        public static final int alertIcon = 2131165258;
        public static final int alertTitle;
        public static final int alertdialogmsg = 2131165262;
        public static final int async = 2131165269;
        public static final int blocking = 2131165285;
        public static final int button1;
        public static final int button2;
        public static final int button3;
        public static final int buttonPanel;
        public static final int chronometer = 2131165645;
        public static final int contentPanel = 2131165680;
        public static final int customPanel = 2131165685;
        public static final int customPanelBottomGap = 2131165686;
        public static final int customView = 2131165689;
        public static final int forever = 2131165783;
        public static final int icon = 2131165821;
        public static final int icon_group = 2131165823;
        public static final int imgAvator;
        public static final int info = 2131165934;
        public static final int italic = 2131165938;
        public static final int leftSpacer = 2131165961;
        public static final int line1 = 2131165964;
        public static final int line3 = 2131165966;
        public static final int normal = 2131166034;
        public static final int notification_background = 2131166035;
        public static final int notification_main_column = 2131166037;
        public static final int notification_main_column_container = 2131166038;
        public static final int rightSpacer = 2131166461;
        public static final int right_icon = 2131166462;
        public static final int right_side = 2131166463;
        public static final int scrollView = 2131166474;
        public static final int text = 2131166587;
        public static final int text2 = 2131166588;
        public static final int time = 2131166596;
        public static final int title = 2131166603;
        public static final int titleDivider;
        public static final int topPanel = 2131166614;

        static {
            alertTitle = 2131165261;
            button1 = 2131165554;
            button2 = 2131165555;
            button3 = 2131165556;
            buttonPanel = 2131165557;
            imgAvator = 2131165846;
            titleDivider = 2131166606;
        }

        private id() {
        }
    }

    public static final class drawable {
        public static final int m_answer_btn_selector = 2131099744;
        public static final int m_answer_highlighted = 2131099745;
        public static final int m_answer_normal = 2131099746;
        public static final int m_btn_default_disabled = 2131099747;
        public static final int m_btn_default_normal = 2131099748;
        public static final int m_btn_default_pressed = 2131099749;
        public static final int m_btn_default_selected = 2131099750;
        public static final int m_button_default = 2131099751;
        public static final int m_button_text_color = 2131099752;
        public static final int m_button_text_color_on_dark = 2131099753;
        public static final int m_dialog_bg = 2131099754;
        public static final int m_list_divider = 2131099755;
        public static final int m_login_bt_disabled = 2131099756;
        public static final int m_login_bt_highlighted = 2131099757;
        public static final int m_login_bt_normal = 2131099758;
        public static final int m_login_btn_selector = 2131099759;
        public static final int m_no_avatar;
        public static final int m_reject_btn_selector = 2131099761;
        public static final int m_reject_highlighted = 2131099762;
        public static final int m_reject_normal = 2131099763;
        public static final int m_setting_option_item_no_line_normal = 2131099764;
        public static final int m_setting_option_item_no_line_pressed = 2131099765;
        public static final int m_settings_bottom_divider;
        public static final int m_settings_center_divider;
        public static final int m_settings_item_selector = 2131099768;
        public static final int m_settings_top_divider;
        public static final int notification_action_background = 2131099775;
        public static final int notification_bg = 2131099776;
        public static final int notification_bg_low = 2131099777;
        public static final int notification_bg_low_normal = 2131099778;
        public static final int notification_bg_low_pressed = 2131099779;
        public static final int notification_bg_normal = 2131099780;
        public static final int notification_bg_normal_pressed = 2131099781;
        public static final int notification_icon_background = 2131099782;
        public static final int notification_template_icon_bg = 2131099783;
        public static final int notification_template_icon_low_bg = 2131099784;
        public static final int notification_tile_bg = 2131099785;
        public static final int notify_panel_notification_icon_bg = 2131099786;
        public static final int setting_option_item_no_line;

        static {
            m_no_avatar = 2131099760;
            m_settings_bottom_divider = 2131099766;
            m_settings_center_divider = 2131099767;
            m_settings_top_divider = 2131099769;
            setting_option_item_no_line = 2131099788;
        }

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034193;
        public static final int compat_button_inset_vertical_material = 2131034194;
        public static final int compat_button_padding_horizontal_material = 2131034195;
        public static final int compat_button_padding_vertical_material = 2131034196;
        public static final int compat_control_corner_material = 2131034197;
        public static final int m_pt_titlebar_height = 2131034209;
        public static final int notification_action_icon_size = 2131034210;
        public static final int notification_action_text_size = 2131034211;
        public static final int notification_big_circle_margin = 2131034212;
        public static final int notification_content_margin_start = 2131034213;
        public static final int notification_large_icon_height = 2131034214;
        public static final int notification_large_icon_width = 2131034215;
        public static final int notification_main_column_padding_top = 2131034216;
        public static final int notification_media_narrow_margin = 2131034217;
        public static final int notification_right_icon_size = 2131034218;
        public static final int notification_right_side_padding_top = 2131034219;
        public static final int notification_small_icon_background_padding = 2131034220;
        public static final int notification_small_icon_size_as_large = 2131034221;
        public static final int notification_subtext_size = 2131034222;
        public static final int notification_top_pad = 2131034223;
        public static final int notification_top_pad_large_text = 2131034224;
        public static final int setting_item_divider_height = 2131034225;
        public static final int setting_item_group_spacing = 2131034226;
        public static final int setting_item_min_height = 2131034227;
        public static final int setting_item_padding_bottom = 2131034228;
        public static final int setting_item_padding_left = 2131034229;
        public static final int setting_item_padding_right = 2131034230;
        public static final int setting_item_padding_top = 2131034231;

        private dimen() {
        }
    }

    public static final class color {
        public static final int m_abbr_avatar_bg_1;
        public static final int m_abbr_avatar_bg_2;
        public static final int m_abbr_avatar_bg_3;
        public static final int m_abbr_avatar_bg_4;
        public static final int m_abbr_avatar_bg_5;
        public static final int m_abbr_avatar_bg_6;
        public static final int m_abbr_avatar_bg_7;
        public static final int m_abbr_avatar_bg_8;
        public static final int m_abbr_avatar_fg;
        public static final int m_dark = 2130968638;
        public static final int m_highlight = 2130968639;
        public static final int m_highlight_disabled = 2130968640;
        public static final int m_highlight_pressed = 2130968641;
        public static final int m_settings_category_background = 2130968642;
        public static final int m_text_dark = 2130968643;
        public static final int m_text_disable = 2130968644;
        public static final int m_text_light = 2130968645;
        public static final int m_text_on_dark = 2130968646;
        public static final int m_transparent = 2130968647;
        public static final int m_white = 2130968648;
        public static final int notification_action_color_filter = 2130968661;
        public static final int notification_icon_bg_color = 2130968662;
        public static final int ripple_material_light = 2130968673;
        public static final int secondary_text_default_material_light = 2130968675;
        public static final int white = 2130968686;

        static {
            m_abbr_avatar_bg_1 = 2130968629;
            m_abbr_avatar_bg_2 = 2130968630;
            m_abbr_avatar_bg_3 = 2130968631;
            m_abbr_avatar_bg_4 = 2130968632;
            m_abbr_avatar_bg_5 = 2130968633;
            m_abbr_avatar_bg_6 = 2130968634;
            m_abbr_avatar_bg_7 = 2130968635;
            m_abbr_avatar_bg_8 = 2130968636;
            m_abbr_avatar_fg = 2130968637;
        }

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;

        private bool() {
        }
    }

    public static final class attr {
        public static final int avatarBorderColor = 2130837553;
        public static final int bottomDivider = 2130837562;
        public static final int centerDivider = 2130837576;
        public static final int cornerRadiusRatio = 2130837605;
        public static final int dividerHeight = 2130837613;
        public static final int font = 2130837636;
        public static final int fontProviderAuthority = 2130837638;
        public static final int fontProviderCerts = 2130837639;
        public static final int fontProviderFetchStrategy = 2130837640;
        public static final int fontProviderFetchTimeout = 2130837641;
        public static final int fontProviderPackage = 2130837642;
        public static final int fontProviderQuery = 2130837643;
        public static final int fontStyle = 2130837644;
        public static final int fontWeight = 2130837646;
        public static final int seetingsItemMinHeight = 2130837735;
        public static final int settingsCategoryAppearance;
        public static final int settingsCategoryBackground = 2130837739;
        public static final int settingsItemSelector = 2130837740;
        public static final int settingsLayoutAppearance = 2130837741;
        public static final int showBottomDivider = 2130837744;
        public static final int showCenterDivider = 2130837745;
        public static final int showTopDivider = 2130837749;
        public static final int tipAppearance = 2130837791;
        public static final int topDivider = 2130837807;

        static {
            settingsCategoryAppearance = 2130837738;
        }

        private attr() {
        }
    }
}
