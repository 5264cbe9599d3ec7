package com.coder.bttdzyjsxy.activity;

public final class R {
    public static final class styleable {
        public static final int AddFloatingActionButton_fab_plusIconColor = 0;
        public static final int ArcMenu_position = 0;
        public static final int ArcMenu_radius = 1;
        public static final int FancyCoverFlow_actionDistance = 5;
        public static final int FancyCoverFlow_maxRotation = 3;
        public static final int FancyCoverFlow_scaleDownGravity = 4;
        public static final int FancyCoverFlow_unselectedAlpha = 0;
        public static final int FancyCoverFlow_unselectedSaturation = 1;
        public static final int FancyCoverFlow_unselectedScale = 2;
        public static final int FloatingActionButton_fab_colorDisabled = 1;
        public static final int FloatingActionButton_fab_colorNormal = 2;
        public static final int FloatingActionButton_fab_colorPressed = 0;
        public static final int FloatingActionButton_fab_icon = 3;
        public static final int FloatingActionButton_fab_size = 4;
        public static final int FloatingActionButton_fab_stroke_visible = 6;
        public static final int FloatingActionButton_fab_title = 5;
        public static final int FloatingActionsMenu_fab_addButtonColorNormal = 1;
        public static final int FloatingActionsMenu_fab_addButtonColorPressed = 0;
        public static final int FloatingActionsMenu_fab_addButtonPlusIconColor = 3;
        public static final int FloatingActionsMenu_fab_addButtonSize = 2;
        public static final int FloatingActionsMenu_fab_addButtonStrokeVisible = 4;
        public static final int FloatingActionsMenu_fab_expandDirection = 7;
        public static final int FloatingActionsMenu_fab_labelStyle = 5;
        public static final int FloatingActionsMenu_fab_labelsPosition = 6;
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_LayoutParams_layout_breakLine = 0;
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_numColumns = 2;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int HeartLayout_animLength = 5;
        public static final int HeartLayout_animLengthRand = 3;
        public static final int HeartLayout_anim_duration = 9;
        public static final int HeartLayout_bezierFactor = 8;
        public static final int HeartLayout_heart_height = 7;
        public static final int HeartLayout_heart_width = 6;
        public static final int HeartLayout_initX = 0;
        public static final int HeartLayout_initY = 1;
        public static final int HeartLayout_xPointFactor = 4;
        public static final int HeartLayout_xRand = 2;
        public static final int LineControllerView_canNav = 3;
        public static final int LineControllerView_content = 1;
        public static final int LineControllerView_isBottom = 2;
        public static final int LineControllerView_isSwitch = 4;
        public static final int LineControllerView_name = 0;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int PagerSlidingTabStrip_selectedTabTextColor = 11;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_style = 7;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_textSize = 4;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_mutate_background = 4;
        public static final int RoundedImageView_oval = 5;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int StaggeredGridView_column_count = 0;
        public static final int StaggeredGridView_column_count_landscape = 2;
        public static final int StaggeredGridView_column_count_portrait = 1;
        public static final int StaggeredGridView_grid_paddingBottom = 7;
        public static final int StaggeredGridView_grid_paddingLeft = 4;
        public static final int StaggeredGridView_grid_paddingRight = 5;
        public static final int StaggeredGridView_grid_paddingTop = 6;
        public static final int StaggeredGridView_item_margin = 3;
        public static final int TemplateTitle_backText = 2;
        public static final int TemplateTitle_canBack = 1;
        public static final int TemplateTitle_moreText = 3;
        public static final int TemplateTitle_titleText = 0;
        public static final int WheelTimeView_bottomLineColor = 7;
        public static final int WheelTimeView_firstLineAndSecondLineSpace = 9;
        public static final int WheelTimeView_isEnable = 12;
        public static final int WheelTimeView_itemNumber = 5;
        public static final int WheelTimeView_lineColor = 6;
        public static final int WheelTimeView_lineHeight = 8;
        public static final int WheelTimeView_maskHight = 10;
        public static final int WheelTimeView_noEmpty = 11;
        public static final int WheelTimeView_normalTextColor = 0;
        public static final int WheelTimeView_normalTextSize = 1;
        public static final int WheelTimeView_selectedTextColor = 2;
        public static final int WheelTimeView_selectedTextSize = 3;
        public static final int WheelTimeView_unitHight = 4;
        public static final int[] AddFloatingActionButton = {
            0x7f010002
        };
        public static final int[] ArcMenu = {
            0x7f010000, 0x7f010001
        };
        public static final int[] FancyCoverFlow = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 
            0x7f010007, 0x7f010008
        };
        public static final int[] FloatingActionButton = {
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 
            0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        public static final int[] FloatingActionsMenu = {
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
        };
        public static final int[] FlowLayout = {
            0x7f010018, 0x7f010019, 0x7f01001a
        };
        public static final int[] FlowLayout_LayoutParams = {
            0x7f01001b, 0x7f01001c
        };
        public static final int[] HeartLayout = {
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 
            0x7f010025, 0x7f010026
        };
        public static final int[] LineControllerView = {
            0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 
            0x7f01002b
        };
        public static final int[] PagerSlidingTabStrip = {
            0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 
            0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 
            0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037
        };
        public static final int[] PullToRefresh = {
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 
            0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 
            0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 
            0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 
            0x7f010048, 0x7f010049, 0x7f01004a
        };
        public static final int[] RoundProgressBar = {
            0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 
            0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052
        };
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f010053, 0x7f010054, 0x7f010055, 
            0x7f010056, 0x7f010057
        };
        public static final int[] SlidingMenu = {
            0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 
            0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 
            0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 
            0x7f010064, 0x7f010065
        };
        public static final int[] StaggeredGridView = {
            0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069, 
            0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d
        };
        public static final int[] TemplateTitle = {
            0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071
        };
        public static final int[] WheelTimeView = {
            0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075, 
            0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 
            0x7f01007a, 0x7f01007b, 0x7f01007c, 0x7f01007d, 
            0x7f01007e
        };
    }

    public static final class style {
        public static final int AnimHead = 0x7f090002;
        public static final int AnimationPopup = 0x7f090003;
        public static final int AnimationPopupUp = 0x7f090004;
        public static final int AppBaseTheme = 0x7f090000;
        public static final int AppTheme = 0x7f090005;
        public static final int CustomCheckboxTheme = 0x7f090006;
        public static final int DialogBlack = 0x7f090007;
        public static final int Dialog_Translucent_NoTitle = 0x7f090008;
        public static final int ImageScale = 0x7f090009;
        public static final int ImageloadingDialogStyle = 0x7f09000a;
        public static final int StyleProgressBarMini = 0x7f09000b;
        public static final int chat_content_date_style = 0x7f09000c;
        public static final int chat_text_date_style = 0x7f09000d;
        public static final int chat_text_name_style = 0x7f09000e;
        public static final int custom_dialog = 0x7f090001;
        public static final int dialog = 0x7f09000f;
        public static final int downloadCheckboxTheme = 0x7f090010;
        public static final int floag_dialog = 0x7f090011;
        public static final int font_gray = 0x7f090012;
        public static final int font_gray_mini_single = 0x7f090013;
        public static final int font_gray_single = 0x7f090014;
        public static final int font_gray_small = 0x7f090015;
        public static final int font_gray_small_single = 0x7f090016;
        public static final int font_light_gray_small_single = 0x7f090017;
        public static final int font_normal = 0x7f090018;
        public static final int font_normal_single = 0x7f090019;
        public static final int font_normal_small = 0x7f09001a;
        public static final int font_normal_small_single = 0x7f09001b;
        public static final int font_red_small_single = 0x7f09001c;
        public static final int font_white = 0x7f09001d;
        public static final int font_white_mini_single = 0x7f09001e;
        public static final int font_white_single = 0x7f09001f;
        public static final int font_white_small = 0x7f090020;
        public static final int font_white_small_single = 0x7f090021;
        public static final int grayHorizontallLine = 0x7f090022;
        public static final int grayVerticalLine = 0x7f090023;
        public static final int host_info_dlg = 0x7f090024;
        public static final int image_big_vertical = 0x7f090025;
        public static final int image_big_vertical2 = 0x7f090026;
        public static final int image_horizontal_large = 0x7f090027;
        public static final int image_information = 0x7f090028;
        public static final int image_vertical_style = 0x7f090029;
        public static final int image_vertical_style2 = 0x7f09002a;
        public static final int inputdialog = 0x7f09002b;
        public static final int loading_dialog = 0x7f09002c;
        public static final int markRatingBar = 0x7f09002d;
        public static final int menu_labels_style = 0x7f09002e;
        public static final int popwin_anim_horizontal_style = 0x7f09002f;
        public static final int question_footbar_cutline = 0x7f090030;
        public static final int report_dlg = 0x7f090031;
        public static final int roomRatingBar = 0x7f090032;
        public static final int setting_textview_style = 0x7f090033;
        public static final int style_charge_text = 0x7f090034;
        public static final int style_text0 = 0x7f090035;
        public static final int style_text1 = 0x7f090036;
        public static final int style_text2 = 0x7f090037;
        public static final int style_text3 = 0x7f090038;
        public static final int style_text4 = 0x7f090039;
        public static final int tab_rb_style = 0x7f09003a;
        public static final int tencent_tls_ui_theme = 0x7f09003b;
        public static final int tencent_tls_ui_titleFontStyle = 0x7f09003c;
        public static final int tencent_tls_ui_transparent = 0x7f09003d;
        public static final int video_player_seekbar = 0x7f09003e;
        public static final int wheelViewStyle = 0x7f09003f;
    }

    public static final class string {
        public static final int about_we = 0x7f070000;
        public static final int account_balance = 0x7f070001;
        public static final int account_m = 0x7f070002;
        public static final int account_no = 0x7f070003;
        public static final int account_no_text1 = 0x7f070004;
        public static final int account_no_text2 = 0x7f070005;
        public static final int account_no_text3_before = 0x7f070006;
        public static final int account_no_text4 = 0x7f070007;
        public static final int account_no_text4_another = 0x7f070008;
        public static final int account_null = 0x7f070009;
        public static final int account_safe = 0x7f07000a;
        public static final int action_settings = 0x7f07000b;
        public static final int ad_harass_report = 0x7f07000c;
        public static final int add_class = 0x7f07000d;
        public static final int add_class_limit = 0x7f07000e;
        public static final int add_class_now = 0x7f07000f;
        public static final int add_course = 0x7f070010;
        public static final int add_description = 0x7f070011;
        public static final int add_description_choice = 0x7f070012;
        public static final int add_download_list = 0x7f070013;
        public static final int add_exam = 0x7f070014;
        public static final int add_images = 0x7f070015;
        public static final int add_member = 0x7f070016;
        public static final int add_one = 0x7f070017;
        public static final int add_picture_limit = 0x7f070018;
        public static final int add_student_edit_hint = 0x7f070019;
        public static final int add_stus = 0x7f07001a;
        public static final int add_success = 0x7f07001b;
        public static final int add_tea_class = 0x7f07001c;
        public static final int add_work = 0x7f07001d;
        public static final int administrator = 0x7f07001e;
        public static final int administratorby = 0x7f07001f;
        public static final int adopt = 0x7f070020;
        public static final int adopt_best_answer = 0x7f070021;
        public static final int adopt_fail = 0x7f070022;
        public static final int adopt_success = 0x7f070023;
        public static final int after_class = 0x7f070024;
        public static final int agree = 0x7f070025;
        public static final int alipay = 0x7f070026;
        public static final int all = 0x7f070027;
        public static final int all_begin = 0x7f070028;
        public static final int all_collect = 0x7f070029;
        public static final int all_course = 0x7f07002a;
        public static final int all_goods_money = 0x7f07002b;
        public static final int all_goods_pay_money = 0x7f07002c;
        public static final int all_indent = 0x7f07002d;
        public static final int all_marked_readed = 0x7f07002e;
        public static final int all_pause = 0x7f07002f;
        public static final int all_people_num = 0x7f070030;
        public static final int all_per = 0x7f070031;
        public static final int all_photo = 0x7f070032;
        public static final int all_question = 0x7f070033;
        public static final int all_school_teacher_stu = 0x7f070034;
        public static final int all_score = 0x7f070035;
        public static final int all_sel_scope = 0x7f070036;
        public static final int all_service = 0x7f070037;
        public static final int all_stu_charge = 0x7f070038;
        public static final int all_stu_free = 0x7f070039;
        public static final int all_stu_scope = 0x7f07003a;
        public static final int all_tea_course = 0x7f07003b;
        public static final int all_text = 0x7f07003c;
        public static final int all_user = 0x7f07003d;
        public static final int all_work = 0x7f07003e;
        public static final int almost_one_month = 0x7f07003f;
        public static final int almost_six_monthes = 0x7f070040;
        public static final int already_score = 0x7f070041;
        public static final int analysis = 0x7f070042;
        public static final int analysis_no = 0x7f070043;
        public static final int and_relevance_course = 0x7f070044;
        public static final int another_wrong = 0x7f070045;
        public static final int answer_fail = 0x7f070046;
        public static final int answer_res = 0x7f070047;
        public static final int answer_success_topic = 0x7f070048;
        public static final int anyotner = 0x7f070049;
        public static final int app_name = 0x7f07004a;
        public static final int apply_class_fail = 0x7f07004b;
        public static final int apply_class_success = 0x7f07004c;
        public static final int apply_list = 0x7f07004d;
        public static final int apply_over = 0x7f07004e;
        public static final int apply_people = 0x7f07004f;
        public static final int apply_time = 0x7f070050;
        public static final int apply_wait_for_check = 0x7f070051;
        public static final int appoint__committee = 0x7f070052;
        public static final int appoint_director = 0x7f070053;
        public static final int appraise = 0x7f070054;
        public static final int appraise_left = 0x7f070055;
        public static final int appraise_right = 0x7f070056;
        public static final int ask = 0x7f070057;
        public static final int ask_teacher = 0x7f070058;
        public static final int auth_code_info = 0x7f070059;
        public static final int auth_code_to_local = 0x7f07005a;
        public static final int authcode_send_to = 0x7f07005b;
        public static final int authcode_to_email = 0x7f07005c;
        public static final int authcode_to_phone = 0x7f07005d;
        public static final int authentication = 0x7f07005e;
        public static final int averate_sign_rate = 0x7f07005f;
        public static final int balance = 0x7f070060;
        public static final int balance_no = 0x7f070061;
        public static final int balance_pay = 0x7f070062;
        public static final int ban_add_course = 0x7f070063;
        public static final int banned = 0x7f070064;
        public static final int begin_test = 0x7f070065;
        public static final int begin_work = 0x7f070066;
        public static final int bind = 0x7f070067;
        public static final int bind_email = 0x7f070068;
        public static final int bind_fail = 0x7f070069;
        public static final int bind_phone = 0x7f07006a;
        public static final int bind_success = 0x7f07006b;
        public static final int blackboard = 0x7f07006c;
        public static final int blackboard_hit = 0x7f07006d;
        public static final int blacklist_warn = 0x7f07006e;
        public static final int body_atrack = 0x7f07006f;
        public static final int bottom_has_news = 0x7f070070;
        public static final int boutique_course = 0x7f070071;
        public static final int btn_agree = 0x7f070072;
        public static final int btn_cancel = 0x7f070073;
        public static final int btn_close = 0x7f070074;
        public static final int btn_disconnect = 0x7f070075;
        public static final int btn_login_out = 0x7f070076;
        public static final int btn_pic_photo = 0x7f070077;
        public static final int btn_refuse = 0x7f070078;
        public static final int btn_return = 0x7f070079;
        public static final int btn_return_home = 0x7f07007a;
        public static final int btn_save = 0x7f07007b;
        public static final int btn_sure = 0x7f07007c;
        public static final int btn_take_photo = 0x7f07007d;
        public static final int button_add = 0x7f07007e;
        public static final int button_get_auth_code = 0x7f07007f;
        public static final int button_message = 0x7f070080;
        public static final int button_remove = 0x7f070081;
        public static final int button_send = 0x7f070082;
        public static final int buy_free = 0x7f070083;
        public static final int buy_now = 0x7f070084;
        public static final int call = 0x7f070085;
        public static final int call_detail = 0x7f070086;
        public static final int call_record = 0x7f070087;
        public static final int canbe_used_space = 0x7f070088;
        public static final int cancel = 0x7f070089;
        public static final int cancel_best = 0x7f07008a;
        public static final int cancel_favorite = 0x7f07008b;
        public static final int cancel_first = 0x7f07008c;
        public static final int cancel_order_form = 0x7f07008d;
        public static final int cancel_order_form_success = 0x7f07008e;
        public static final int cancel_select_all = 0x7f07008f;
        public static final int cancel_success = 0x7f070090;
        public static final int cannot_join_course = 0x7f070091;
        public static final int canot_add_self = 0x7f070092;
        public static final int canot_chatto_self = 0x7f070093;
        public static final int canot_send_empty_message = 0x7f070094;
        public static final int category = 0x7f070095;
        public static final int change = 0x7f070096;
        public static final int change_balance = 0x7f070097;
        public static final int change_course_cover = 0x7f070098;
        public static final int change_email = 0x7f070099;
        public static final int change_email_bind = 0x7f07009a;
        public static final int change_email_register = 0x7f07009b;
        public static final int change_fail = 0x7f07009c;
        public static final int change_password = 0x7f07009d;
        public static final int change_phone = 0x7f07009e;
        public static final int change_text_bg = 0x7f07009f;
        public static final int change_to_email = 0x7f0700a0;
        public static final int changed_sign_info = 0x7f0700a1;
        public static final int charge = 0x7f0700a2;
        public static final int charge_order_num = 0x7f0700a3;
        public static final int chart = 0x7f0700a4;
        public static final int chat = 0x7f0700a5;
        public static final int chat_byquit = 0x7f0700a6;
        public static final int chat_detail = 0x7f0700a7;
        public static final int chat_history_avatar = 0x7f0700a8;
        public static final int chat_introduction = 0x7f0700a9;
        public static final int chat_join = 0x7f0700aa;
        public static final int chat_nameamend = 0x7f0700ab;
        public static final int chat_notice = 0x7f0700ac;
        public static final int chat_quit = 0x7f0700ad;
        public static final int chat_room_close = 0x7f0700ae;
        public static final int chat_room_close_login = 0x7f0700af;
        public static final int chat_set = 0x7f0700b0;
        public static final int check_detail = 0x7f0700b1;
        public static final int check_download_center = 0x7f0700b2;
        public static final int check_examination = 0x7f0700b3;
        public static final int check_identity = 0x7f0700b4;
        public static final int check_more_reply = 0x7f0700b5;
        public static final int check_network = 0x7f0700b6;
        public static final int check_result = 0x7f0700b7;
        public static final int check_score = 0x7f0700b8;
        public static final int check_sd = 0x7f0700b9;
        public static final int check_test_result = 0x7f0700ba;
    }
}
