package com.hd.kangaroo.thememarket;

public final class R {

    public static final class anim {
        public static final int slidingdrawer_button_sway = 2131034114;
        public static final int umeng_fb_slide_in_from_left = 2131034115;
        public static final int umeng_fb_slide_in_from_right = 2131034116;
        public static final int umeng_fb_slide_out_from_left = 2131034117;
        public static final int umeng_fb_slide_out_from_right = 2131034118;
    }

    public static final class attr {
        public static final int allowSingleTap = 2130771973;
        public static final int animateOnClick = 2130771974;
        public static final int bottomOffset = 2130771971;
        public static final int content = 2130771970;
        public static final int handle = 2130771969;
        public static final int slidingDirection = 2130771968;
        public static final int topOffset = 2130771972;
    }

    public static final class color {
        public static final int button_download_color = 2131230721;
        public static final int transparent_background = 2131230720;
        public static final int umeng_fb_color_btn_normal = 2131230723;
        public static final int umeng_fb_color_btn_pressed = 2131230722;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
        public static final int fd_text1_size = 2131296259;
        public static final int fd_text2_size = 2131296260;
        public static final int fd_text3_size = 2131296261;
        public static final int handle_btn_right_margin = 2131296258;
    }

    public static final class drawable {
        public static final int back_bg = 2130837506;
        public static final int back_nor = 2130837507;
        public static final int back_press = 2130837508;
        public static final int download_bg = 2130837522;
        public static final int download_normal = 2130837523;
        public static final int download_press = 2130837524;
        public static final int downloading_bg = 2130837525;
        public static final int downloading_normal = 2130837526;
        public static final int downloading_press = 2130837527;
        public static final int fb_reply_left_bg = 2130837528;
        public static final int fb_reply_right_bg = 2130837529;
        public static final int feedback_bg = 2130837530;
        public static final int feedback_nor = 2130837531;
        public static final int feedback_pres = 2130837532;
        public static final int feedback_reply_bg = 2130837533;
        public static final int feedback_reply_tips = 2130837534;
        public static final int feedback_sendbtn_bg = 2130837535;
        public static final int handl_close = 2130837544;
        public static final int handl_close_bg = 2130837545;
        public static final int handl_close_nor = 2130837546;
        public static final int handl_close_pres = 2130837547;
        public static final int handl_open = 2130837548;
        public static final int handl_open_bg = 2130837549;
        public static final int handl_open_nor = 2130837550;
        public static final int handl_open_pres = 2130837551;
        public static final int ic_error = 2130837558;
        public static final int thumbnail_gallery_new = 2130837656;
        public static final int umeng_common_gradient_green = 2130837668;
        public static final int umeng_common_gradient_orange = 2130837669;
        public static final int umeng_common_gradient_red = 2130837670;
        public static final int umeng_fb_arrow_right = 2130837671;
        public static final int umeng_fb_back_normal = 2130837672;
        public static final int umeng_fb_back_selected = 2130837673;
        public static final int umeng_fb_back_selector = 2130837674;
        public static final int umeng_fb_bar_bg = 2130837675;
        public static final int umeng_fb_btn_bg_selector = 2130837676;
        public static final int umeng_fb_conversation_bg = 2130837677;
        public static final int umeng_fb_gradient_green = 2130837678;
        public static final int umeng_fb_gradient_orange = 2130837679;
        public static final int umeng_fb_gray_frame = 2130837680;
        public static final int umeng_fb_list_item = 2130837681;
        public static final int umeng_fb_list_item_pressed = 2130837682;
        public static final int umeng_fb_list_item_selector = 2130837683;
        public static final int umeng_fb_logo = 2130837684;
        public static final int umeng_fb_point_new = 2130837685;
        public static final int umeng_fb_point_normal = 2130837686;
        public static final int umeng_fb_reply_left_bg = 2130837687;
        public static final int umeng_fb_reply_right_bg = 2130837688;
        public static final int umeng_fb_see_list_normal = 2130837689;
        public static final int umeng_fb_see_list_pressed = 2130837690;
        public static final int umeng_fb_see_list_selector = 2130837691;
        public static final int umeng_fb_statusbar_icon = 2130837692;
        public static final int umeng_fb_submit_selector = 2130837693;
        public static final int umeng_fb_tick_normal = 2130837694;
        public static final int umeng_fb_tick_selected = 2130837695;
        public static final int umeng_fb_tick_selector = 2130837696;
        public static final int umeng_fb_top_banner = 2130837697;
        public static final int umeng_fb_user_bubble = 2130837698;
        public static final int umeng_fb_write_normal = 2130837699;
        public static final int umeng_fb_write_pressed = 2130837700;
        public static final int umeng_fb_write_selector = 2130837701;
    }

    public static final class id {
        public static final int action_settings = 2131165317;
        public static final int back = 2131165210;
        public static final int bottomToTop = 2131165185;
        public static final int clickview = 2131165274;
        public static final int content = 2131165254;
        public static final int detail_gallery = 2131165216;
        public static final int detail_gallery_download = 2131165214;
        public static final int detail_gallery_images = 2131165213;
        public static final int detail_gallery_title = 2131165212;
        public static final int detail_pageview_one_image = 2131165215;
        public static final int drawer = 2131165253;
        public static final int fb_reply_content_bg = 2131165304;
        public static final int fb_reply_dev = 2131165303;
        public static final int fb_reply_layout = 2131165302;
        public static final int fb_reply_user = 2131165305;
        public static final int feedback = 2131165209;
        public static final int feedback_content = 2131165265;
        public static final int feedback_content_send = 2131165266;
        public static final int feedback_msg = 2131165270;
        public static final int feedback_msg_send = 2131165271;
        public static final int feedback_msg_tip = 2131165273;
        public static final int feedback_msg_tips = 2131165269;
        public static final int feedback_reply_listview = 2131165272;
        public static final int feedback_reply_send = 2131165267;
        public static final int feedback_reply_tips = 2131165268;
        public static final int feedback_swithcer = 2131165211;
        public static final int gallery = 2131165207;
        public static final int handle = 2131165255;
        public static final int handle_btn = 2131165257;
        public static final int layout = 2131165225;
        public static final int leftToRight = 2131165186;
        public static final int nonet_pb = 2131165250;
        public static final int nonet_tip = 2131165251;
        public static final int rightToLeft = 2131165184;
        public static final int setting_net = 2131165252;
        public static final int switcher = 2131165256;
        public static final int thumbnail_gallery_download = 2131165278;
        public static final int thumbnail_gallery_image = 2131165276;
        public static final int thumbnail_gallery_newtips = 2131165277;
        public static final int thumbnail_gallery_title = 2131165275;
        public static final int thumbnail_nonet = 2131165208;
        public static final int topToBottom = 2131165187;
        public static final int umeng_common_icon_view = 2131165279;
        public static final int umeng_common_notification = 2131165283;
        public static final int umeng_common_notification_controller = 2131165280;
        public static final int umeng_common_progress_bar = 2131165286;
        public static final int umeng_common_progress_text = 2131165285;
        public static final int umeng_common_rich_notification_cancel = 2131165282;
        public static final int umeng_common_rich_notification_continue = 2131165281;
        public static final int umeng_common_title = 2131165284;
        public static final int umeng_fb_back = 2131165288;
        public static final int umeng_fb_contact_header = 2131165287;
        public static final int umeng_fb_contact_info = 2131165290;
        public static final int umeng_fb_contact_update_at = 2131165291;
        public static final int umeng_fb_conversation_contact_entry = 2131165293;
        public static final int umeng_fb_conversation_header = 2131165292;
        public static final int umeng_fb_conversation_list_wrapper = 2131165294;
        public static final int umeng_fb_conversation_umeng_logo = 2131165299;
        public static final int umeng_fb_list_reply_header = 2131165300;
        public static final int umeng_fb_reply_content = 2131165298;
        public static final int umeng_fb_reply_content_wrapper = 2131165296;
        public static final int umeng_fb_reply_date = 2131165301;
        public static final int umeng_fb_reply_list = 2131165295;
        public static final int umeng_fb_save = 2131165289;
        public static final int umeng_fb_send = 2131165297;
    }

    public static final class layout {
        public static final int content_gallery = 2130968584;
        public static final int cotent_feedback = 2130968585;
        public static final int detail_gallery_item = 2130968587;
        public static final int detail_gallery_pageview = 2130968588;
        public static final int detail_layout = 2130968589;
        public static final int main = 2130968597;
        public static final int nonet_layout = 2130968599;
        public static final int panel_slidingdrawer = 2130968600;
        public static final int send_fd_content = 2130968606;
        public static final int send_fd_msg = 2130968607;
        public static final int slidingdrawer_layout = 2130968608;
        public static final int thumbnail_gallery_item = 2130968610;
        public static final int umeng_common_download_notification = 2130968611;
        public static final int umeng_fb_activity_contact = 2130968612;
        public static final int umeng_fb_activity_conversation = 2130968613;
        public static final int umeng_fb_list_header = 2130968614;
        public static final int umeng_fb_list_item = 2130968615;
        public static final int umeng_fb_new_reply_alert_dialog = 2130968616;
    }

    public static final class menu {
        public static final int main = 2131689472;
    }

    public static final class string {
        public static final int action_settings = 2131361793;
        public static final int app_name = 2131361792;
        public static final int app_resource_name = 2131361794;
        public static final int umeng_common_action_cancel = 2131361799;
        public static final int umeng_common_action_continue = 2131361798;
        public static final int umeng_common_action_info_exist = 2131361795;
        public static final int umeng_common_action_pause = 2131361797;
        public static final int umeng_common_download_failed = 2131361804;
        public static final int umeng_common_download_finish = 2131361805;
        public static final int umeng_common_download_notification_prefix = 2131361800;
        public static final int umeng_common_icon = 2131361807;
        public static final int umeng_common_info_interrupt = 2131361796;
        public static final int umeng_common_network_break_alert = 2131361803;
        public static final int umeng_common_patch_finish = 2131361806;
        public static final int umeng_common_start_download_notification = 2131361801;
        public static final int umeng_common_start_patch_notification = 2131361802;
        public static final int umeng_fb_back = 2131361810;
        public static final int umeng_fb_contact_info = 2131361813;
        public static final int umeng_fb_contact_info_hint = 2131361808;
        public static final int umeng_fb_contact_title = 2131361812;
        public static final int umeng_fb_contact_update_at = 2131361809;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131361821;
        public static final int umeng_fb_notification_content_formatter_single_msg = 2131361820;
        public static final int umeng_fb_notification_ticker_text = 2131361819;
        public static final int umeng_fb_powered_by = 2131361818;
        public static final int umeng_fb_reply_content_default = 2131361816;
        public static final int umeng_fb_reply_content_hint = 2131361814;
        public static final int umeng_fb_reply_date_default = 2131361817;
        public static final int umeng_fb_send = 2131361815;
        public static final int umeng_fb_title = 2131361811;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427328;
        public static final int AppTheme = 2131427329;
    }

    public static final class styleable {
        public static final int[] MultiDirectionSlidingDrawer = {R.attr.slidingDirection, R.attr.handle, R.attr.content, R.attr.bottomOffset, R.attr.topOffset, R.attr.allowSingleTap, R.attr.animateOnClick};
        public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
        public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;
        public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
        public static final int MultiDirectionSlidingDrawer_content = 2;
        public static final int MultiDirectionSlidingDrawer_handle = 1;
        public static final int MultiDirectionSlidingDrawer_slidingDirection = 0;
        public static final int MultiDirectionSlidingDrawer_topOffset = 4;
    }
}
