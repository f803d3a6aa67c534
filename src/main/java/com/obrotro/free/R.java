package com.obrotro.free;

/**
 * Helper class used to fetch the correct resources associated with its name
 * from the corresponding {@link android.content.res.Resources} instance.
 */
public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int anim_in = 2130771980;
        public static int anim_out = 2130771981;
        public static int enter_from_left = 2130771998;
        public static int enter_from_right = 2130771999;
        public static int exit_to_left = 2130772000;
        public static int exit_to_right = 2130772001;
        public static int in_animation = 2130772009;
        public static int rotate_again = 2130772023;
        public static int rotate_animation = 2130772024;
        public static int rotate_in = 2130772025;
        public static int rotate_out = 2130772026;
    }

    public static final class array {
        private array() {
        }

        public static int about_us_array = 2130903040;
        public static int east = 2130903041;
        public static int gender = 2130903042;
        public static int items = 2130903043;
        public static int northEast = 2130903044;
        public static int northandNorthWest = 2130903045;
        public static int office_east = 2130903046;
        public static int office_north = 2130903047;
        public static int office_northEast = 2130903048;
        public static int office_northWest = 2130903049;
        public static int office_rooms = 2130903050;
        public static int office_south = 2130903051;
        public static int office_southEast = 2130903052;
        public static int office_southWest = 2130903053;
        public static int office_west = 2130903054;
        public static int south = 2130903055;
        public static int southEast = 2130903056;
        public static int southWest = 2130903057;
        public static int west = 2130903058;
    }

    public static final class attr {
        private attr() {
        }

        public static int centered = 2130968781;
        public static int fillColor = 2130969134;
        public static int pageColor = 2130969545;
        public static int radius = 2130969581;
        public static int selectedColor = 2130969608;
        public static int snap = 2130969647;
        public static int strokeColor = 2130969675;
        public static int strokeWidth = 2130969676;
        public static int unselectedColor = 2130969854;
        public static int vpiCirclePageIndicatorStyle = 2130969864;
    }

    public static final class bool {
        private bool() {
        }

        public static int default_circle_indicator_centered = 2131034114;
        public static int default_circle_indicator_snap = 2131034115;
    }

    public static final class color {
        private color() {
        }

        public static int background = 2131099677;
        public static int background_color = 2131099678;
        public static int blue = 2131099683;
        public static int blur_white = 2131099684;
        public static int button_text_color = 2131099697;
        public static int close_bg = 2131099702;
        public static int consultant_color = 2131099714;
        public static int correct = 2131099715;
        public static int default_circle_indicator_fill_color = 2131099718;
        public static int default_circle_indicator_page_color = 2131099719;
        public static int default_circle_indicator_stroke_color = 2131099720;
        public static int dir_bg_e = 2131099763;
        public static int dir_bg_n = 2131099764;
        public static int dir_bg_ne = 2131099765;
        public static int dir_bg_nw = 2131099766;
        public static int dir_bg_s = 2131099767;
        public static int dir_bg_se = 2131099768;
        public static int dir_bg_sw = 2131099769;
        public static int dir_bg_w = 2131099770;
        public static int dir_e = 2131099771;
        public static int dir_n = 2131099772;
        public static int dir_ne = 2131099773;
        public static int dir_nw = 2131099774;
        public static int dir_s = 2131099775;
        public static int dir_se = 2131099776;
        public static int dir_sw = 2131099777;
        public static int dir_w = 2131099778;
        public static int editTextColor = 2131099780;
        public static int editTextHintColor = 2131099781;
        public static int fab_color = 2131099784;
        public static int fixed_compass = 2131099785;
        public static int g_red = 2131099788;
        public static int green = 2131099789;
        public static int grey_light = 2131099790;
        public static int ic_launcher_background = 2131099793;
        public static int left_menu = 2131099794;
        public static int login_logout = 2131099795;
        public static int my_color = 2131100421;
        public static int name_bg = 2131100422;
        public static int normal_click = 2131100423;
        public static int offapop_name_bg = 2131100427;
        public static int offapop_primary_color = 2131100428;
        public static int on_chk = 2131100429;
        public static int opc_primary_color = 2131100430;
        public static int payment_choose = 2131100431;
        public static int primary_color = 2131100433;
        public static int primary_dark_color = 2131100434;
        public static int profile_color = 2131100443;
        public static int red = 2131100444;
        public static int rose_with_red = 2131100447;
        public static int settings_bg = 2131100452;
        public static int settings_grey = 2131100453;
        public static int tracker_compass = 2131100463;
        public static int trans_black = 2131100464;
        public static int trans_primary_color = 2131100465;
        public static int trans_white = 2131100466;
        public static int obrotro_box_color = 2131100467;
        public static int obrotro_heading_color = 2131100468;
        public static int obrotro_screen_bg = 2131100469;
        public static int wrong = 2131100470;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int activity_horizontal_margin = 2131166025;
        public static int activity_vertical_margin = 2131166026;
        public static int default_circle_indicator_radius = 2131166043;
        public static int default_circle_indicator_stroke_width = 2131166044;
        public static int discription_txt = 2131166095;
        public static int nav_item_height = 2131166719;
        public static int order_package_tv_size = 2131166735;
        public static int sliding_menu_width = 2131166736;
        public static int tool_bar_height = 2131166745;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int androidlogo = 2131230841;
        public static int applelogo = 2131230842;
        public static int appstorebadge = 2131230843;
        public static int bathroom = 2131230846;
        public static int bottom_border = 2131230847;
        public static int btn_bg = 2131230848;
        public static int button_result = 2131230857;
        public static int c_s = 2131230858;
        public static int cash = 2131230859;
        public static int cash_valuables = 2131230860;
        public static int center_img = 2131230862;
        public static int center_img_man = 2131230863;
        public static int children_bedroom = 2131230864;
        public static int choose_comps_line = 2131230865;
        public static int circle = 2131230866;
        public static int close_circel = 2131230867;
        public static int compass_img = 2131230887;
        public static int consultant_circel = 2131230888;
        public static int dialog_bg = 2131230894;
        public static int edittext_bg = 2131230895;
        public static int fab_label_background = 2131230897;
        public static int fb_circle = 2131230900;
        public static int fb_ic = 2131230901;
        public static int g_plus_circle = 2131231149;
        public static int g_plus_ic = 2131231150;
        public static int garage = 2131231151;
        public static int help_circle = 2131231154;
        public static int ic_cart = 2131231158;
        public static int ic_cart_available = 2131231159;
        public static int ic_close = 2131231163;
        public static int ic_compass = 2131231164;
        public static int ic_compass_big = 2131231165;
        public static int ic_consultant_list = 2131231166;
        public static int ic_context_menu = 2131231167;
        public static int ic_favorite = 2131231168;
        public static int ic_favourite_enable = 2131231169;
        public static int ic_game = 2131231171;
        public static int ic_help = 2131231172;
        public static int ic_home = 2131231173;
        public static int ic_login = 2131231175;
        public static int ic_login_logout = 2131231176;
        public static int ic_logout = 2131231177;
        public static int ic_logout_vector = 2131231178;
        public static int ic_needle = 2131231186;
        public static int ic_needle_big = 2131231187;
        public static int ic_notification = 2131231188;
        public static int ic_notify = 2131231189;
        public static int ic_notify_available = 2131231190;
        public static int ic_office = 2131231191;
        public static int ic_order_summary = 2131231192;
        public static int ic_password_visiblity = 2131231193;
        public static int ic_profile = 2131231194;
        public static int ic_question = 2131231195;
        public static int ic_settings = 2131231199;
        public static int ic_share = 2131231200;
        public static int ic_telephone = 2131231201;
        public static int ic_translate = 2131231202;
        public static int ic_upload = 2131231203;
        public static int ic_visibility = 2131231204;
        public static int ic_visibility_off = 2131231205;
        public static int ic_voice = 2131231206;
        public static int ic_work_history = 2131231207;
        public static int informationicon = 2131231208;
        public static int item_down = 2131231209;
        public static int item_up = 2131231210;
        public static int kitchen = 2131231211;
        public static int left_menu_bg = 2131231212;
        public static int living_room = 2131231213;
        public static int login_circle = 2131231214;
        public static int main_entrance = 2131231226;
        public static int man1 = 2131231227;
        public static int menu_item_selector = 2131231238;
        public static int message = 2131231239;
        public static int mstr_bedroom = 2131231240;
        public static int notification_circle = 2131231286;
        public static int offapop_logo = 2131231292;
        public static int offapopadsmall = 2131231293;
        public static int order_summary_circle = 2131231294;
        public static int payment_ripple = 2131231295;
        public static int plan_desc_bg = 2131231296;
        public static int playstorebadge = 2131231297;
        public static int result_btn_click = 2131231298;
        public static int result_btn_default = 2131231299;
        public static int right = 2131231300;
        public static int rounded = 2131231301;
        public static int rounded_rect = 2131231302;
        public static int sample_screen = 2131231303;
        public static int setting_circle = 2131231304;
        public static int settings = 2131231305;
        public static int splash_bg = 2131231306;
        public static int store_room = 2131231307;
        public static int study_room = 2131231308;
        public static int obrotro_box_color = 2131231312;
        public static int obrotro_consultant = 2131231313;
        public static int obrotro_logo = 2131231314;
        public static int vasthu_offapop_adv = 2131231315;
        public static int vastu_menu = 2131231316;
        public static int vastu_menu1 = 2131231317;
        public static int wallet_icon_black = 2131231318;
        public static int whatsapp_circle = 2131231319;
        public static int whatsapp_ic = 2131231320;
        public static int wheel_bg = 2131231321;
        public static int wheel_val = 2131231322;
        public static int white_circle = 2131231323;
        public static int wrong = 2131231324;
    }

    public static final class font {
        private font() {
        }

        public static int worksans_regular = 2131296256;
    }

    public static final class id {
        private id() {
        }

        public static int SendVoiceCardView = 2131361867;
        public static int aboutMeText = 2131361883;
        public static int about_us_text = 2131361884;
        public static int accepted_date_time = 2131361886;
        public static int action_home = 2131361931;
        public static int action_office = 2131361938;
        public static int adView = 2131361942;
        public static int add_more = 2131361944;
        public static int add_more1 = 2131361945;
        public static int add_more2 = 2131361946;
        public static int add_more3 = 2131361947;
        public static int additionalInfoCardView = 2131361948;
        public static int additionalInfoEditText = 2131361949;
        public static int address_lay = 2131361950;
        public static int adv_banner_bottom = 2131361953;
        public static int amount = 2131361958;
        public static int appCompatTextView2 = 2131361961;
        public static int arabic = 2131361962;
        public static int b_login = 2131361970;
        public static int b_verify = 2131361971;
        public static int bengali = 2131361976;
        public static int bottom_line = 2131361979;
        public static int btn_confirm = 2131361986;
        public static int btn_mix = 2131361987;
        public static int btn_okay = 2131361988;
        public static int btn_proceed_to_pay = 2131361989;
        public static int btn_result = 2131361990;
        public static int btn_stop = 2131361991;
        public static int button1 = 2131361992;
        public static int button2 = 2131361993;
        public static int c1 = 2131361995;
        public static int c2 = 2131361996;
        public static int c3 = 2131361997;
        public static int c4 = 2131361998;
        public static int c5 = 2131361999;
        public static int c6 = 2131362000;
        public static int card_view_image = 2131362004;
        public static int cart = 2131362005;
        public static int cash_tv = 2131362006;
        public static int center = 2131362007;
        public static int center_man = 2131362011;
        public static int changes_in_version = 2131362015;
        public static int checkBox1 = 2131362016;
        public static int checkBox2 = 2131362017;
        public static int china = 2131362020;
        public static int city_details = 2131362023;
        public static int city_tv = 2131362024;
        public static int close = 2131362029;
        public static int compassLine = 2131362031;
        public static int compassText = 2131362032;
        public static int compass_bg = 2131362033;
        public static int compass_needle = 2131362034;
        public static int congrats = 2131362037;
        public static int consultant_description = 2131362038;
        public static int consultant_details = 2131362039;
        public static int consultant_email = 2131362040;
        public static int consultant_exp = 2131362041;
        public static int consultant_image = 2131362042;
        public static int consultant_list = 2131362043;
        public static int consultant_mobile = 2131362044;
        public static int consultant_name = 2131362045;
        public static int consultant_place = 2131362046;
        public static int consultant_ratings = 2131362047;
        public static int content_frame = 2131362051;
        public static int context_menu = 2131362052;
        public static int country_code = 2131362058;
        public static int country_tv = 2131362059;
        public static int def_la_txt = 2131362071;
        public static int desc_lay = 2131362074;
        public static int description = 2131362075;
        public static int divider_view = 2131362088;
        public static int down_arrow = 2131362090;
        public static int downloadLay = 2131362091;
        public static int drawer_layout = 2131362098;
        public static int east = 2131362103;
        public static int email = 2131362108;
        public static int english = 2131362113;
        public static int et_addr = 2131362116;
        public static int et_branch = 2131362117;
        public static int et_city = 2131362118;
        public static int et_country = 2131362119;
        public static int et_dob = 2131362120;
        public static int et_emailid = 2131362121;
        public static int et_firstname = 2131362122;
        public static int et_mobile_no = 2131362123;
        public static int et_verification_code = 2131362124;
        public static int experience = 2131362128;
        public static int facebook_fab = 2131362130;
        public static int favourite = 2131362133;
        public static int fixed_compass = 2131362144;
        public static int forgot_hint = 2131362148;
        public static int fullAdv = 2131362150;
        public static int full_plan_lay = 2131362151;
        public static int gender = 2131362153;
        public static int getApp = 2131362154;
        public static int gplus_fab = 2131362162;
        public static int gujarati = 2131362167;
        public static int heading = 2131362169;
        public static int heading_tv = 2131362170;
        public static int help_txt = 2131362171;
        public static int hindi = 2131362173;
        public static int image = 2131362188;
        public static int imageNameTextView = 2131362189;
        public static int imageView = 2131362190;
        public static int imageView10 = 2131362191;
        public static int imageView2 = 2131362192;
        public static int imageView3 = 2131362193;
        public static int imageView4 = 2131362194;
        public static int imageView5 = 2131362195;
        public static int imageView6 = 2131362196;
        public static int imageView7 = 2131362197;
        public static int imageView8 = 2131362198;
        public static int imageView9 = 2131362199;
        public static int image_msg = 2131362202;
        public static int indicator = 2131362206;
        public static int italian = 2131362210;
        public static int iv_icon = 2131362213;
        public static int kannada = 2131362216;
        public static int lang_en_hi = 2131362218;
        public static int language = 2131362219;
        public static int language_lay = 2131362220;
        public static int layout_my = 2131362222;
        public static int left_drawer = 2131362225;
        public static int line1 = 2131362228;
        public static int line2 = 2131362229;
        public static int line3 = 2131362230;
        public static int line4 = 2131362231;
        public static int line5 = 2131362232;
        public static int line6 = 2131362233;
        public static int line7 = 2131362234;
        public static int line8 = 2131362235;
        public static int line_img = 2131362236;
        public static int linearLayout = 2131362238;
        public static int linearLayout1 = 2131362239;
        public static int linearLayout10 = 2131362240;
        public static int linearLayout11 = 2131362241;
        public static int linearLayout12 = 2131362242;
        public static int linearLayout13 = 2131362243;
        public static int linearLayout14 = 2131362244;
        public static int linearLayout15 = 2131362245;
        public static int linearLayout2 = 2131362246;
        public static int linearLayout3 = 2131362247;
        public static int linearLayout4 = 2131362248;
        public static int linearLayout5 = 2131362249;
        public static int linearLayout6 = 2131362250;
        public static int linearLayout7 = 2131362251;
        public static int linearLayout8 = 2131362252;
        public static int linearLayout9 = 2131362253;
        public static int login_emailid = 2131362258;
        public static int login_logout = 2131362259;
        public static int malayalam = 2131362261;
        public static int marathi = 2131362262;
        public static int menu_item_container = 2131362288;
        public static int menu_item_image = 2131362289;
        public static int menu_names = 2131362290;
        public static int message = 2131362291;
        public static int musicOnOff = 2131362325;
        public static int music_off = 2131362326;
        public static int music_on = 2131362327;
        public static int music_txt = 2131362328;
        public static int my_layout = 2131362329;
        public static int new_user = 2131362338;
        public static int noThanks = 2131362340;
        public static int north = 2131362343;
        public static int northEast = 2131362344;
        public static int northWest = 2131362345;
        public static int note = 2131362346;
        public static int notification = 2131362347;
        public static int notify_btn = 2131362351;
        public static int offapopAdv = 2131362353;
        public static int orderNo = 2131362356;
        public static int orderSummary_list = 2131362357;
        public static int order_status = 2131362358;
        public static int ownerShip = 2131362362;
        public static int ownerShipCardView = 2131362363;
        public static int ownershipTextView = 2131362364;
        public static int packages_lay = 2131362365;
        public static int packages_tv = 2131362366;
        public static int pay_online = 2131362376;
        public static int payment_status = 2131362377;
        public static int payment_type = 2131362378;
        public static int per_submit1 = 2131362380;
        public static int planTypeCardView = 2131362383;
        public static int plan_lay = 2131362384;
        public static int plan_lay1 = 2131362385;
        public static int plan_lay2 = 2131362386;
        public static int plan_lay3 = 2131362387;
        public static int plan_name = 2131362388;
        public static int plan_price = 2131362389;
        public static int plan_select = 2131362390;
        public static int plan_type = 2131362391;
        public static int plans = 2131362392;
        public static int price = 2131362397;
        public static int propertyTypeTestView = 2131362400;
        public static int propertyTypeTextView = 2131362401;
        public static int punjabi = 2131362402;
        public static int quote_text = 2131362403;
        public static int r_layout = 2131362404;
        public static int rateObrotro = 2131362406;
        public static int rating_consultant = 2131362407;
        public static int relativeLayout = 2131362414;
        public static int relativeLayout1 = 2131362415;
        public static int relativeLayout3 = 2131362416;
        public static int remindMeLater = 2131362417;
        public static int scrollView = 2131362436;
        public static int scrollView1 = 2131362437;
        public static int select_room_max = 2131362464;
        public static int selected_image = 2131362466;
        public static int shapeableImageView = 2131362468;
        public static int share_menus = 2131362469;
        public static int show_image = 2131362474;
        public static int show_image1 = 2131362475;
        public static int show_image2 = 2131362476;
        public static int show_image3 = 2131362477;
        public static int skip = 2131362479;
        public static int slot_1 = 2131362482;
        public static int slot_2 = 2131362483;
        public static int slot_3 = 2131362484;
        public static int soundOnOff = 2131362489;
        public static int sound_txt = 2131362490;
        public static int south = 2131362491;
        public static int southEast = 2131362492;
        public static int southWest = 2131362493;
        public static int sp_city = 2131362494;
        public static int sp_country = 2131362495;
        public static int sp_lay = 2131362496;
        public static int spanish = 2131362498;
        public static int status = 2131362515;
        public static int submit = 2131362520;
        public static int table2 = 2131362523;
        public static int table3 = 2131362524;
        public static int tableRow1 = 2131362525;
        public static int tableRow3 = 2131362526;
        public static int tamil = 2131362540;
        public static int telugu = 2131362541;
        public static int tex1 = 2131362542;
        public static int text1 = 2131362544;
        public static int text2 = 2131362545;
        public static int text3 = 2131362546;
        public static int text4 = 2131362547;
        public static int textView = 2131362553;
        public static int textView10 = 2131362554;
        public static int textView11 = 2131362555;
        public static int textView12 = 2131362556;
        public static int textView13 = 2131362557;
        public static int textView14 = 2131362558;
        public static int textView15 = 2131362559;
        public static int textView2 = 2131362560;
        public static int textView3 = 2131362561;
        public static int textView4 = 2131362562;
        public static int textView5 = 2131362563;
        public static int textView6 = 2131362564;
        public static int textView7 = 2131362565;
        public static int textView8 = 2131362566;
        public static int textView9 = 2131362567;
        public static int textview_note = 2131362582;
        public static int textview_rating = 2131362583;
        public static int toast_layout_root = 2131362588;
        public static int toolbar = 2131362590;
        public static int toolbar_title = 2131362591;
        public static int top_line = 2131362594;
        public static int total_amount = 2131362595;
        public static int tracker_compass = 2131362597;
        public static int tv1 = 2131362606;
        public static int tv10 = 2131362607;
        public static int tv11 = 2131362608;
        public static int tv12 = 2131362609;
        public static int tv13 = 2131362610;
        public static int tv14 = 2131362611;
        public static int tv15 = 2131362612;
        public static int tv16 = 2131362613;
        public static int tv17 = 2131362614;
        public static int tv18 = 2131362615;
        public static int tv19 = 2131362616;
        public static int tv2 = 2131362617;
        public static int tv20 = 2131362618;
        public static int tv21 = 2131362619;
        public static int tv3 = 2131362620;
        public static int tv4 = 2131362621;
        public static int tv5 = 2131362622;
        public static int tv6 = 2131362623;
        public static int tv7 = 2131362624;
        public static int tv8 = 2131362625;
        public static int tv9 = 2131362626;
        public static int tv_coming_soon = 2131362627;
        public static int tv_fixed_compass = 2131362628;
        public static int tv_fixed_compass_desc = 2131362629;
        public static int tv_name = 2131362630;
        public static int tv_track_compass = 2131362631;
        public static int tv_track_compass_desc = 2131362632;
        public static int tv_obrotro_consultant = 2131362633;
        public static int tv_obrotro_consultant_desc = 2131362634;
        public static int txt1 = 2131362635;
        public static int txt2 = 2131362636;
        public static int txt3 = 2131362637;
        public static int txtdirection = 2131362638;
        public static int txte = 2131362639;
        public static int txtn = 2131362640;
        public static int txtne = 2131362641;
        public static int txtnw = 2131362642;
        public static int txts = 2131362643;
        public static int txtse = 2131362644;
        public static int txtsw = 2131362645;
        public static int txtw = 2131362646;
        public static int update = 2131362651;
        public static int uploadFloorPlan = 2131362652;
        public static int uploadFloorPlanCardView = 2131362653;
        public static int uploadFloorPlanNote = 2131362654;
        public static int uploadIconImageView = 2131362655;
        public static int uploadVoiceMessage = 2131362656;
        public static int upload_image = 2131362657;
        public static int upload_image1 = 2131362658;
        public static int upload_image2 = 2131362659;
        public static int upload_image3 = 2131362660;
        public static int upload_image_lay = 2131362661;
        public static int upload_image_lay1 = 2131362662;
        public static int upload_image_lay2 = 2131362663;
        public static int upload_image_lay3 = 2131362664;
        public static int urdu = 2131362665;
        public static int user_name = 2131362667;
        public static int obrotro_consultant = 2131362668;
        public static int vaasthuplan_web = 2131362669;
        public static int verification_waiting_lay = 2131362670;
        public static int verify_mobileno_head = 2131362671;
        public static int verify_mobileno_subhead = 2131362672;
        public static int verify_submit = 2131362673;
        public static int version = 2131362674;
        public static int version_avail = 2131362675;
        public static int viewpager = 2131362681;
        public static int voiceFileNameTextView = 2131362684;
        public static int waiting_time = 2131362685;
        public static int wallet_lay = 2131362686;
        public static int wallet_tv = 2131362687;
        public static int west = 2131362688;
        public static int whatsapp_fab = 2131362689;
    }

    public static final class integer {
        private integer() {
        }

        public static int default_circle_indicator_orientation = 2131427334;
    }

    public static final class layout {
        private layout() {
        }

        public static int about_us = 2131558428;
        public static int about_us_pager_text = 2131558429;
        public static int accepted_consultant_details = 2131558430;
        public static int accepted_consultant_details_main = 2131558431;
        public static int activity_main = 2131558432;
        public static int adv_banner_bottom = 2131558434;
        public static int app_instruction = 2131558435;
        public static int app_rating = 2131558436;
        public static int compass = 2131558439;
        public static int compass_choose = 2131558440;
        public static int consultant_custom = 2131558441;
        public static int consultant_custom1 = 2131558442;
        public static int consultant_list = 2131558443;
        public static int consultant_list_row = 2131558444;
        public static int consultant_profile = 2131558445;
        public static int country_dialog = 2131558446;
        public static int crop_selector = 2131558449;
        public static int custom_title = 2131558451;
        public static int e_vastu_screen = 2131558468;
        public static int forgotaccount = 2131558470;
        public static int game = 2131558472;
        public static int help_menu = 2131558473;
        public static int language_text = 2131558474;
        public static int login_screen = 2131558479;
        public static int mobile_no_verification = 2131558499;
        public static int my_diaog = 2131558532;
        public static int nav_items = 2131558533;
        public static int ne_vastu_screen = 2131558534;
        public static int new_update_available = 2131558535;
        public static int nw_vastu_screen = 2131558551;
        public static int offapop_adv = 2131558552;
        public static int order_details = 2131558553;
        public static int order_summary = 2131558554;
        public static int order_summary_custom = 2131558555;
        public static int order_summary_details = 2131558556;
        public static int payment_success_msg = 2131558557;
        public static int plan_details = 2131558558;
        public static int plan_details_custom = 2131558559;
        public static int plan_details_main = 2131558560;
        public static int plan_details_main_new = 2131558561;
        public static int reply_message = 2131558562;
        public static int s_vastu_screen = 2131558563;
        public static int se_vastu_screen = 2131558565;
        public static int selected_image = 2131558569;
        public static int settings = 2131558570;
        public static int settings_main = 2131558571;
        public static int signup = 2131558572;
        public static int splash_screen = 2131558574;
        public static int suggestion_xml = 2131558576;
        public static int sw_vastu_screen = 2131558578;
        public static int toast_layout = 2131558579;
        public static int toolbar = 2131558580;
        public static int vastu_screen = 2131558581;
        public static int verification = 2131558582;
        public static int w_vastu_screen = 2131558583;
    }

    public static final class menu {
        private menu() {
        }

        public static int menu_login = 2131689473;
        public static int menu_main = 2131689474;
        public static int menu_obrotro = 2131689475;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;
    }

    public static final class raw {
        private raw() {
        }

        public static int click = 2131886124;
        public static int data = 2131886125;
        public static int flute_bg = 2131886127;
        public static int select = 2131886129;
        public static int wrong = 2131886130;
    }

    public static final class string {
        private string() {
        }

        public static int Rs = 2131951616;
        public static int Rs_text = 2131951617;
        public static int about_title = 2131951645;
        public static int about_obrotro = 2131951646;
        public static int acceptable_postion = 2131951647;
        public static int accp_pos = 2131951648;
        public static int action_settings = 2131951649;
        public static int admob_app_id = 2131951650;
        public static int adv_btn = 2131951651;
        public static int adv_download = 2131951652;
        public static int adv_home_subtitle = 2131951653;
        public static int adv_home_title = 2131951654;
        public static int adv_msg = 2131951655;
        public static int adv_short_desc = 2131951656;
        public static int app_music = 2131951659;
        public static int app_name = 2131951660;
        public static int app_name_txt = 2131951661;
        public static int awesome_font = 2131951663;
        public static int banner_ad_unit_id = 2131951664;
        public static int base64EncodedPublicKey = 2131951665;
        public static int base_url = 2131951666;
        public static int cancel = 2131951673;
        public static int cart = 2131951674;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951680;
        public static int context_menu = 2131951699;
        public static int correct_string = 2131951701;
        public static int def_lang = 2131951703;
        public static int default_web_client_id = 2131951704;
        public static int direction = 2131951705;
        public static int done = 2131951707;
        public static int down_arrow = 2131951708;
        public static int drawer_close = 2131951709;
        public static int drawer_open = 2131951710;
        public static int e = 2131951711;
        public static int east = 2131951712;
        public static int error_camera_open = 2131951714;
        public static int experience = 2131951716;
        public static int fb_hint = 2131951723;
        public static int firebase_database_url = 2131951725;
        public static int fixed_campass = 2131951726;
        public static int fixed_camps_disc = 2131951727;
        public static int forgot_email_hint = 2131951728;
        public static int fp_heading = 2131951729;
        public static int full_screen_ad_unit_id = 2131951730;
        public static int gcm_defaultSenderId = 2131951731;
        public static int google_api_key = 2131951732;
        public static int google_app_id = 2131951733;
        public static int google_crash_reporting_api_key = 2131951734;
        public static int google_storage_bucket = 2131951735;
        public static int gps_message = 2131951736;
        public static int gps_title = 2131951737;
        public static int green = 2131951738;
        public static int guest = 2131951739;
        public static int heading = 2131951740;
        public static int help = 2131951741;
        public static int hints_plan_details_addtnl_info = 2131951743;
        public static int home = 2131951744;
        public static int how_to_use = 2131951745;
        public static int how_to_use_app = 2131951746;
        public static int ideal_postion = 2131951753;
        public static int indicator_size = 2131951754;
        public static int instruction = 2131951755;
        public static int internet_message = 2131951756;
        public static int internet_msg = 2131951757;
        public static int internet_title = 2131951758;
        public static int lang_arabic = 2131951760;
        public static int lang_bengali = 2131951761;
        public static int lang_chinese = 2131951762;
        public static int lang_english = 2131951763;
        public static int lang_french = 2131951764;
        public static int lang_german = 2131951765;
        public static int lang_gujarati = 2131951766;
        public static int lang_hindi = 2131951767;
        public static int lang_italians = 2131951768;
        public static int lang_japanese = 2131951769;
        public static int lang_kannada = 2131951770;
        public static int lang_korean = 2131951771;
        public static int lang_malayalam = 2131951772;
        public static int lang_marathi = 2131951773;
        public static int lang_punjabi = 2131951774;
        public static int lang_spanish = 2131951775;
        public static int lang_tamil = 2131951776;
        public static int lang_telugu = 2131951777;
        public static int lang_urdu = 2131951778;
        public static int login = 2131951779;
        public static int login_action = 2131951780;
        public static int logout = 2131951781;
        public static int message_box_title = 2131951819;
        public static int music = 2131951882;
        public static int n = 2131951883;
        public static int navigation_drawer_close = 2131951887;
        public static int navigation_drawer_open = 2131951888;
        public static int ne = 2131951889;
        public static int north = 2131951891;
        public static int north_East = 2131951892;
        public static int north_West = 2131951893;
        public static int not_rec_pos = 2131951894;
        public static int not_recommended = 2131951895;
        public static int note = 2131951896;
        public static int nw = 2131951900;
        public static int off = 2131951901;
        public static int office = 2131951902;
        public static int ok = 2131951910;
        public static int on = 2131951911;
        public static int ownership = 2131951912;
        public static int package_txt = 2131951913;
        public static int packages_od_txt = 2131951914;
        public static int pay_btn_txt = 2131951920;
        public static int paymentMethod = 2131951921;
        public static int plan_note = 2131951925;
        public static int point1 = 2131951926;
        public static int point10 = 2131951927;
        public static int point11 = 2131951928;
        public static int point2 = 2131951929;
        public static int point2_1 = 2131951930;
        public static int point2_2 = 2131951931;
        public static int point3 = 2131951932;
        public static int point4 = 2131951933;
        public static int point5 = 2131951934;
        public static int point6 = 2131951935;
        public static int point7 = 2131951936;
        public static int point8 = 2131951937;
        public static int point9 = 2131951938;
        public static int project_id = 2131951939;
        public static int property_type = 2131951940;
        public static int red = 2131951941;
        public static int rupees_symbol = 2131951942;
        public static int s = 2131951943;
        public static int se = 2131951951;
        public static int select_room_max = 2131951958;
        public static int settings = 2131951959;
        public static int share_app = 2131951960;
        public static int show_image = 2131951961;
        public static int show_results = 2131951962;
        public static int sound = 2131951965;
        public static int south = 2131951966;
        public static int south_East = 2131951967;
        public static int south_West = 2131951968;
        public static int splash_screen_txt = 2131951969;
        public static int sw = 2131951971;
        public static int tap_hold = 2131951972;
        public static int text_size = 2131951973;
        public static int touch_each_room = 2131951974;
        public static int tracker_camp_disc = 2131951975;
        public static int tracker_campass = 2131951976;
        public static int trailReached = 2131951977;
        public static int trailReachedLogin = 2131951978;
        public static int upload_floor_plan = 2131951979;
        public static int upload_floor_plan_note = 2131951980;
        public static int obrotro_cons_cs = 2131951981;
        public static int obrotro_cons_disc = 2131951982;
        public static int obrotro_cs = 2131951983;
        public static int obrotro_note = 2131951984;
        public static int validMobileNo = 2131951985;
        public static int verifyMobileNo = 2131951986;
        public static int verifyMobileNoMsg = 2131951987;
        public static int version = 2131951988;
        public static int w = 2131951989;
        public static int west = 2131951991;
        public static int wrong_position = 2131951992;
    }

    public static final class style {
        private style() {
        }

        public static int AppBaseTheme = 2132017161;
        public static int DialogAnimation = 2132017438;
        public static int DialogSlideAnim = 2132017439;
        public static int Dialogtheme = 2132017440;
        public static int MyTextLabel = 2132017462;
        public static int NoteDialogtheme = 2132017463;
        public static int OverflowMenu = 2132017464;
        public static int RatingBar = 2132017479;
        public static int RoomDialogTheme = 2132017480;
        public static int ShapeAppearanceOverlay_App_CornerSize50Percent = 2132017538;
        public static int menu_labels_style = 2132018273;
        public static int spinnerTheme = 2132018274;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int CirclePageIndicator_android_background = 1;
        public static int CirclePageIndicator_android_orientation = 0;
        public static int CirclePageIndicator_centered = 2;
        public static int CirclePageIndicator_fillColor = 3;
        public static int CirclePageIndicator_pageColor = 4;
        public static int CirclePageIndicator_radius = 5;
        public static int CirclePageIndicator_snap = 6;
        public static int CirclePageIndicator_strokeColor = 7;
        public static int CirclePageIndicator_strokeWidth = 8;
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

        public static int[] CirclePageIndicator = { //
                16842948, //
                16842964, //
                2130968781, //
                2130969134, //
                2130969545, //
                2130969581, //
                2130969647, //
                2130969675, //
                2130969676};
        public static int[] ViewPagerIndicator = { //
                2130969864};
    }

    public static final class xml {
        private xml() {
        }

        public static int network_security_config = 2132148226;
        public static int provider_paths = 2132148227;
    }
}
