package com.evdeza.activity;

public final class R {

    public static final class anim {
        public static final int dialog_enter_anim = 2130771968;
        public static final int dialog_exit_anim = 2130771969;
        public static final int scale_with_alpha = 2130771970;
        public static final int show_msg_enter_anim = 2130771971;
        public static final int show_msg_exit_anim = 2130771972;

        private anim() {
        }
    }

    public static final class attr {
        public static final int SpinKit_Color = 2130837504;
        public static final int banner_default_image = 2130837505;
        public static final int banner_layout = 2130837506;
        public static final int bottom_left = 2130837507;
        public static final int bottom_right = 2130837508;
        public static final int delay_time = 2130837509;
        public static final int image_scale_type = 2130837510;
        public static final int indicator_drawable_selected = 2130837511;
        public static final int indicator_drawable_unselected = 2130837512;
        public static final int indicator_height = 2130837513;
        public static final int indicator_margin = 2130837514;
        public static final int indicator_width = 2130837515;
        public static final int is_auto_play = 2130837516;
        public static final int loadMoreEnabled = 2130837517;
        public static final int loadMoreFooterLayout = 2130837518;
        public static final int oritation = 2130837519;
        public static final int refreshEnabled = 2130837520;
        public static final int refreshFinalMoveOffset = 2130837521;
        public static final int refreshHeaderLayout = 2130837522;
        public static final int scroll_time = 2130837523;
        public static final int title_background = 2130837524;
        public static final int title_height = 2130837525;
        public static final int title_textcolor = 2130837526;
        public static final int title_textsize = 2130837527;
        public static final int top_left = 2130837528;
        public static final int top_right = 2130837529;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2130903040;
        public static final int coupon_false = 2130903041;
        public static final int coupon_true = 2130903042;
        public static final int deepblue = 2130903043;
        public static final int et_txt_color = 2130903044;
        public static final int et_txt_hint_color = 2130903045;
        public static final int item_select = 2130903046;
        public static final int line_color = 2130903047;
        public static final int msg_bg_red = 2130903048;
        public static final int orange = 2130903049;
        public static final int tran_backcolor = 2130903050;
        public static final int txt_default_black = 2130903051;
        public static final int white = 2130903052;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bottom_btn_height_land = 2130968576;
        public static final int bottom_btn_height_port = 2130968577;
        public static final int btn_to_bottom_land = 2130968578;
        public static final int btn_to_bottom_port = 2130968579;
        public static final int content_to_left_default_width_land = 2130968580;
        public static final int content_to_right_default_width_land = 2130968581;
        public static final int return_to_left_width_land = 2130968582;
        public static final int return_to_left_width_port = 2130968583;
        public static final int tourist_btn_to_bottom_land = 2130968584;
        public static final int txt_btn_size_land = 2130968585;
        public static final int txt_btn_size_port = 2130968586;
        public static final int txt_default_size = 2130968587;
        public static final int txt_default_size_land = 2130968588;
        public static final int txt_default_size_port = 2130968589;
        public static final int txt_default_small_size = 2130968590;
        public static final int txt_default_small_size_land = 2130968591;
        public static final int txt_default_small_size_port = 2130968592;
        public static final int txt_title_size_land = 2130968593;
        public static final int txt_user_infor_pic_size_land = 2130968594;
        public static final int txt_user_infor_pic_size_port = 2130968595;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int act_grey_bg = 2131034112;
        public static final int announce_grey_bg = 2131034113;
        public static final int bg_loading_dialog = 2131034114;
        public static final int bg_progressbar_loading = 2131034115;
        public static final int black_background = 2131034116;
        public static final int blue_bg = 2131034117;
        public static final int blue_pressed_bg = 2131034118;
        public static final int blue_round_bg = 2131034119;
        public static final int btn_blue_selector = 2131034120;
        public static final int btn_circle_grey_bg = 2131034121;
        public static final int btn_circle_nomal_bg = 2131034122;
        public static final int btn_circle_pressd_bg = 2131034123;
        public static final int btn_circle_selector = 2131034124;
        public static final int btn_gray_nomal_bg = 2131034125;
        public static final int btn_gray_pressed_bg = 2131034126;
        public static final int btn_gray_selector = 2131034127;
        public static final int btn_grey_bg = 2131034128;
        public static final int btn_nomal_bg = 2131034129;
        public static final int btn_orange_selector = 2131034130;
        public static final int btn_pressed_bg = 2131034131;
        public static final int btn_rectangle_nomal_bg = 2131034132;
        public static final int btn_rectangle_pressd_bg = 2131034133;
        public static final int btn_rectangle_selector = 2131034134;
        public static final int code_grey_bg = 2131034135;
        public static final int code_orange_bg = 2131034136;
        public static final int coupon_rv_bg = 2131034137;
        public static final int cs_bubble_bg = 2131034138;
        public static final int dash_line_hor = 2131034139;
        public static final int dash_line_ver = 2131034140;
        public static final int et_grey_bg = 2131034141;
        public static final int float_menu_bg = 2131034142;
        public static final int gift_close_bg = 2131034145;
        public static final int gift_code_bg = 2131034146;
        public static final int gray_radius = 2131034147;
        public static final int green_round_bg = 2131034148;
        public static final int grey_bg = 2131034149;
        public static final int ic_launcher_background = 2131034150;
        public static final int item_selector = 2131034151;
        public static final int login_act_bg = 2131034153;
        public static final int login_et_bg = 2131034154;
        public static final int loginuser_list_item = 2131034155;
        public static final int msg_red_bg = 2131034156;
        public static final int no_banner = 2131034157;
        public static final int orange_ring_bg = 2131034158;
        public static final int orange_round_bg = 2131034159;
        public static final int progress_circle_bg = 2131034160;
        public static final int progressbar_announce = 2131034161;
        public static final int progressbar_auto_login = 2131034162;
        public static final int progressbar_hor_bg = 2131034163;
        public static final int progressbar_refresh = 2131034164;
        public static final int show_msg_dialog_bg = 2131034165;
        public static final int toast_shape_corner = 2131034167;
        public static final int user_bubble_bg = 2131034168;
        public static final int white_radius = 2131034169;

        private drawable() {
        }
    }

    public static final class id {
        public static final int banner = 2131099648;
        public static final int bannerContainer = 2131099649;
        public static final int bannerDefaultImage = 2131099650;
        public static final int bannerTitle = 2131099651;
        public static final int bannerViewPager = 2131099652;
        public static final int banner_btn_action = 2131099653;
        public static final int banner_btn_close = 2131099654;
        public static final int banner_progressBar = 2131099655;
        public static final int banner_rl_btn = 2131099656;
        public static final int btn_action = 2131099657;
        public static final int btn_apkcopy = 2131099658;
        public static final int btn_apkupdate = 2131099659;
        public static final int btn_close = 2131099660;
        public static final int btn_login = 2131099661;
        public static final int btn_register = 2131099662;
        public static final int btn_update_cancel = 2131099663;
        public static final int btn_update_ok = 2131099664;
        public static final int center = 2131099665;
        public static final int center_crop = 2131099666;
        public static final int center_inside = 2131099667;
        public static final int circleIndicator = 2131099668;
        public static final int et_code = 2131099669;
        public static final int et_name = 2131099670;
        public static final int et_new_phone = 2131099671;
        public static final int et_new_pwd = 2131099672;
        public static final int et_old_phone = 2131099673;
        public static final int et_password = 2131099674;
        public static final int et_phone = 2131099675;
        public static final int et_username = 2131099676;
        public static final int fit_center = 2131099677;
        public static final int fit_end = 2131099678;
        public static final int fit_start = 2131099679;
        public static final int fit_xy = 2131099680;
        public static final int horizontal = 2131099681;
        public static final int indicatorInside = 2131099682;
        public static final int iv_close = 2131099683;
        public static final int iv_code_status = 2131099684;
        public static final int iv_cs_arrow = 2131099685;
        public static final int iv_cs_pic = 2131099686;
        public static final int iv_left_float_close = 2131099687;
        public static final int iv_left_float_hd = 2131099688;
        public static final int iv_left_float_logo = 2131099689;
        public static final int iv_logo = 2131099690;
        public static final int iv_msg_cs = 2131099691;
        public static final int iv_qrcode = 2131099692;
        public static final int iv_return = 2131099693;
        public static final int iv_right_float_close = 2131099694;
        public static final int iv_right_float_hd = 2131099695;
        public static final int iv_right_float_logo = 2131099696;
        public static final int iv_start_icon = 2131099697;
        public static final int iv_user_arrow = 2131099698;
        public static final int iv_user_select = 2131099699;
        public static final int iv_x_close = 2131099700;
        public static final int line = 2131099701;
        public static final int line_hor_up = 2131099702;
        public static final int ll_banner_bottom = 2131099703;
        public static final int ll_bottom = 2131099704;
        public static final int ll_code = 2131099705;
        public static final int ll_end = 2131099706;
        public static final int ll_left_float_cs = 2131099707;
        public static final int ll_left_float_hd = 2131099708;
        public static final int ll_left_float_me = 2131099709;
        public static final int ll_loading = 2131099710;
        public static final int ll_name = 2131099711;
        public static final int ll_new_phone = 2131099712;
        public static final int ll_old_phone = 2131099713;
        public static final int ll_phone = 2131099714;
        public static final int ll_pwd = 2131099715;
        public static final int ll_right_float_cs = 2131099716;
        public static final int ll_right_float_hd = 2131099717;
        public static final int ll_right_float_me = 2131099718;
        public static final int ll_root = 2131099719;
        public static final int ll_tencent = 2131099720;
        public static final int lv_user_select = 2131099721;
        public static final int matrix = 2131099722;
        public static final int numIndicator = 2131099723;
        public static final int numIndicatorInside = 2131099724;
        public static final int pb_loading = 2131099725;
        public static final int pb_update_progress = 2131099726;
        public static final int progressBar = 2131099727;
        public static final int rl_all = 2131099728;
        public static final int rl_btn = 2131099729;
        public static final int rl_new_pwd = 2131099730;
        public static final int rl_title = 2131099731;
        public static final int rl_top = 2131099732;
        public static final int titleView = 2131099735;
        public static final int tv_action = 2131099736;
        public static final int tv_bind_phone = 2131099737;
        public static final int tv_change_pwd = 2131099738;
        public static final int tv_code_tip = 2131099739;
        public static final int tv_confirm = 2131099740;
        public static final int tv_contact_infor = 2131099741;
        public static final int tv_content = 2131099742;
        public static final int tv_coupon = 2131099743;
        public static final int tv_cs_txt = 2131099744;
        public static final int tv_find_pwd = 2131099746;
        public static final int tv_forget_pwd = 2131099747;
        public static final int tv_get_code = 2131099748;
        public static final int tv_gift_num = 2131099749;
        public static final int tv_left_float_cs = 2131099752;
        public static final int tv_left_float_gift = 2131099753;
        public static final int tv_left_float_hd = 2131099754;
        public static final int tv_left_float_me = 2131099755;
        public static final int tv_left_float_wx = 2131099756;
        public static final int tv_left_hdnew = 2131099757;
        public static final int tv_left_menew = 2131099758;
        public static final int tv_left_msg = 2131099759;
        public static final int tv_loading = 2131099762;
        public static final int tv_logo_msg = 2131099764;
        public static final int tv_message = 2131099765;
        public static final int tv_name = 2131099766;
        public static final int tv_new_phone = 2131099767;
        public static final int tv_new_pwd = 2131099768;
        public static final int tv_nike_name = 2131099769;
        public static final int tv_old_phone = 2131099770;
        public static final int tv_phone = 2131099771;
        public static final int tv_qq = 2131099772;
        public static final int tv_recharge_title = 2131099774;
        public static final int tv_right_float_cs = 2131099775;
        public static final int tv_right_float_gift = 2131099776;
        public static final int tv_right_float_hd = 2131099777;
        public static final int tv_right_float_me = 2131099778;
        public static final int tv_right_float_wx = 2131099779;
        public static final int tv_right_hdnew = 2131099780;
        public static final int tv_right_menew = 2131099781;
        public static final int tv_right_msg = 2131099782;
        public static final int tv_show_msg = 2131099783;
        public static final int tv_tip = 2131099784;
        public static final int tv_title = 2131099785;
        public static final int tv_toast = 2131099786;
        public static final int tv_update_text = 2131099789;
        public static final int tv_update_title = 2131099790;
        public static final int tv_user_agreement = 2131099791;
        public static final int tv_user_register = 2131099792;
        public static final int tv_user_txt = 2131099793;
        public static final int tv_versionname = 2131099794;
        public static final int tv_weixin = 2131099795;
        public static final int tv_weixin_qqgroup = 2131099796;
        public static final int update_line = 2131099797;
        public static final int user_list_select_text = 2131099798;
        public static final int vertical = 2131099799;
        public static final int web_view = 2131099801;

        private id() {
        }
    }

    public static final class layout {
        public static final int act_bind_phone_land = 2131165184;
        public static final int act_bind_phone_port = 2131165185;
        public static final int act_change_pwd_land = 2131165186;
        public static final int act_change_pwd_port = 2131165187;
        public static final int act_forget_pwd_land = 2131165188;
        public static final int act_forget_pwd_port = 2131165189;
        public static final int act_login_land = 2131165190;
        public static final int act_login_port = 2131165191;
        public static final int act_online_weixin_land = 2131165192;
        public static final int act_online_weixin_port = 2131165193;
        public static final int act_recharge_webview_land = 2131165194;
        public static final int act_recharge_webview_port = 2131165195;
        public static final int act_register_land = 2131165196;
        public static final int act_register_port = 2131165197;
        public static final int act_tourist_register_land = 2131165198;
        public static final int act_tourist_register_port = 2131165199;
        public static final int act_user_infor_land = 2131165200;
        public static final int act_user_infor_port = 2131165201;
        public static final int act_user_infor_portx = 2131165202;
        public static final int auto_login_dialog = 2131165203;
        public static final int banner = 2131165204;
        public static final int dialog_loading = 2131165205;
        public static final int item_toast_utils = 2131165206;
        public static final int layout_menu_left = 2131165207;
        public static final int layout_menu_left_vip = 2131165208;
        public static final int layout_menu_logo = 2131165209;
        public static final int layout_menu_logo_vip = 2131165210;
        public static final int layout_menu_right = 2131165211;
        public static final int layout_menu_right_vip = 2131165212;
        public static final int layout_refresh_footer = 2131165213;
        public static final int notice_dialog = 2131165216;
        public static final int rv_cs_item = 2131165217;
        public static final int rv_user_item = 2131165218;
        public static final int show_msg_dialog = 2131165219;
        public static final int update_dialog = 2131165220;
        public static final int user_list_select = 2131165221;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_bind_phone = 2131230720;
        public static final int ic_change_bind_phone = 2131230721;
        public static final int ic_change_pwd = 2131230722;
        public static final int ic_close = 2131230723;
        public static final int ic_code_hide = 2131230724;
        public static final int ic_code_show = 2131230725;
        public static final int ic_coupon = 2131230726;
        public static final int ic_coupon_expired = 2131230727;
        public static final int ic_coupon_false_bg = 2131230728;
        public static final int ic_coupon_hb_false = 2131230729;
        public static final int ic_coupon_hb_true = 2131230730;
        public static final int ic_coupon_mony_false = 2131230731;
        public static final int ic_coupon_mony_true = 2131230732;
        public static final int ic_coupon_true_bg = 2131230733;
        public static final int ic_coupon_used = 2131230734;
        public static final int ic_cs_arrow = 2131230735;
        public static final int ic_cs_new_msg_come = 2131230736;
        public static final int ic_cs_pic = 2131230737;
        public static final int ic_dialog_loading = 2131230738;
        public static final int ic_et_code = 2131230739;
        public static final int ic_et_name = 2131230740;
        public static final int ic_et_password = 2131230741;
        public static final int ic_et_phone = 2131230742;
        public static final int ic_float_close = 2131230743;
        public static final int ic_float_close_vip = 2131230744;
        public static final int ic_float_cs = 2131230745;
        public static final int ic_float_cs_vip = 2131230746;
        public static final int ic_float_gift = 2131230747;
        public static final int ic_float_gift_vip = 2131230748;
        public static final int ic_float_hd = 2131230749;
        public static final int ic_float_hd_vip = 2131230750;
        public static final int ic_float_logo = 2131230751;
        public static final int ic_float_logo_vip = 2131230752;
        public static final int ic_float_me = 2131230753;
        public static final int ic_float_me_vip = 2131230754;
        public static final int ic_float_menu_bg_vip = 2131230755;
        public static final int ic_float_tip = 2131230756;
        public static final int ic_float_tip_vip = 2131230757;
        public static final int ic_float_wx = 2131230758;
        public static final int ic_float_wx_vip = 2131230759;
        public static final int ic_forget_pwd = 2131230760;
        public static final int ic_launcher_round = 2131230761;
        public static final int ic_loading_pic = 2131230762;
        public static final int ic_login_qq = 2131230763;
        public static final int ic_login_tourist = 2131230764;
        public static final int ic_login_tourist_port = 2131230765;
        public static final int ic_login_weixin = 2131230766;
        public static final int ic_new_customer = 2131230767;
        public static final int ic_notice = 2131230768;
        public static final int ic_progress_bg = 2131230769;
        public static final int ic_recharge_arrow = 2131230770;
        public static final int ic_recharge_check = 2131230771;
        public static final int ic_return = 2131230772;
        public static final int ic_rv_gift = 2131230773;
        public static final int ic_set_pwd = 2131230774;
        public static final int ic_show_msg_close = 2131230775;
        public static final int ic_show_msg_cs = 2131230776;
        public static final int ic_user_agreement = 2131230777;
        public static final int ic_user_arrow = 2131230778;
        public static final int ic_user_bubble = 2131230779;
        public static final int ic_user_infor_arrow = 2131230780;
        public static final int ic_user_select = 2131230781;
        public static final int ic_user_select2 = 2131230782;
        public static final int ic_weixin_qrcode = 2131230783;
        public static final int iv_csmsg_coupon = 2131230784;
        public static final int iv_csmsg_gift = 2131230785;
        public static final int iv_csmsg_hb = 2131230786;
        public static final int iv_picloading = 2131230787;
        public static final int iv_picloading_error = 2131230788;
        public static final int iv_start_icon = 2131230789;
        public static final int iv_viewlink = 2131230790;
        public static final int lffsdk_logo = 2131230791;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int hucnconfig = 2131296256;

        private raw() {
        }
    }

    public static final class string {
        public static final int announce_btn_close = 2131361792;
        public static final int announce_btn_open = 2131361793;
        public static final int announce_msg = 2131361794;
        public static final int announce_title = 2131361795;
        public static final int auto_login_dialog_cance = 2131361796;
        public static final int auto_login_dialog_close = 2131361797;
        public static final int auto_login_dialog_tourist_login = 2131361798;
        public static final int auto_login_dialog_tourist_regist = 2131361799;
        public static final int auto_login_dialog_user = 2131361800;
        public static final int auto_login_dialog_welcome = 2131361801;
        public static final int bind_phone_code = 2131361802;
        public static final int bind_phone_code_tip = 2131361803;
        public static final int bind_phone_confirm_bind = 2131361804;
        public static final int bind_phone_new_phone = 2131361805;
        public static final int bind_phone_new_phone_tip = 2131361806;
        public static final int bind_phone_old_phone = 2131361807;
        public static final int bind_phone_old_phone_tip = 2131361808;
        public static final int bind_phone_send_code = 2131361809;
        public static final int bind_phone_title = 2131361810;
        public static final int change_pwd_confirm = 2131361811;
        public static final int change_pwd_new_pwd = 2131361812;
        public static final int change_pwd_new_pwd_tip = 2131361813;
        public static final int change_pwd_phone = 2131361814;
        public static final int change_pwd_phone_tip = 2131361815;
        public static final int change_pwd_title = 2131361816;
        public static final int coupon_recharge_hb = 2131361817;
        public static final int coupon_recharge_use = 2131361818;
        public static final int coupon_time = 2131361819;
        public static final int coupon_title = 2131361820;
        public static final int customer_service_btn_send = 2131361821;
        public static final int customer_service_cs_new_msg = 2131361822;
        public static final int customer_service_current_game = 2131361823;
        public static final int customer_service_input_tip = 2131361824;
        public static final int customer_service_title = 2131361825;
        public static final int float_menu_dialog_cs = 2131361826;
        public static final int float_menu_dialog_gift = 2131361827;
        public static final int float_menu_dialog_hd = 2131361828;
        public static final int float_menu_dialog_me = 2131361829;
        public static final int float_menu_dialog_wx = 2131361830;
        public static final int forget_pwd_code = 2131361831;
        public static final int forget_pwd_code_tip = 2131361832;
        public static final int forget_pwd_find_pwd = 2131361833;
        public static final int forget_pwd_new_pwd = 2131361834;
        public static final int forget_pwd_new_pwd_tip = 2131361835;
        public static final int forget_pwd_phone = 2131361836;
        public static final int forget_pwd_phone_tip = 2131361837;
        public static final int forget_pwd_send_code = 2131361838;
        public static final int forget_pwd_title = 2131361839;
        public static final int gift_center_copy = 2131361840;
        public static final int gift_center_exchange_close = 2131361841;
        public static final int gift_center_exchange_tip = 2131361842;
        public static final int gift_center_gift_content = 2131361843;
        public static final int gift_center_receive_gift = 2131361844;
        public static final int gift_center_received = 2131361845;
        public static final int install_app = 2131361846;
        public static final int lff_sdkdemo_name = 2131361847;
        public static final int loading_dialog_tip = 2131361848;
        public static final int login_forget_pwd = 2131361849;
        public static final int login_login = 2131361850;
        public static final int login_new_user_register = 2131361851;
        public static final int login_phone_tip = 2131361852;
        public static final int login_pwd_tip = 2131361853;
        public static final int login_title = 2131361854;
        public static final int login_user_agreement = 2131361855;
        public static final int notifice_new_msg_title = 2131361856;
        public static final int online_weixin_csqq = 2131361857;
        public static final int online_weixin_phone = 2131361858;
        public static final int online_weixin_title = 2131361859;
        public static final int recharge_webview_title = 2131361860;
        public static final int register_code_tip = 2131361861;
        public static final int register_get_code = 2131361862;
        public static final int register_name_tip = 2131361863;
        public static final int register_phone_tip = 2131361864;
        public static final int register_pwd_tip = 2131361865;
        public static final int register_tip = 2131361866;
        public static final int register_title = 2131361867;
        public static final int toast_bind_phone_success = 2131361868;
        public static final int toast_change_pwd_success = 2131361869;
        public static final int toast_copy_success = 2131361870;
        public static final int toast_input_code = 2131361871;
        public static final int toast_input_correct_phone = 2131361872;
        public static final int toast_input_name = 2131361873;
        public static final int toast_input_new_correct_phone = 2131361874;
        public static final int toast_input_old_correct_phone = 2131361875;
        public static final int toast_input_phone_or_name = 2131361876;
        public static final int toast_input_pwd = 2131361877;
        public static final int toast_login_success = 2131361878;
        public static final int toast_no_more_data = 2131361879;
        public static final int toast_no_support_api = 2131361880;
        public static final int toast_no_weixinapp = 2131361881;
        public static final int toast_register_success = 2131361882;
        public static final int toast_reset_pwd_success = 2131361883;
        public static final int tourist_register_bind_phone_success = 2131361884;
        public static final int tourist_register_bind_phone_tip = 2131361885;
        public static final int tourist_register_code = 2131361886;
        public static final int tourist_register_code_tip = 2131361887;
        public static final int tourist_register_confirm = 2131361888;
        public static final int tourist_register_confirm_bind = 2131361889;
        public static final int tourist_register_name = 2131361890;
        public static final int tourist_register_name_tip = 2131361891;
        public static final int tourist_register_new_pwd = 2131361892;
        public static final int tourist_register_phone = 2131361893;
        public static final int tourist_register_send_code = 2131361894;
        public static final int tourist_register_set_pwd_success = 2131361895;
        public static final int tourist_register_set_pwd_tip = 2131361896;
        public static final int tourist_register_title_bind_phone = 2131361897;
        public static final int tourist_register_title_set_pwd = 2131361898;
        public static final int tourist_register_your_phone_tip = 2131361899;
        public static final int update_dialog_cancel = 2131361900;
        public static final int update_dialog_content = 2131361901;
        public static final int update_dialog_title = 2131361902;
        public static final int update_dialog_update = 2131361903;
        public static final int user_infor_account = 2131361904;
        public static final int user_infor_acount_safe = 2131361905;
        public static final int user_infor_apkinfo = 2131361906;
        public static final int user_infor_bind = 2131361907;
        public static final int user_infor_bind_phone = 2131361908;
        public static final int user_infor_change_pwd = 2131361909;
        public static final int user_infor_my_coupon = 2131361910;
        public static final int user_infor_phone = 2131361911;
        public static final int user_infor_set_pwd = 2131361912;
        public static final int user_infor_title = 2131361913;
        public static final int user_infor_unbind = 2131361914;

        private string() {
        }
    }

    public static final class style {
        public static final int SDKAppDialog = 2131427329;
        public static final int SDKAppFullScreen = 2131427330;
        public static final int SDKAppTheme = 2131427331;
        public static final int SDKLoading = 2131427332;
        public static final int SDKSpinKitView = 2131427333;
        public static final int sdkAutoLoginDialog = 2131427334;
        public static final int sdk_dialog_anim = 2131427335;
        public static final int sdk_show_msg_anim = 2131427336;

        private style() {
        }
    }

    public static final class styleable {
        public static final int Banner_banner_default_image = 0;
        public static final int Banner_banner_layout = 1;
        public static final int Banner_delay_time = 2;
        public static final int Banner_image_scale_type = 3;
        public static final int Banner_indicator_drawable_selected = 4;
        public static final int Banner_indicator_drawable_unselected = 5;
        public static final int Banner_indicator_height = 6;
        public static final int Banner_indicator_margin = 7;
        public static final int Banner_indicator_width = 8;
        public static final int Banner_is_auto_play = 9;
        public static final int Banner_scroll_time = 10;
        public static final int Banner_title_background = 11;
        public static final int Banner_title_height = 12;
        public static final int Banner_title_textcolor = 13;
        public static final int Banner_title_textsize = 14;
        public static final int BounceRecyclerView_oritation = 0;
        public static final int CornersWebView_bottom_left = 0;
        public static final int CornersWebView_bottom_right = 1;
        public static final int CornersWebView_top_left = 2;
        public static final int CornersWebView_top_right = 3;
        public static final int IRecyclerView_loadMoreEnabled = 0;
        public static final int IRecyclerView_loadMoreFooterLayout = 1;
        public static final int IRecyclerView_refreshEnabled = 2;
        public static final int IRecyclerView_refreshFinalMoveOffset = 3;
        public static final int IRecyclerView_refreshHeaderLayout = 4;
        public static final int SpinKitView_SpinKit_Color = 0;
        public static final int[] Banner = {R.attr.banner_default_image, R.attr.banner_layout, R.attr.delay_time, R.attr.image_scale_type, R.attr.indicator_drawable_selected, R.attr.indicator_drawable_unselected, R.attr.indicator_height, R.attr.indicator_margin, R.attr.indicator_width, R.attr.is_auto_play, R.attr.scroll_time, R.attr.title_background, R.attr.title_height, R.attr.title_textcolor, R.attr.title_textsize};
        public static final int[] BounceRecyclerView = {R.attr.oritation};
        public static final int[] CornersWebView = {R.attr.bottom_left, R.attr.bottom_right, R.attr.top_left, R.attr.top_right};
        public static final int[] IRecyclerView = {R.attr.loadMoreEnabled, R.attr.loadMoreFooterLayout, R.attr.refreshEnabled, R.attr.refreshFinalMoveOffset, R.attr.refreshHeaderLayout};
        public static final int[] SpinKitView = {R.attr.SpinKit_Color};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int downapk = 2131558400;

        private xml() {
        }
    }

    private R() {
    }
}
