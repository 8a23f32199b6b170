package com.norralio.flycard;

public final class R {
	public static final class anim {
		public static final int loading = 0x7f040000;
		public static final int slide_in_from_bottom = 0x7f040001;
		public static final int slide_in_from_top = 0x7f040002;
		public static final int slide_out_to_bottom = 0x7f040003;
		public static final int slide_out_to_top = 0x7f040004;
		public static final int slip_hide = 0x7f040005;
		public static final int slip_show = 0x7f040006;
	}
	public static final class attr {

		public static final int myTextColor = 0x7f01001c;

		public static final int myTextSize = 0x7f01001d;

		public static final int ptrAdapterViewBackground = 0x7f010010;

		public static final int ptrAnimationStyle = 0x7f01000c;

		public static final int ptrDrawable = 0x7f010006;

		public static final int ptrDrawableBottom = 0x7f010012;

		public static final int ptrDrawableEnd = 0x7f010008;

		public static final int ptrDrawableStart = 0x7f010007;

		public static final int ptrDrawableTop = 0x7f010011;

		public static final int ptrHeaderBackground = 0x7f010001;

		public static final int ptrHeaderSubTextColor = 0x7f010003;

		public static final int ptrHeaderTextAppearance = 0x7f01000a;

		public static final int ptrHeaderTextColor = 0x7f010002;

		public static final int ptrListViewExtrasEnabled = 0x7f01000e;

		public static final int ptrMode = 0x7f010004;

		public static final int ptrOverScroll = 0x7f010009;

		public static final int ptrRefreshableViewBackground = 0x7f010000;

		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;

		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;

		public static final int ptrShowIndicator = 0x7f010005;

		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;

		public static final int v_img = 0x7f010016;

		public static final int v_imgH = 0x7f010018;

		public static final int v_imgW = 0x7f010017;

		public static final int v_text = 0x7f010013;

		public static final int v_textColor = 0x7f010014;

		public static final int v_textSize = 0x7f010015;

		public static final int v_tip = 0x7f010019;

		public static final int v_tipH = 0x7f01001b;

		public static final int v_tipW = 0x7f01001a;
	}
	public static final class color {

		public static final int activity_bg = 0x7f090000;

		public static final int activity_graybg = 0x7f090006;

		public static final int bg_color = 0x7f090014;

		public static final int black_black_text_color = 0x7f090004;

		public static final int black_text_color = 0x7f090005;

		public static final int button = 0x7f09000a;

		public static final int contents_text = 0x7f090015;

		public static final int dimgrey = 0x7f09000c;

		public static final int encode_view = 0x7f090016;

		public static final int floralwhite = 0x7f09000b;

		public static final int gray = 0x7f09000d;

		public static final int gray_line_color = 0x7f090008;

		public static final int gray_text_color = 0x7f090007;

		public static final int grgray = 0x7f09002e;

		public static final int header = 0x7f09002d;

		public static final int help_button_view = 0x7f090017;

		public static final int help_view = 0x7f090018;

		public static final int home_class_bg = 0x7f09000e;

		public static final int home_cls1_bg = 0x7f09000f;

		public static final int home_cls2_bg = 0x7f090010;

		public static final int home_cls3_bg = 0x7f090011;

		public static final int home_cls4_bg = 0x7f090012;

		public static final int home_cls5_bg = 0x7f090013;

		public static final int possible_result_points = 0x7f090019;

		public static final int price = 0x7f090009;

		public static final int result_image_border = 0x7f09001a;

		public static final int result_minor_text = 0x7f09001b;

		public static final int result_points = 0x7f09001c;

		public static final int result_text = 0x7f09001d;

		public static final int result_view = 0x7f09001e;

		public static final int sbc_header_text = 0x7f09001f;

		public static final int sbc_header_view = 0x7f090020;

		public static final int sbc_layout_view = 0x7f090022;

		public static final int sbc_list_item = 0x7f090021;

		public static final int sbc_page_number_text = 0x7f090023;

		public static final int sbc_snippet_text = 0x7f090024;

		public static final int share_text = 0x7f090025;

		public static final int share_view = 0x7f090026;

		public static final int status_text = 0x7f090028;

		public static final int status_view = 0x7f090027;

		public static final int tab_item_text_default = 0x7f090002;

		public static final int tab_item_text_selected = 0x7f090003;

		public static final int top_color = 0x7f090001;

		public static final int transparent = 0x7f090029;

		public static final int viewfinder_frame = 0x7f09002a;

		public static final int viewfinder_laser = 0x7f09002b;

		public static final int viewfinder_mask = 0x7f09002c;
	}
	public static final class dimen {

		public static final int activity_horizontal_margin = 0x7f060006;

		public static final int activity_vertical_margin = 0x7f060007;

		public static final int erpx = 0x7f06000c;

		public static final int group_item_height = 0x7f060005;

		public static final int header_footer_left_right_padding = 0x7f060003;

		public static final int header_footer_top_bottom_padding = 0x7f060004;

		public static final int image_def_size = 0x7f060016;

		public static final int indicator_corner_radius = 0x7f060001;

		public static final int indicator_internal_padding = 0x7f060002;

		public static final int indicator_right_padding = 0x7f060000;

		public static final int line_gray_halving_height = 0x7f060017;

		public static final int more_left_right_padding = 0x7f060010;

		public static final int more_right_margin = 0x7f060011;

		public static final int more_top_bottom_padding = 0x7f06000e;

		public static final int more_top_margin = 0x7f06000f;

		public static final int shiSP = 0x7f06000a;

		public static final int shiba = 0x7f060008;

		public static final int shier = 0x7f060009;

		public static final int text_big_size = 0x7f060012;

		public static final int text_mid_size = 0x7f060013;

		public static final int text_small_size = 0x7f060014;

		public static final int text_toosmall_size = 0x7f060015;

		public static final int wushipx = 0x7f06000d;

		public static final int yipx = 0x7f06000b;
	}
	public static final class drawable {

		public static final int area_bg = 0x7f020000;

		public static final int b1 = 0x7f020001;

		public static final int b2 = 0x7f020002;

		public static final int b3 = 0x7f020003;

		public static final int b4 = 0x7f020004;

		public static final int back = 0x7f020005;

		public static final int back_btn_bg = 0x7f020006;

		public static final int bai = 0x7f020007;

		public static final int ban = 0x7f020008;

		public static final int banbenhao = 0x7f020009;

		public static final int barcode_normal = 0x7f02000a;

		public static final int bg_input_box = 0x7f02000b;

		public static final int bg_my = 0x7f02000c;

		public static final int biankuang = 0x7f02000d;

		public static final int biankuang2 = 0x7f02000e;

		public static final int biankuang3 = 0x7f02000f;

		public static final int bing_input_edt = 0x7f020010;

		public static final int boda = 0x7f020011;

		public static final int bread = 0x7f020012;

		public static final int cart = 0x7f020013;

		public static final int charback = 0x7f020014;

		public static final int chartext = 0x7f020015;

		public static final int check_box_1 = 0x7f020016;

		public static final int check_box_2 = 0x7f020017;

		public static final int checkbox_style = 0x7f020018;

		public static final int chongzhi = 0x7f020019;

		public static final int city_small_icon = 0x7f02001a;

		public static final int clickitem = 0x7f02001b;

		public static final int close_icon = 0x7f02001c;

		public static final int count_down_bg = 0x7f02001d;

		public static final int default_ptr_flip = 0x7f02001e;

		public static final int default_ptr_rotate = 0x7f02001f;

		public static final int delete_holder_bg = 0x7f020020;

		public static final int delete_icon_normal = 0x7f020021;

		public static final int diannao = 0x7f020022;

		public static final int dianqi = 0x7f020023;

		public static final int dinner = 0x7f020024;

		public static final int dividerline = 0x7f020025;

		public static final int dot_blur = 0x7f020026;

		public static final int dot_focus = 0x7f020027;

		public static final int down = 0x7f020028;

		public static final int error_red = 0x7f020029;

		public static final int fenge = 0x7f02002a;

		public static final int fenxiang = 0x7f02002b;

		public static final int flash = 0x7f02002c;

		public static final int fly_bread = 0x7f02002d;

		public static final int fly_card_live = 0x7f02002e;

		public static final int fly_dinner = 0x7f02002f;

		public static final int fly_lunch = 0x7f020030;

		public static final int fly_supper = 0x7f020031;

		public static final int flycard = 0x7f020032;

		public static final int flycard_flash = 0x7f020033;

		public static final int goods_info_back = 0x7f020034;

		public static final int goods_info_cart = 0x7f020035;

		public static final int group_bg = 0x7f020036;

		public static final int group_divider = 0x7f020037;

		public static final int grouplist_item_bg_sel = 0x7f020038;

		public static final int huazhuang = 0x7f020039;

		public static final int ic_launcher = 0x7f02003a;

		public static final int ic_richpush_actionbar_back = 0x7f02003b;

		public static final int ic_richpush_actionbar_divider = 0x7f02003c;

		public static final int icon_tab_winter_a = 0x7f02003d;

		public static final int img_default = 0x7f02003e;

		public static final int indicator_arrow = 0x7f02003f;

		public static final int indicator_bg_bottom = 0x7f020040;

		public static final int indicator_bg_top = 0x7f020041;

		public static final int jobback = 0x7f020042;

		public static final int jobtext = 0x7f020043;

		public static final int kkkk = 0x7f020044;

		public static final int line = 0x7f020045;

		public static final int line_color = 0x7f020046;

		public static final int loading = 0x7f020047;

		public static final int loading_bg = 0x7f020048;

		public static final int location = 0x7f020049;

		public static final int login_bg = 0x7f02004a;

		public static final int logo = 0x7f02004b;

		public static final int logologo = 0x7f02004c;

		public static final int lottery_list_selector_disabled_holo_light = 0x7f02004d;

		public static final int lunch = 0x7f02004e;

		public static final int mbyj = 0x7f02004f;

		public static final int msp_demo_title = 0x7f020050;

		public static final int msp_demo_title_bg = 0x7f020051;

		public static final int msp_icon = 0x7f020052;

		public static final int my_edit_text_bg_button = 0x7f020053;

		public static final int my_edit_text_bg_text = 0x7f020054;

		public static final int my_list_01 = 0x7f020055;

		public static final int my_list_02 = 0x7f020056;

		public static final int my_list_03 = 0x7f020057;

		public static final int my_list_04 = 0x7f020058;

		public static final int my_settings = 0x7f020059;

		public static final int nanzhuang = 0x7f02005a;

		public static final int nav_a_click = 0x7f02005b;

		public static final int nav_a_normal = 0x7f02005c;

		public static final int nav_b_click = 0x7f02005d;

		public static final int nav_b_normal = 0x7f02005e;

		public static final int nav_c_click = 0x7f02005f;

		public static final int nav_c_normal = 0x7f020060;

		public static final int nav_d_click = 0x7f020061;

		public static final int nav_d_normal = 0x7f020062;

		public static final int nav_e_click = 0x7f020063;

		public static final int nav_e_normal = 0x7f020064;

		public static final int nav_top_line = 0x7f020065;

		public static final int neiyi = 0x7f020066;

		public static final int news = 0x7f020067;

		public static final int next = 0x7f020068;

		public static final int nvxie = 0x7f020069;

		public static final int nvzhuang = 0x7f02006a;

		public static final int order_list_button = 0x7f02006b;

		public static final int page_indicator_focused = 0x7f02006c;

		public static final int page_indicator_unfocused = 0x7f02006d;

		public static final int personal_avatar_unlogin_pressed = 0x7f02006e;

		public static final int personal_icon_default_avatar = 0x7f02006f;

		public static final int pop_grouplist_fixed_item_bg = 0x7f020070;

		public static final int pop_grouplist_item_bg = 0x7f020071;

		public static final int product_type_icon = 0x7f020072;

		public static final int red_bg = 0x7f020073;

		public static final int richpush_btn_selector = 0x7f020074;

		public static final int room_rating_bar = 0x7f020075;

		public static final int s_tab1 = 0x7f020076;

		public static final int s_tab1_1x = 0x7f020077;

		public static final int s_tab1_2x = 0x7f020078;

		public static final int s_tab2 = 0x7f020079;

		public static final int s_tab2_1x = 0x7f02007a;

		public static final int s_tab2_2x = 0x7f02007b;

		public static final int s_tab4 = 0x7f02007c;

		public static final int s_tab4_1x = 0x7f02007d;

		public static final int s_tab4_2x = 0x7f02007e;

		public static final int s_tab5 = 0x7f02007f;

		public static final int s_tab5_1x = 0x7f020080;

		public static final int s_tab5_2x = 0x7f020081;

		public static final int search_btn_bg = 0x7f020082;

		public static final int search_gray = 0x7f020083;

		public static final int search_layout_bg = 0x7f020084;

		public static final int search_white = 0x7f020085;

		public static final int serch_glass = 0x7f020086;

		public static final int serch_kuang = 0x7f020087;

		public static final int shouji = 0x7f020088;

		public static final int shuji = 0x7f020089;

		public static final int sorlistview_emotionstore_progresscancelbtn = 0x7f02008a;

		public static final int sorlistview_search_bar_edit_normal = 0x7f02008b;

		public static final int sorlistview_search_bar_edit_pressed = 0x7f02008c;

		public static final int sorlistview_search_bar_edit_selector = 0x7f02008d;

		public static final int sorlistview_search_bar_icon_normal = 0x7f02008e;

		public static final int sorlistview_show_head_toast_bg = 0x7f02008f;

		public static final int sort_grid_bg = 0x7f020090;

		public static final int sortlistview_sidebar_background = 0x7f020091;

		public static final int spec_cancel = 0x7f020092;

		public static final int star_selected = 0x7f020093;

		public static final int start_gray = 0x7f020094;

		public static final int start_red = 0x7f020095;

		public static final int supper = 0x7f020096;

		public static final int tabbarbg = 0x7f020097;

		public static final int tip_right = 0x7f020098;

		public static final int toright = 0x7f020099;

		public static final int transparent_edittext_bg = 0x7f02009a;

		public static final int turn_down = 0x7f02009b;

		public static final int turn_right = 0x7f02009c;

		public static final int wallet__ic_payment_password = 0x7f02009d;

		public static final int wallet__ic_user_balance = 0x7f02009e;

		public static final int wallet__ic_withdraw = 0x7f02009f;

		public static final int wanju = 0x7f0200a0;

		public static final int wes = 0x7f0200a1;

		public static final int xuanzhong = 0x7f0200a2;

		public static final int ying = 0x7f0200a3;

		public static final int yingshi = 0x7f0200a4;

		public static final int yingyong5 = 0x7f0200a5;

		public static final int yiyong = 0x7f0200a6;
	}
	public static final class id {

		public static final int actionbarLayoutId = 0x7f050126;

		public static final int balance = 0x7f05008f;

		public static final int bt01 = 0x7f05004c;

		public static final int bt02 = 0x7f05004e;

		public static final int buttom_image = 0x7f050087;

		public static final int buttom_image1 = 0x7f050089;

		public static final int buttom_image2 = 0x7f05008b;

		public static final int buttom_image3 = 0x7f05008d;

		public static final int buttom_text = 0x7f050088;

		public static final int buttom_text1 = 0x7f05008a;

		public static final int buttom_text2 = 0x7f05008c;

		public static final int buttom_text3 = 0x7f05008e;

		public static final int both = 0x7f050003;

		public static final int breakfast = 0x7f0500c9;

		public static final int bottom_menu_view = 0x7f050062;

		public static final int button = 0x7f05016a;

		public static final int button_add = 0x7f050023;

		public static final int button_camera = 0x7f050157;

		public static final int button_cancel = 0x7f050158;

		public static final int button_cancle_area_dialog = 0x7f0500ab;

		public static final int button_commit = 0x7f050082;

		public static final int button_delete_goods = 0x7f05011a;

		public static final int button_gallery = 0x7f050156;

		public static final int button_login = 0x7f05005f;

		public static final int button_mommit = 0x7f050074;

		public static final int button_ok = 0x7f05015b;

		public static final int button_ok_area_dialog = 0x7f0500aa;

		public static final int button_quit = 0x7f05007c;

		public static final int button_recharge = 0x7f050076;

		public static final int button_register = 0x7f05005a;

		public static final int button_save = 0x7f05006a;

		public static final int button_update = 0x7f050085;

		public static final int catalog = 0x7f050123;

		public static final int char_button = 0x7f0500c6;

		public static final int char_money = 0x7f050090;

		public static final int check = 0x7f050141;

		public static final int checkBox_all = 0x7f0500b1;

		public static final int checkBox_default = 0x7f050020;

		public static final int checkBox_item_goods = 0x7f050115;

		public static final int choose_time = 0x7f050031;

		public static final int choose_times = 0x7f050030;

		public static final int corner = 0x7f05003f;

		public static final int country_lvcountry = 0x7f05009b;

		public static final int cursor = 0x7f0500b7;

		public static final int delete = 0x7f050057;

		public static final int dialog = 0x7f05009c;

		public static final int dian1 = 0x7f050162;

		public static final int dian2 = 0x7f050161;

		public static final int dian3 = 0x7f050163;

		public static final int dian4 = 0x7f050164;

		public static final int dian5 = 0x7f050160;

		public static final int dingguige = 0x7f0500f5;

		public static final int dingwei = 0x7f0500c1;

		public static final int dinner = 0x7f0500cc;

		public static final int disabled = 0x7f050000;

		public static final int dotLayout = 0x7f05012d;

		public static final int ed1 = 0x7f05016e;

		public static final int ed2 = 0x7f05016c;

		public static final int editText = 0x7f05013b;

		public static final int editText1 = 0x7f050168;

		public static final int editText_email = 0x7f050068;

		public static final int editText_info_content = 0x7f050017;

		public static final int editText_memo = 0x7f050081;

		public static final int editText_name = 0x7f05013c;

		public static final int editText_name_content = 0x7f05001a;

		public static final int editText_new_password = 0x7f050083;

		public static final int editText_new_password_confirm = 0x7f050084;

		public static final int editText_nick_name = 0x7f050065;

		public static final int editText_number = 0x7f050075;

		public static final int editText_password = 0x7f05005e;

		public static final int editText_password1 = 0x7f050070;

		public static final int editText_password2 = 0x7f050072;

		public static final int editText_password3 = 0x7f050073;

		public static final int editText_password_confirm = 0x7f050077;

		public static final int editText_phone = 0x7f050067;

		public static final int editText_phone_content = 0x7f05001d;

		public static final int editText_search = 0x7f05014a;

		public static final int editText_user_name = 0x7f05005c;

		public static final int erji_listview = 0x7f0500ac;

		public static final int et01 = 0x7f05004d;

		public static final int filter_edit = 0x7f050099;

		public static final int fl_inner = 0x7f050143;

		public static final int flip = 0x7f050008;

		public static final int flowlayout = 0x7f050049;

		public static final int fragment = 0x7f050142;

		public static final int framelayout_content = 0x7f050061;

		public static final int fullWebView = 0x7f05012b;

		public static final int fuwufei = 0x7f050032;

		public static final int gonggao = 0x7f050024;

		public static final int goods_pager = 0x7f050027;

		public static final int goodxiangqing = 0x7f050050;

		public static final int grid_view = 0x7f050054;

		public static final int gridview = 0x7f050009;

		public static final int groupItem = 0x7f050036;

		public static final int guige = 0x7f050048;

		public static final int hao = 0x7f050166;

		public static final int header_view = 0x7f050053;

		public static final int hhh = 0x7f05015e;

		public static final int hint_img = 0x7f0500d8;

		public static final int history_order = 0x7f0500b6;

		public static final int holder = 0x7f050056;

		public static final int huode = 0x7f050079;

		public static final int imageV1 = 0x7f050136;

		public static final int imageView1 = 0x7f0500e5;

		public static final int imageView1_4 = 0x7f050102;

		public static final int imageView2_4 = 0x7f050106;

		public static final int imageView3_4 = 0x7f05010a;

		public static final int imageView4_4 = 0x7f05010e;

		public static final int imageView5_4 = 0x7f050112;

		public static final int imageView_adress = 0x7f0500e7;

		public static final int imageView_back = 0x7f05003d;

		public static final int imageView_cancel = 0x7f05015a;

		public static final int imageView_cart = 0x7f05003e;

		public static final int imageView_error = 0x7f050071;

		public static final int imageView_grid_home_class = 0x7f0500f7;

		public static final int imageView_grid_sort = 0x7f0500f9;

		public static final int imageView_item_goods = 0x7f050116;

		public static final int imageView_line = 0x7f050011;

		public static final int imageView_next = 0x7f0500e6;

		public static final int imageView_next_area = 0x7f050013;

		public static final int imageView_pic = 0x7f050041;

		public static final int imageView_search_bar_search = 0x7f050149;

		public static final int imageView_show = 0x7f0500f6;

		public static final int imageView_tip = 0x7f0500f3;

		public static final int imageView_title_bar_back = 0x7f050058;

		public static final int imageView_title_bar_menu = 0x7f0500d0;

		public static final int imageView_title_bg = 0x7f0500cf;

		public static final int imageView_user_icon = 0x7f050064;

		public static final int imageView_voucher_tip = 0x7f0500f0;

		public static final int imageViewbiao = 0x7f050134;

		public static final int image_sao = 0x7f050086;

		public static final int imgRichpushBtnBack = 0x7f050128;

		public static final int imgView = 0x7f050129;

		public static final int img_serch = 0x7f0500c4;

		public static final int includ_1 = 0x7f0500e2;

		public static final int include_address = 0x7f05002b;

		public static final int include_suspend = 0x7f050045;

		public static final int include_title_bar = 0x7f050028;

		public static final int iv_back = 0x7f050096;

		public static final int jinru = 0x7f050165;

		public static final int jjjjj = 0x7f050040;

		public static final int layout1 = 0x7f0500ff;

		public static final int layout2 = 0x7f050103;

		public static final int layout3 = 0x7f050107;

		public static final int layout4 = 0x7f05010b;

		public static final int layout5 = 0x7f05010f;

		public static final int layout_area = 0x7f050012;

		public static final int layout_base = 0x7f05003c;

		public static final int layout_bottom_menu = 0x7f050038;

		public static final int layout_category = 0x7f0500bd;

		public static final int layout_check = 0x7f05001f;

		public static final int layout_content = 0x7f05002a;

		public static final int layout_content_slip = 0x7f050155;

		public static final int layout_del_save = 0x7f05000d;

		public static final int layout_error = 0x7f0500b2;

		public static final int layout_icon = 0x7f050063;

		public static final int layout_info = 0x7f050016;

		public static final int layout_list_content = 0x7f050033;

		public static final int layout_name = 0x7f050019;

		public static final int layout_phone = 0x7f05001c;

		public static final int layout_rm_title = 0x7f0500be;

		public static final int layout_slip_content = 0x7f05015c;

		public static final int layout_style = 0x7f0500fc;

		public static final int layout_style_title = 0x7f0500fd;

		public static final int layout_title = 0x7f0500ad;

		public static final int layout_title_bar = 0x7f05000c;

		public static final int layout_user_info = 0x7f0500d2;

		public static final int layout_voucher = 0x7f0500ee;

		public static final int lin = 0x7f05015f;

		public static final int line = 0x7f0500ed;

		public static final int linear1 = 0x7f050094;

		public static final int linear22 = 0x7f050047;

		public static final int linear33 = 0x7f0500de;

		public static final int linear55 = 0x7f050132;

		public static final int linear66 = 0x7f050133;

		public static final int linear_first = 0x7f0500c8;

		public static final int linear_sconed = 0x7f0500cb;

		public static final int listView = 0x7f0500d7;

		public static final int listView_cart = 0x7f0500af;

		public static final int listView_list = 0x7f050022;

		public static final int listView_list1 = 0x7f050052;

		public static final int listView_list2 = 0x7f0500b9;

		public static final int load = 0x7f0500dc;

		public static final int loadtext = 0x7f050035;

		public static final int lunch = 0x7f0500ca;

		public static final int lvGroup = 0x7f050037;

		public static final int mai = 0x7f05003b;

		public static final int manualOnly = 0x7f050004;

		public static final int message_news = 0x7f0500c2;

		public static final int money = 0x7f05016f;

		public static final int myEditText = 0x7f05015d;

		public static final int myEditText_count_goods = 0x7f05011b;

		public static final int new0 = 0x7f05016b;

		public static final int new1 = 0x7f05016d;

		public static final int news_list = 0x7f050138;

		public static final int noScrollGridView_fl = 0x7f0500bc;

		public static final int noScrollGridView_rm = 0x7f0500c0;

		public static final int noScrollListView1 = 0x7f05011f;

		public static final int now_city = 0x7f05009a;

		public static final int number = 0x7f050167;

		public static final int part_time_job = 0x7f0500c7;

		public static final int pay = 0x7f050140;

		public static final int pay_psd = 0x7f050091;

		public static final int phone = 0x7f0500e3;

		public static final int popLayoutId = 0x7f050124;

		public static final int product_price = 0x7f05013f;

		public static final int product_subject = 0x7f05013e;

		public static final int progressBar = 0x7f0500d9;

		public static final int pullDownFromTop = 0x7f050005;

		public static final int pullFromEnd = 0x7f050002;

		public static final int pullFromStart = 0x7f050001;

		public static final int pullUpFromBottom = 0x7f050006;

		public static final int pull_refresh_scrollview_home = 0x7f0500ba;

		public static final int pull_to_refresh_image = 0x7f050144;

		public static final int pull_to_refresh_progress = 0x7f050145;

		public static final int pull_to_refresh_sub_text = 0x7f050147;

		public static final int pull_to_refresh_text = 0x7f050146;

		public static final int radioButton_0 = 0x7f05002e;

		public static final int radioButton_1 = 0x7f05002f;

		public static final int radioButton_2 = 0x7f05002d;

		public static final int radio_gender = 0x7f050066;

		public static final int radio_sendtype = 0x7f05002c;

		public static final int relat = 0x7f0500ce;

		public static final int relativeLayout_bottom_cart = 0x7f0500b0;

		public static final int rlRichpushTitleBar = 0x7f050127;

		public static final int rotate = 0x7f050007;

		public static final int school_building = 0x7f050139;

		public static final int school_name = 0x7f050148;

		public static final int schools_list = 0x7f050098;

		public static final int scrollView1 = 0x7f050010;

		public static final int scrollView_slip = 0x7f050154;

		public static final int scrollview = 0x7f05000b;

		public static final int search_bar = 0x7f0500dd;

		public static final int serch_edit = 0x7f0500c5;

		public static final int shezhi = 0x7f050092;

		public static final int shijian = 0x7f05011e;

		public static final int sidrbar = 0x7f05009d;

		public static final int slideShowView = 0x7f0500bb;

		public static final int slipImageMenuView = 0x7f05006b;

		public static final int slip_title = 0x7f050159;

		public static final int sortListView_class1 = 0x7f0500df;

		public static final int spinner_city_area_dialog = 0x7f0500a3;

		public static final int spinner_province_area_dialog = 0x7f0500a1;

		public static final int spinner_region_area_dialog = 0x7f0500a5;

		public static final int spinner_school_area_dialog = 0x7f0500a7;

		public static final int spinner_sushe_area_dialog = 0x7f0500a9;

		public static final int submit = 0x7f05013d;

		public static final int supermarket = 0x7f0500cd;

		public static final int tabhost1 = 0x7f050093;

		public static final int text = 0x7f0500ec;

		public static final int textView = 0x7f05013a;

		public static final int textView1 = 0x7f05007b;

		public static final int textView111 = 0x7f050137;

		public static final int textView1111 = 0x7f050135;

		public static final int textView1_1 = 0x7f050100;

		public static final int textView1_3 = 0x7f050101;

		public static final int textView2_1 = 0x7f050104;

		public static final int textView2_3 = 0x7f050105;

		public static final int textView3 = 0x7f0500fe;

		public static final int textView3_1 = 0x7f050108;

		public static final int textView3_3 = 0x7f050109;

		public static final int textView4_1 = 0x7f05010c;

		public static final int textView4_3 = 0x7f05010d;

		public static final int textView5_1 = 0x7f050110;

		public static final int textView5_3 = 0x7f050111;

		public static final int textView_address = 0x7f0500eb;

		public static final int textView_all_price = 0x7f050034;

		public static final int textView_area_content = 0x7f050014;

		public static final int textView_area_title = 0x7f050015;

		public static final int textView_birthday = 0x7f050069;

		public static final int textView_bm_add_cart = 0x7f050039;

		public static final int textView_bm_buy = 0x7f05003a;

		public static final int textView_buy = 0x7f050029;

		public static final int textView_call = 0x7f0500e4;

		public static final int textView_check = 0x7f050021;

		public static final int textView_city_area_dialog = 0x7f0500a2;

		public static final int textView_count = 0x7f0500f4;

		public static final int textView_date = 0x7f050114;

		public static final int textView_default = 0x7f0500e8;

		public static final int textView_delete = 0x7f05000e;

		public static final int textView_error_content = 0x7f0500b3;

		public static final int textView_goods_info = 0x7f0500e1;

		public static final int textView_goods_price = 0x7f050044;

		public static final int textView_goods_salenum = 0x7f05004b;

		public static final int textView_goods_title = 0x7f050042;

		public static final int textView_goods_ttle = 0x7f050043;

		public static final int textView_grid_home_class = 0x7f0500f8;

		public static final int textView_grid_sort = 0x7f0500fa;

		public static final int textView_grid_spec = 0x7f0500fb;

		public static final int textView_hh = 0x7f05014f;

		public static final int textView_img_info = 0x7f0500e0;

		public static final int textView_info_title = 0x7f050018;

		public static final int textView_item_name_goods = 0x7f050117;

		public static final int textView_item_name_spec = 0x7f050118;

		public static final int textView_item_price_goods = 0x7f050119;

		public static final int textView_memo_price = 0x7f050121;

		public static final int textView_memo_sendtype = 0x7f050120;

		public static final int textView_menoy = 0x7f05006c;

		public static final int textView_mm = 0x7f050151;

		public static final int textView_name = 0x7f0500e9;

		public static final int textView_name_title = 0x7f05001b;

		public static final int textView_password = 0x7f05005d;

		public static final int textView_password1 = 0x7f05006f;

		public static final int textView_phone = 0x7f0500ea;

		public static final int textView_phone_title = 0x7f05001e;

		public static final int textView_price = 0x7f0500f1;

		public static final int textView_province_area_dialog = 0x7f0500a0;

		public static final int textView_region_area_dialog = 0x7f0500a4;

		public static final int textView_rm_title_name = 0x7f0500bf;

		public static final int textView_save = 0x7f05000f;

		public static final int textView_school_area_dialog = 0x7f0500a6;

		public static final int textView_ss = 0x7f050153;

		public static final int textView_state = 0x7f05011d;

		public static final int textView_store_name = 0x7f05011c;

		public static final int textView_sum = 0x7f050113;

		public static final int textView_sushe_area_dialog = 0x7f0500a8;

		public static final int textView_tip1 = 0x7f050150;

		public static final int textView_tip2 = 0x7f050152;

		public static final int textView_title = 0x7f0500f2;

		public static final int textView_title_area_dialog = 0x7f05009f;

		public static final int textView_title_bar_edit = 0x7f0500ae;

		public static final int textView_title_bar_title = 0x7f050059;

		public static final int textView_user_name = 0x7f05005b;

		public static final int textView_user_v = 0x7f0500d1;

		public static final int textView_voucher_title = 0x7f0500ef;

		public static final int textViewbanben = 0x7f05009e;

		public static final int textViewguige = 0x7f05007a;

		public static final int text_quxiao = 0x7f050122;

		public static final int tipImageView_1 = 0x7f05006d;

		public static final int tipImageView_2 = 0x7f05006e;

		public static final int tipImageView_3 = 0x7f0500d3;

		public static final int tipImageView_4 = 0x7f0500d4;

		public static final int tipImageView_5 = 0x7f0500d5;

		public static final int tipImageView_user_settings1 = 0x7f05007d;

		public static final int tipImageView_user_settings2 = 0x7f05007e;

		public static final int tipImageView_user_settings3 = 0x7f05007f;

		public static final int tipImageView_user_settings4 = 0x7f050080;

		public static final int title = 0x7f050095;

		public static final int title_text = 0x7f050097;

		public static final int tools = 0x7f050026;

		public static final int tools_scrlllview = 0x7f050025;

		public static final int top_exit = 0x7f05014e;

		public static final int top_left_btn = 0x7f05014b;

		public static final int top_right_btn = 0x7f05014d;

		public static final int top_text = 0x7f05014c;

		public static final int toptype = 0x7f0500d6;

		public static final int tvRichpushTitle = 0x7f05012a;

		public static final int typeicon = 0x7f050130;

		public static final int typename = 0x7f050131;

		public static final int v_dot1 = 0x7f05012e;

		public static final int v_dot2 = 0x7f05012f;

		public static final int viewPager = 0x7f05012c;

		public static final int view_content = 0x7f050055;

		public static final int viewpager = 0x7f0500b8;

		public static final int wait_for_goods = 0x7f0500b5;

		public static final int wait_for_pay = 0x7f0500b4;

		public static final int waterfall_container = 0x7f0500db;

		public static final int waterfall_scroll = 0x7f0500da;

		public static final int webview = 0x7f05000a;

		public static final int wvPopwin = 0x7f050125;

		public static final int xian1 = 0x7f050046;

		public static final int xian2 = 0x7f05004a;

		public static final int xian3 = 0x7f05004f;

		public static final int xiangqing = 0x7f050051;

		public static final int xiuxi = 0x7f0500c3;

		public static final int yan = 0x7f050169;

		public static final int yanzheng = 0x7f050078;

		public static final int zhaohui = 0x7f050060;
	}
	public static final class layout {

		public static final int about_activity = 0x7f030000;

		public static final int activity_address_edit = 0x7f030001;

		public static final int activity_address_list = 0x7f030002;

		public static final int activity_b = 0x7f030003;

		public static final int activity_buy = 0x7f030004;

		public static final int activity_custom_popwindow_group_item_view = 0x7f030005;

		public static final int activity_custom_popwindow_group_list = 0x7f030006;

		public static final int activity_goods_info = 0x7f030007;

		public static final int activity_list_reflash = 0x7f030008;

		public static final int activity_list_reflash_search = 0x7f030009;

		public static final int activity_listview_delete_slide_view_merge = 0x7f03000a;

		public static final int activity_login = 0x7f03000b;

		public static final int activity_main = 0x7f03000c;

		public static final int activity_my_info = 0x7f03000d;

		public static final int activity_my_money = 0x7f03000e;

		public static final int activity_order_info = 0x7f03000f;

		public static final int activity_pay_password = 0x7f030010;

		public static final int activity_recharge = 0x7f030011;

		public static final int activity_register = 0x7f030012;

		public static final int activity_select = 0x7f030013;

		public static final int activity_settings = 0x7f030014;

		public static final int activity_update_order_state = 0x7f030015;

		public static final int activity_update_password = 0x7f030016;

		public static final int app_activity = 0x7f030017;

		public static final int buttom_button = 0x7f030018;

		public static final int buttom_button1 = 0x7f030019;

		public static final int buttom_button2 = 0x7f03001a;

		public static final int buttom_button3 = 0x7f03001b;

		public static final int buttom_button4 = 0x7f03001c;

		public static final int chager_activity = 0x7f03001d;

		public static final int choice = 0x7f03001e;

		public static final int city_school = 0x7f03001f;

		public static final int citys = 0x7f030020;

		public static final int current_activity = 0x7f030021;

		public static final int dialog_area = 0x7f030022;

		public static final int erji = 0x7f030023;

		public static final int flash_activity = 0x7f030024;

		public static final int fragment_cart = 0x7f030025;

		public static final int fragment_cart1 = 0x7f030026;

		public static final int fragment_cart2 = 0x7f030027;

		public static final int fragment_cart3 = 0x7f030028;

		public static final int fragment_cart4 = 0x7f030029;

		public static final int fragment_home = 0x7f03002a;

		public static final int fragment_home2 = 0x7f03002b;

		public static final int fragment_my = 0x7f03002c;

		public static final int fragment_pro_type = 0x7f03002d;

		public static final int fragment_pro_type2 = 0x7f03002e;

		public static final int fragment_sort = 0x7f03002f;

		public static final int goods_info_suspend = 0x7f030030;

		public static final int help_activity = 0x7f030031;

		public static final int item = 0x7f030032;

		public static final int item_address = 0x7f030033;

		public static final int item_b_top_nav_layout = 0x7f030034;

		public static final int item_buy_voucher = 0x7f030035;

		public static final int item_goods = 0x7f030036;

		public static final int item_goods_buy = 0x7f030037;

		public static final int item_grid_goods = 0x7f030038;

		public static final int item_grid_home_class = 0x7f030039;

		public static final int item_grid_sort = 0x7f03003a;

		public static final int item_grid_spec = 0x7f03003b;

		public static final int item_home_style1 = 0x7f03003c;

		public static final int item_home_style2 = 0x7f03003d;

		public static final int item_list_account = 0x7f03003e;

		public static final int item_list_cart_goods = 0x7f03003f;

		public static final int item_order_list = 0x7f030040;

		public static final int item_order_list2 = 0x7f030041;

		public static final int item_sort_listview = 0x7f030042;

		public static final int jpush_popwin_layout = 0x7f030043;

		public static final int jpush_webview_layout = 0x7f030044;

		public static final int layout_slideshow = 0x7f030045;

		public static final int list_pro_type_item = 0x7f030046;

		public static final int listzi = 0x7f030047;

		public static final int listzi1 = 0x7f030048;

		public static final int lunch_dinner = 0x7f030049;

		public static final int messagecenter = 0x7f03004a;

		public static final int my_edit_text = 0x7f03004b;

		public static final int notopen = 0x7f03004c;

		public static final int part_time_job = 0x7f03004d;

		public static final int pay_external = 0x7f03004e;

		public static final int pay_main = 0x7f03004f;

		public static final int pull_to_refresh_header_horizontal = 0x7f030050;

		public static final int pull_to_refresh_header_vertical = 0x7f030051;

		public static final int schools_item = 0x7f030052;

		public static final int search_bar = 0x7f030053;

		public static final int search_title_bar = 0x7f030054;

		public static final int title_bar = 0x7f030055;

		public static final int top_bar = 0x7f030056;

		public static final int view_countdown = 0x7f030057;

		public static final int view_slip = 0x7f030058;

		public static final int view_slip_image_menu = 0x7f030059;

		public static final int view_slip_menu = 0x7f03005a;

		public static final int xiao = 0x7f03005b;

		public static final int yindao = 0x7f03005c;

		public static final int zhaohui = 0x7f03005d;

		public static final int zhaohui2 = 0x7f03005e;

		public static final int zhifuchar = 0x7f03005f;
	}
	public static final class string {

		public static final int address_add_edit_area = 0x7f070015;

		public static final int address_add_edit_city = 0x7f070017;

		public static final int address_add_edit_province = 0x7f070016;

		public static final int address_add_edit_region = 0x7f070018;

		public static final int app_name = 0x7f070006;

		public static final int breakfast = 0x7f070023;

		public static final int breakfastCart = 0x7f070021;

		public static final int charge = 0x7f070027;

		public static final int citys = 0x7f070026;

		public static final int dinner = 0x7f07001d;

		public static final int dinnerCart = 0x7f070020;

		public static final int exit = 0x7f070019;

		public static final int fly_night = 0x7f070029;

		public static final int lunch = 0x7f07001c;

		public static final int lunchCart = 0x7f07001f;

		public static final int message_center = 0x7f070028;

		public static final int my_list_1 = 0x7f07000d;

		public static final int my_list_2 = 0x7f07000e;

		public static final int my_list_3 = 0x7f07000f;

		public static final int my_list_4 = 0x7f070010;

		public static final int my_money = 0x7f070024;

		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f070003;

		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f070005;

		public static final int pull_to_refresh_from_bottom_release_label = 0x7f070004;

		public static final int pull_to_refresh_pull_label = 0x7f070000;

		public static final int pull_to_refresh_refreshing_label = 0x7f070002;

		public static final int pull_to_refresh_release_label = 0x7f070001;

		public static final int search_hint = 0x7f07001a;

		public static final int settings_1 = 0x7f070011;

		public static final int settings_2 = 0x7f070012;

		public static final int settings_3 = 0x7f070013;

		public static final int settings_4 = 0x7f070014;

		public static final int sign_up = 0x7f070025;

		public static final int supper = 0x7f07001b;

		public static final int supperCart = 0x7f07001e;

		public static final int supper_order = 0x7f070022;

		public static final int tab_text0 = 0x7f070008;

		public static final int tab_text1 = 0x7f070009;

		public static final int tab_text2 = 0x7f07000a;

		public static final int tab_text3 = 0x7f07000b;

		public static final int tab_text4 = 0x7f07000c;

		public static final int tab_text_size = 0x7f070007;
	}
	public static final class style {

		public static final int AppBaseTheme = 0x7f080000;

		public static final int AppTheme = 0x7f080001;

		public static final int AreaDialog = 0x7f080002;

		public static final int CustomCheckboxTheme = 0x7f080003;

		public static final int MyDialogStyle = 0x7f080007;

		public static final int MyTheme = 0x7f080004;

		public static final int grouplist_item_textview = 0x7f080006;

		public static final int roomRatingBar = 0x7f080005;
	}
	public static final class styleable {

		public static final int[] PullToRefresh = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
		                                           0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
		                                           0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
		                                           0x7f010011, 0x7f010012 };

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

		public static final int[] SortList = {0x7f01001c, 0x7f01001d};

		public static final int SortList_myTextColor = 0;

		public static final int SortList_myTextSize = 1;

		public static final int[] TipImageView = {0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
		                                          0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b };

		public static final int TipImageView_v_img = 3;

		public static final int TipImageView_v_imgH = 5;

		public static final int TipImageView_v_imgW = 4;

		public static final int TipImageView_v_text = 0;

		public static final int TipImageView_v_textColor = 1;

		public static final int TipImageView_v_textSize = 2;

		public static final int TipImageView_v_tip = 6;

		public static final int TipImageView_v_tipH = 8;

		public static final int TipImageView_v_tipW = 7;
	}
}
