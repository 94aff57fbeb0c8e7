package com.solderel.sitsapp;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int action_sheet_bootom=0x7f040000;
        public static final int ibeacon_message_slide_from_top=0x7f040001;
        public static final int ibeacon_message_slide_out=0x7f040002;
        public static final int item_on_list_fade_in=0x7f040003;
        public static final int item_on_list_fade_out=0x7f040004;
        public static final int notification_bounce=0x7f040005;
        public static final int overlay_slide_in=0x7f040006;
        public static final int overlay_slide_out=0x7f040007;
    }
    public static final class attr {
        /** 
    This value controls whether the center of the image should be included in the cropped image. Faces
    work best when preserved during the crop, thus the default value.
    
          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
        */
        public static final int circleCrop=0x7f010002;
        /** 
    When true, the image view will be viewed as a square for measurement purposes.
          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
        */
        public static final int imageAspectRatioAdjust=0x7f010000;
        /** 
    The desired aspect ratio of the image view. This value is the ratio of the width to the height.
    This works with all dimension possibilities, so if you have a match_parent, 0dp or wrap_content in
    any dimension, this value will still be used (preferring width over height if both are 0dp).
    
          <p>May be a floating point value, such as "<code>1.2</code>".
        */
        public static final int imageAspectRatio=0x7f010001;
        /** The button size.
          <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>standard</code></td><td>0</td><td /></tr>
<tr><td><code>wide</code></td><td>1</td><td /></tr>
<tr><td><code>icon_only</code></td><td>2</td><td /></tr>
</table>
        */
        public static final int buttonSize=0x7f010003;
        /** The color scheme.
          <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>light</code></td><td>0</td><td /></tr>
<tr><td><code>dark</code></td><td>1</td><td /></tr>
<tr><td><code>auto</code></td><td>2</td><td /></tr>
</table>
        */
        public static final int colorScheme=0x7f010004;
        /** The requested scopes. By default, requests just the email scope.
          <p>May be a string value, such as "<code>"Hello World!"</code>".
        */
        public static final int scopeUris=0x7f010005;
    }
    public static final class color {
        public static final int ACTION_BAR_COLOR=0x7f0a0000;
        public static final int BACKGROUND_DEFAULT_COLOR=0x7f0a0001;
        public static final int BLACK=0x7f0a0002;
        public static final int SEARCH_COLUMN_COLOR=0x7f0a0003;
        public static final int WHITE=0x7f0a0004;
        public static final int common_action_bar_splitter=0x7f0a0005;
        public static final int common_google_signin_btn_text_dark=0x7f0a0016;
        /**  Colors for the Sign-In buttons. By default, use light colors for the text.
             These look fine when used on a dark background 
        */
        public static final int common_google_signin_btn_text_dark_default=0x7f0a0006;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f0a0007;
        public static final int common_google_signin_btn_text_dark_focused=0x7f0a0008;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f0a0009;
        public static final int common_google_signin_btn_text_light=0x7f0a0017;
        public static final int common_google_signin_btn_text_light_default=0x7f0a000a;
        public static final int common_google_signin_btn_text_light_disabled=0x7f0a000b;
        public static final int common_google_signin_btn_text_light_focused=0x7f0a000c;
        public static final int common_google_signin_btn_text_light_pressed=0x7f0a000d;
        public static final int common_plus_signin_btn_text_dark=0x7f0a0018;
        public static final int common_plus_signin_btn_text_dark_default=0x7f0a000e;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f0a000f;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f0a0010;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f0a0011;
        public static final int common_plus_signin_btn_text_light=0x7f0a0019;
        public static final int common_plus_signin_btn_text_light_default=0x7f0a0012;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f0a0013;
        public static final int common_plus_signin_btn_text_light_focused=0x7f0a0014;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f0a0015;
    }
    public static final class dimen {
        public static final int ACTION_BAR_BACK_SIZE=0x7f090001;
        public static final int ACTION_BAR_FURNITURE_NAME_SIZE=0x7f090002;
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090003;
        public static final int list_padding=0x7f090004;
        public static final int product_tile_Syllable_name_text_size=0x7f090005;
        public static final int product_tile_collection_padding=0x7f090006;
        public static final int product_tile_collection_text_size=0x7f090007;
        public static final int product_tile_syllable_name_padding=0x7f090008;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int brandon=0x7f020001;
        public static final int c_1759=0x7f020002;
        public static final int c_1762=0x7f020003;
        public static final int c_1763=0x7f020004;
        public static final int c_1765=0x7f020005;
        public static final int c_1768=0x7f020006;
        public static final int c_1771=0x7f020007;
        public static final int c_1774=0x7f020008;
        public static final int c_1775=0x7f020009;
        public static final int c_1776=0x7f02000a;
        public static final int c_1777=0x7f02000b;
        public static final int c_1778=0x7f02000c;
        public static final int close_notify=0x7f02000d;
        public static final int common_full_open_on_phone=0x7f02000e;
        public static final int common_google_signin_btn_icon_dark=0x7f02000f;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f020010;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020011;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020012;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f020013;
        public static final int common_google_signin_btn_icon_light=0x7f020014;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f020015;
        public static final int common_google_signin_btn_icon_light_focused=0x7f020016;
        public static final int common_google_signin_btn_icon_light_normal=0x7f020017;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f020018;
        public static final int common_google_signin_btn_text_dark=0x7f020019;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f02001a;
        public static final int common_google_signin_btn_text_dark_focused=0x7f02001b;
        public static final int common_google_signin_btn_text_dark_normal=0x7f02001c;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f02001d;
        public static final int common_google_signin_btn_text_light=0x7f02001e;
        public static final int common_google_signin_btn_text_light_disabled=0x7f02001f;
        public static final int common_google_signin_btn_text_light_focused=0x7f020020;
        public static final int common_google_signin_btn_text_light_normal=0x7f020021;
        public static final int common_google_signin_btn_text_light_pressed=0x7f020022;
        public static final int common_ic_googleplayservices=0x7f020023;
        public static final int common_plus_signin_btn_icon_dark=0x7f020024;
        public static final int common_plus_signin_btn_icon_dark_disabled=0x7f020025;
        public static final int common_plus_signin_btn_icon_dark_focused=0x7f020026;
        public static final int common_plus_signin_btn_icon_dark_normal=0x7f020027;
        public static final int common_plus_signin_btn_icon_dark_pressed=0x7f020028;
        public static final int common_plus_signin_btn_icon_light=0x7f020029;
        public static final int common_plus_signin_btn_icon_light_disabled=0x7f02002a;
        public static final int common_plus_signin_btn_icon_light_focused=0x7f02002b;
        public static final int common_plus_signin_btn_icon_light_normal=0x7f02002c;
        public static final int common_plus_signin_btn_icon_light_pressed=0x7f02002d;
        public static final int common_plus_signin_btn_text_dark=0x7f02002e;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f02002f;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f020030;
        public static final int common_plus_signin_btn_text_dark_normal=0x7f020031;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f020032;
        public static final int common_plus_signin_btn_text_light=0x7f020033;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f020034;
        public static final int common_plus_signin_btn_text_light_focused=0x7f020035;
        public static final int common_plus_signin_btn_text_light_normal=0x7f020036;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f020037;
        public static final int custom_progress=0x7f020038;
        public static final int designer_bo_westerdahl=0x7f020039;
        public static final int designer_ian_archer=0x7f02003a;
        public static final int designer_niels_gammelgaard=0x7f02003b;
        public static final int designer_petra_lassenius=0x7f02003c;
        public static final int floor_1517=0x7f02003d;
        public static final int floor_1519=0x7f02003e;
        public static final int floor_1525=0x7f02003f;
        public static final int floor_1527=0x7f020040;
        public static final int floor_1532=0x7f020041;
        public static final int floor_3848=0x7f020042;
        public static final int floor_3853=0x7f020043;
        public static final int floor_3959=0x7f020044;
        public static final int floor_mini_1516=0x7f020045;
        public static final int floor_mini_1518=0x7f020046;
        public static final int floor_mini_1524=0x7f020047;
        public static final int floor_mini_1526=0x7f020048;
        public static final int floor_mini_1531=0x7f020049;
        public static final int floor_mini_3846=0x7f02004a;
        public static final int floor_mini_3852=0x7f02004b;
        public static final int floor_mini_3958=0x7f02004c;
        public static final int fotel=0x7f02004d;
        public static final int humphrey=0x7f02004e;
        public static final int ibeacon_message_window_frame=0x7f02004f;
        public static final int ic_arrow_r=0x7f020050;
        public static final int ic_arrow_r_border=0x7f020051;
        public static final int ic_arrow_r_selected=0x7f020052;
        public static final int ic_back=0x7f020053;
        public static final int ic_brush_border=0x7f020054;
        public static final int ic_call=0x7f020055;
        public static final int ic_checked=0x7f020056;
        public static final int ic_close_search=0x7f020057;
        public static final int ic_coffee_border=0x7f020058;
        public static final int ic_drink_border=0x7f020059;
        public static final int ic_fabrics_border=0x7f02005a;
        public static final int ic_field_login=0x7f02005b;
        public static final int ic_home_border=0x7f02005c;
        public static final int ic_launcher=0x7f02005d;
        public static final int ic_mail=0x7f02005e;
        public static final int ic_menu=0x7f02005f;
        public static final int ic_nav=0x7f020060;
        public static final int ic_sayduck_border=0x7f020061;
        public static final int ic_search=0x7f020062;
        public static final int ic_share=0x7f020063;
        public static final int ic_shop_border=0x7f020064;
        public static final int ic_star_border=0x7f020065;
        public static final int ic_wishlist=0x7f020066;
        public static final int ic_wishlist_active=0x7f020067;
        public static final int linda=0x7f020068;
        public static final int mattis=0x7f020069;
        public static final int notify_panel_notification_icon_bg=0x7f02006a;
        public static final int pattern_border=0x7f02006b;
        public static final int price_bar_single=0x7f02006c;
        public static final int proce_bar_double=0x7f02006d;
        public static final int round_all_corner=0x7f02006e;
        public static final int round_bot_corner=0x7f02006f;
        public static final int round_top_corner=0x7f020070;
        public static final int sayduck=0x7f020071;
        public static final int spl_logo=0x7f020072;
        public static final int splashscreen=0x7f020073;
        public static final int wall_1503=0x7f020074;
        public static final int wall_1506=0x7f020075;
        public static final int wall_1508=0x7f020076;
        public static final int wall_1511=0x7f020077;
        public static final int wall_1514=0x7f020078;
        public static final int wall_3860=0x7f020079;
        public static final int wall_3876=0x7f02007a;
        public static final int wall_mini_1502=0x7f02007b;
        public static final int wall_mini_1505=0x7f02007c;
        public static final int wall_mini_1507=0x7f02007d;
        public static final int wall_mini_1510=0x7f02007e;
        public static final int wall_mini_1513=0x7f02007f;
        public static final int wall_mini_3859=0x7f020080;
        public static final int wall_mini_3875=0x7f020081;
    }
    public static final class id {
        public static final int actionSheetMainLayout=0x7f0d001e;
        public static final int action_bar_about=0x7f0d0014;
        public static final int action_bar_main_layout=0x7f0d0018;
        public static final int action_settings=0x7f0d00a7;
        public static final int activity_product_info=0x7f0d0031;
        public static final int adjust_height=0x7f0d0000;
        public static final int adjust_width=0x7f0d0001;
        public static final int appIcon=0x7f0d009d;
        public static final int ask_distributors=0x7f0d004f;
        public static final int auto=0x7f0d0006;
        public static final int bot_navigation_sheet=0x7f0d0024;
        public static final int btnLeft=0x7f0d0096;
        public static final int btnSearch=0x7f0d0095;
        public static final int buy=0x7f0d0098;
        public static final int call_sheet=0x7f0d0020;
        public static final int cancel=0x7f0d002c;
        public static final int cancel_sheet=0x7f0d0027;
        public static final int configurator_progressbar=0x7f0d0060;
        public static final int countryName=0x7f0d0011;
        public static final int dark=0x7f0d0007;
        public static final int description=0x7f0d00a3;
        public static final int distributor_list=0x7f0d004e;
        public static final int edSearch=0x7f0d0097;
        public static final int email_sheet=0x7f0d0025;
        public static final int facebook=0x7f0d0028;
        public static final int findShop=0x7f0d000f;
        public static final int floorImageView=0x7f0d005d;
        public static final int fragment_gallery=0x7f0d0063;
        public static final int furniture_image_pattern=0x7f0d005e;
        public static final int gplus=0x7f0d002a;
        public static final int heightSeparator=0x7f0d0053;
        public static final int ibeacon_founded_message=0x7f0d0033;
        public static final int ibeacon_founded_message_about=0x7f0d0030;
        public static final int ibeacon_founded_message_big_photo=0x7f0d0048;
        public static final int ibeacon_founded_message_on_catalog_activity=0x7f0d007f;
        public static final int ibeacon_iv_close=0x7f0d0067;
        public static final int ibeacon_tv_subtitle=0x7f0d0068;
        public static final int ibeacon_tv_title=0x7f0d0066;
        public static final int icMenuLeft=0x7f0d0010;
        public static final int ic_arrow_right=0x7f0d0012;
        public static final int icon_only=0x7f0d0003;
        public static final int imageView1=0x7f0d0041;
        public static final int imageWeb=0x7f0d0064;
        public static final int item_pattern_imageView=0x7f0d004c;
        public static final int item_wall_iv=0x7f0d004d;
        public static final int iv_action_bar_back=0x7f0d0019;
        public static final int iv_action_bar_back_about=0x7f0d0015;
        public static final int iv_action_bar_favourite=0x7f0d001c;
        public static final int iv_action_bar_share=0x7f0d001d;
        public static final int iv_action_sheet_call=0x7f0d0021;
        public static final int iv_action_sheet_email=0x7f0d0026;
        public static final int iv_action_sheet_navigate=0x7f0d0023;
        public static final int iv_arrow=0x7f0d0056;
        public static final int iv_background=0x7f0d0083;
        public static final int iv_background_color_tile=0x7f0d0087;
        public static final int iv_block=0x7f0d004a;
        public static final int iv_block_icon_change=0x7f0d004b;
        public static final int iv_designer=0x7f0d003d;
        public static final int iv_go_to_shop=0x7f0d009b;
        public static final int iv_hamburger_catalog=0x7f0d0081;
        public static final int iv_icon_category=0x7f0d0090;
        public static final int iv_icon_more_details=0x7f0d0077;
        public static final int iv_sayduck_app=0x7f0d005a;
        public static final int iv_sayduck_logo=0x7f0d0059;
        public static final int iv_scrolled_tile=0x7f0d0084;
        public static final int iv_select_icon_category=0x7f0d0092;
        public static final int iv_shop_phone=0x7f0d0052;
        public static final int iv_shop_send=0x7f0d0051;
        public static final int light=0x7f0d0008;
        public static final int ll_block=0x7f0d0040;
        public static final int ll_designer_info=0x7f0d003c;
        public static final int ll_floor=0x7f0d0062;
        public static final int ll_getFocus_fromET=0x7f0d0094;
        public static final int ll_scroll=0x7f0d0079;
        public static final int ll_shop_about=0x7f0d0074;
        public static final int ll_wall=0x7f0d0061;
        public static final int main_configurator_layout=0x7f0d005b;
        public static final int my_list1=0x7f0d007c;
        public static final int my_list2=0x7f0d007d;
        public static final int my_list3=0x7f0d007e;
        public static final int navigate_sheet=0x7f0d0022;
        public static final int none=0x7f0d0002;
        public static final int notificationLayout=0x7f0d009c;
        public static final int only_sayduckContainer=0x7f0d0039;
        public static final int our_shops=0x7f0d0013;
        public static final int patterns_listView=0x7f0d005f;
        public static final int pb_download_extra_files=0x7f0d0042;
        public static final int pb_load_big_photo=0x7f0d0046;
        public static final int pb_load_image=0x7f0d0065;
        public static final int pb_unzip_extra_files=0x7f0d0044;
        public static final int pick_distributors=0x7f0d0054;
        public static final int pinterest=0x7f0d002b;
        public static final int price_container=0x7f0d0034;
        public static final int progress_bar=0x7f0d00a2;
        public static final int progress_bar_frame=0x7f0d00a1;
        public static final int progress_text=0x7f0d009e;
        public static final int rl_about_list=0x7f0d002e;
        public static final int rl_about_sits_text=0x7f0d0009;
        public static final int rl_about_touch_detector=0x7f0d002f;
        public static final int rl_activity_info_product_touch_detector=0x7f0d003f;
        public static final int rl_big_photo_activity=0x7f0d0047;
        public static final int rl_block_item=0x7f0d0049;
        public static final int rl_catalogActivity_touch_detector=0x7f0d0080;
        public static final int rl_in_shop_inflater=0x7f0d0069;
        public static final int rl_in_shop_single_price_label=0x7f0d0070;
        public static final int rl_new_price=0x7f0d006d;
        public static final int rl_old_price=0x7f0d006a;
        public static final int rl_sayduck_avaliable=0x7f0d0057;
        public static final int rl_search_column_main_layout=0x7f0d0089;
        public static final int rl_wv=0x7f0d000d;
        public static final int sc_about=0x7f0d002d;
        public static final int scroll=0x7f0d0078;
        public static final int search_column=0x7f0d007b;
        public static final int search_column_tablet=0x7f0d0082;
        public static final int search_tile_bt_category=0x7f0d008f;
        public static final int search_tile_bt_delete=0x7f0d008e;
        public static final int search_tile_bt_favourites=0x7f0d008d;
        public static final int search_tile_bt_search=0x7f0d008c;
        public static final int search_tile_et_search=0x7f0d008b;
        public static final int search_tile_tv_search=0x7f0d008a;
        public static final int shopRLInflater=0x7f0d0073;
        public static final int shop_distance=0x7f0d009a;
        public static final int shop_name=0x7f0d0099;
        public static final int shops_container=0x7f0d0036;
        public static final int shops_container_sec=0x7f0d0038;
        public static final int standard=0x7f0d0004;
        public static final int sv_searchList=0x7f0d007a;
        public static final int technicalImage=0x7f0d00a4;
        public static final int technicalImages=0x7f0d003b;
        public static final int text=0x7f0d00a6;
        public static final int time_remaining=0x7f0d00a0;
        public static final int title=0x7f0d009f;
        public static final int toast_layout_root=0x7f0d00a5;
        public static final int top=0x7f0d0093;
        public static final int tv_SearchColumn_category_name=0x7f0d0091;
        public static final int tv_about_designer=0x7f0d003e;
        public static final int tv_about_sits1=0x7f0d000a;
        public static final int tv_about_sits2=0x7f0d000b;
        public static final int tv_about_sits3=0x7f0d000c;
        public static final int tv_action_bar_About_label=0x7f0d0017;
        public static final int tv_action_bar_back=0x7f0d001a;
        public static final int tv_action_bar_back_about=0x7f0d0016;
        public static final int tv_action_bar_furniture_name=0x7f0d001b;
        public static final int tv_ask=0x7f0d0055;
        public static final int tv_collection_name=0x7f0d0086;
        public static final int tv_ffake_tile=0x7f0d0088;
        public static final int tv_furniture_descriptions=0x7f0d003a;
        public static final int tv_furniture_name=0x7f0d0085;
        public static final int tv_info_shop_open=0x7f0d001f;
        public static final int tv_is_avaliable_in=0x7f0d0058;
        public static final int tv_new_price=0x7f0d006f;
        public static final int tv_new_price_label=0x7f0d006e;
        public static final int tv_old_price=0x7f0d006c;
        public static final int tv_old_price_label=0x7f0d006b;
        public static final int tv_our_price_content=0x7f0d0072;
        public static final int tv_our_price_label=0x7f0d0071;
        public static final int tv_shop_adress_about=0x7f0d0076;
        public static final int tv_shop_name=0x7f0d0050;
        public static final int tv_shop_name_about=0x7f0d0075;
        public static final int tv_splash_progress=0x7f0d0043;
        public static final int tv_you_can_find=0x7f0d0035;
        public static final int tv_you_can_order=0x7f0d0037;
        public static final int twitter=0x7f0d0029;
        public static final int vpPager=0x7f0d0032;
        public static final int wallImageView=0x7f0d005c;
        public static final int webviewYt=0x7f0d000e;
        public static final int wide=0x7f0d0005;
        public static final int wv_big_photo_preview=0x7f0d0045;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0b0000;
    }
    public static final class layout {
        public static final int about_activity_infalter=0x7f030000;
        public static final int action_bar_about=0x7f030001;
        public static final int action_bar_layout=0x7f030002;
        public static final int action_sheet=0x7f030003;
        public static final int action_sheet_share=0x7f030004;
        public static final int activity_about=0x7f030005;
        public static final int activity_about_tablet=0x7f030006;
        public static final int activity_info_product=0x7f030007;
        public static final int activity_info_product_tablet=0x7f030008;
        public static final int activity_splash=0x7f030009;
        public static final int big_photo_preview=0x7f03000a;
        public static final int block_item_inflater=0x7f03000b;
        public static final int configurator_pattern_list_item=0x7f03000c;
        public static final int configurator_wall_item=0x7f03000d;
        public static final int distributor_pick_dialog=0x7f03000e;
        public static final int distributor_shop_inflater=0x7f03000f;
        public static final int fragment_configurator=0x7f030010;
        public static final int fragment_main=0x7f030011;
        public static final int fragment_product_gallery=0x7f030012;
        public static final int ibeacon_founded_message=0x7f030013;
        public static final int in_shop_inflater=0x7f030014;
        public static final int in_shop_inflater_single_price=0x7f030015;
        public static final int list_of_country_inflater=0x7f030016;
        public static final int list_of_shop_inflater=0x7f030017;
        public static final int main_activity=0x7f030018;
        public static final int main_catalog_view_tablets=0x7f030019;
        public static final int notification_bounce_inflater=0x7f03001a;
        public static final int product_info_designer_layout=0x7f03001b;
        public static final int product_item_tile=0x7f03001c;
        public static final int search_column=0x7f03001d;
        public static final int search_item_tile=0x7f03001e;
        public static final int search_list_category=0x7f03001f;
        public static final int search_tile=0x7f030020;
        public static final int shop_inflater=0x7f030021;
        public static final int status_bar_ongoing_event_progress_bar=0x7f030022;
        public static final int technical_images_list_item=0x7f030023;
        public static final int toast_layout=0x7f030024;
    }
    public static final class menu {
        public static final int info_product=0x7f0c0000;
        public static final int info_sits=0x7f0c0001;
        public static final int main=0x7f0c0002;
        public static final int scroll=0x7f0c0003;
        public static final int splash=0x7f0c0004;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f060000;
    }
    public static final class string {
        public static final int action_bar_back=0x7f07001f;
        public static final int action_settings=0x7f070020;
        public static final int alert_error_button=0x7f070021;
        public static final int alert_error_content=0x7f070022;
        public static final int alert_error_title=0x7f070023;
        public static final int app_name=0x7f070024;
        public static final int available_in=0x7f070025;
        public static final int buy=0x7f070026;
        public static final int cancel=0x7f070027;
        public static final int close_shop=0x7f070028;
        public static final int close_shop_call=0x7f070029;
        public static final int close_shop_navigate_question=0x7f07002a;
        public static final int com_crashlytics_android_build_id=0x7f07002b;
        public static final int common_google_play_services_api_unavailable_text=0x7f070000;
        public static final int common_google_play_services_enable_button=0x7f070001;
        public static final int common_google_play_services_enable_text=0x7f070002;
        public static final int common_google_play_services_enable_title=0x7f070003;
        public static final int common_google_play_services_install_button=0x7f070004;
        public static final int common_google_play_services_install_text_phone=0x7f070005;
        public static final int common_google_play_services_install_text_tablet=0x7f070006;
        public static final int common_google_play_services_install_title=0x7f070007;
        public static final int common_google_play_services_invalid_account_text=0x7f070008;
        public static final int common_google_play_services_invalid_account_title=0x7f070009;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f07000b;
        public static final int common_google_play_services_notification_ticker=0x7f07000c;
        public static final int common_google_play_services_resolution_required_text=0x7f07000d;
        public static final int common_google_play_services_resolution_required_title=0x7f07000e;
        public static final int common_google_play_services_restricted_profile_text=0x7f07000f;
        public static final int common_google_play_services_restricted_profile_title=0x7f070010;
        public static final int common_google_play_services_sign_in_failed_text=0x7f070011;
        public static final int common_google_play_services_sign_in_failed_title=0x7f070012;
        public static final int common_google_play_services_unknown_issue=0x7f070013;
        public static final int common_google_play_services_unsupported_text=0x7f070014;
        public static final int common_google_play_services_unsupported_title=0x7f070015;
        public static final int common_google_play_services_update_button=0x7f070016;
        public static final int common_google_play_services_update_text=0x7f070017;
        public static final int common_google_play_services_update_title=0x7f070018;
        public static final int common_google_play_services_updating_text=0x7f070019;
        public static final int common_google_play_services_updating_title=0x7f07001a;
        public static final int common_google_play_services_wear_update_text=0x7f07001b;
        public static final int common_open_on_phone=0x7f07001c;
        public static final int common_signin_button_text=0x7f07001d;
        public static final int common_signin_button_text_long=0x7f07001e;
        public static final int delete=0x7f07002c;
        public static final int downloading_label=0x7f07002d;
        public static final int facebook=0x7f07002e;
        public static final int favourites=0x7f07002f;
        public static final int find_shops=0x7f070030;
        public static final int ga_trackingId=0x7f070031;
        public static final int gcm_defaultSenderId=0x7f070032;
        public static final int google_api_key=0x7f070033;
        public static final int google_app_id=0x7f070034;
        public static final int google_crash_reporting_api_key=0x7f070035;
        public static final int gplus=0x7f070036;
        public static final int hello_world=0x7f070037;
        public static final int kilobytes_per_second=0x7f070038;
        public static final int later=0x7f070039;
        public static final int lorem=0x7f07003a;
        public static final int navigate=0x7f07003b;
        public static final int new_price=0x7f07003c;
        public static final int no=0x7f07003d;
        public static final int no_call_action_handler=0x7f07003e;
        public static final int notification_download_complete=0x7f07003f;
        public static final int notification_download_failed=0x7f070040;
        public static final int ok=0x7f070041;
        public static final int old_price=0x7f070042;
        public static final int our_shops=0x7f070043;
        public static final int pinterest=0x7f070044;
        public static final int product_galery_ask_distributor=0x7f070045;
        public static final int product_galery_choose_distributor=0x7f070046;
        public static final int search=0x7f070047;
        public static final int select_country=0x7f070048;
        public static final int settings=0x7f070049;
        public static final int sits_part1=0x7f07004a;
        public static final int sits_part2=0x7f07004b;
        public static final int sits_part3=0x7f07004c;
        public static final int state_completed=0x7f07004d;
        public static final int state_connecting=0x7f07004e;
        public static final int state_downloading=0x7f07004f;
        public static final int state_failed=0x7f070050;
        public static final int state_failed_cancelled=0x7f070051;
        public static final int state_failed_fetching_url=0x7f070052;
        public static final int state_failed_sdcard_full=0x7f070053;
        public static final int state_failed_unlicensed=0x7f070054;
        public static final int state_fetching_url=0x7f070055;
        public static final int state_idle=0x7f070056;
        public static final int state_paused_by_request=0x7f070057;
        public static final int state_paused_network_setup_failure=0x7f070058;
        public static final int state_paused_network_unavailable=0x7f070059;
        public static final int state_paused_roaming=0x7f07005a;
        public static final int state_paused_sdcard_unavailable=0x7f07005b;
        public static final int state_paused_wifi_disabled=0x7f07005c;
        public static final int state_paused_wifi_unavailable=0x7f07005d;
        public static final int state_unknown=0x7f07005e;
        public static final int time_remaining=0x7f07005f;
        public static final int time_remaining_notification=0x7f070060;
        public static final int title_activity_action_bar__product_info=0x7f070061;
        public static final int title_activity_info_product=0x7f070062;
        public static final int title_activity_info_sits=0x7f070063;
        public static final int title_activity_main=0x7f070064;
        public static final int title_activity_scroll=0x7f070065;
        public static final int turn_gps=0x7f070066;
        public static final int twitter=0x7f070067;
        public static final int type_of_furniture=0x7f070068;
        public static final int unzipping_label=0x7f070069;
        public static final int wait_for_gps_fix=0x7f07006a;
        public static final int yes=0x7f07006b;
    }
    public static final class style {
        /** 
        Base application theme, dependent on API level. This theme is replaced
        by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
    
        Theme customizations available in newer API levels can go in
        res/values-vXX/styles.xml, while customizations related to
        backward-compatibility can go here.
    
        Base application theme for API 11+. This theme completely replaces
        AppBaseTheme from res/values/styles.xml on API 11+ devices.
    
    API 11 theme customizations can go here.
    
        Base application theme for API 14+. This theme completely replaces
        AppBaseTheme from BOTH res/values/styles.xml and
        res/values-v11/styles.xml on API 14+ devices.
    
    API 14 theme customizations can go here.
    
        Application theme.
    
        All customizations that are NOT specific to a particular API-level can go here.
     */
        public static final int AppBaseTheme=0x7f080003;
        public static final int AppTheme=0x7f080004;
        public static final int ButtonBackground=0x7f080005;
        public static final int DialogTranslucent=0x7f080006;
        public static final int NotificationText=0x7f080001;
        public static final int NotificationTextSecondary=0x7f080000;
        public static final int NotificationTextShadow=0x7f080007;
        public static final int NotificationTitle=0x7f080002;
        public static final int PauseDialogAnimation=0x7f080008;
    }
    public static final class styleable {
        /**  Attributes that can be used with a LoadingImageView.
         <p>This can be used on a com.google.android.gms.common.images.LoadingImageView like:
         <pre>
         <com.google.android.gms.common.images.LoadingImageView
            imageAspectRatioAdjust="adjustWidth"
            imageAspectRatio="1.77"
            circleCrop="true" />
         </pre>
         
          <p>Includes the following attributes:</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #LoadingImageView_circleCrop com.solderel.sitsapp:circleCrop}</code></td><td> 
    This value controls whether the center of the image should be included in the cropped image. Faces
    work best when preserved during the crop, thus the default value.
    
          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
        </td></tr>
          <tr><td><code>{@link #LoadingImageView_imageAspectRatio com.solderel.sitsapp:imageAspectRatio}</code></td><td> 
    The desired aspect ratio of the image view. This value is the ratio of the width to the height.
    This works with all dimension possibilities, so if you have a match_parent, 0dp or wrap_content in
    any dimension, this value will still be used (preferring width over height if both are 0dp).
    
          <p>May be a floating point value, such as "<code>1.2</code>".
        </td></tr>
          <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust com.solderel.sitsapp:imageAspectRatioAdjust}</code></td><td> 
    When true, the image view will be viewed as a square for measurement purposes.
          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
        </td></tr>
          </table>
          @see #LoadingImageView_circleCrop
          @see #LoadingImageView_imageAspectRatio
          @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.solderel.sitsapp.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
        @attr description 
    This value controls whether the center of the image should be included in the cropped image. Faces
    work best when preserved during the crop, thus the default value.
    
         */
        public static final int LoadingImageView_circleCrop=2;
        /**
          <p>This symbol is the offset where the {@link com.solderel.sitsapp.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>May be a floating point value, such as "<code>1.2</code>".
        @attr description 
    The desired aspect ratio of the image view. This value is the ratio of the width to the height.
    This works with all dimension possibilities, so if you have a match_parent, 0dp or wrap_content in
    any dimension, this value will still be used (preferring width over height if both are 0dp).
    
         */
        public static final int LoadingImageView_imageAspectRatio=1;
        /**
          <p>This symbol is the offset where the {@link com.solderel.sitsapp.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
        @attr description 
    When true, the image view will be viewed as a square for measurement purposes.
         */
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
        /**  Attributes that can be used with a SignInButton.
         <p>This can be used on a view like:
         <pre>
         <com.google.android.gms.common.SignInButton
            android:id="@+id/sign_in_button"
            app:colorScheme="dark"
            app:buttonSize="wide" />
         </pre>
         
          <p>Includes the following attributes:</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #SignInButton_buttonSize com.solderel.sitsapp:buttonSize}</code></td><td> The button size.
          <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>standard</code></td><td>0</td><td /></tr>
<tr><td><code>wide</code></td><td>1</td><td /></tr>
<tr><td><code>icon_only</code></td><td>2</td><td /></tr>
</table>
</td></tr>
          <tr><td><code>{@link #SignInButton_colorScheme com.solderel.sitsapp:colorScheme}</code></td><td> The color scheme.
          <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>light</code></td><td>0</td><td /></tr>
<tr><td><code>dark</code></td><td>1</td><td /></tr>
<tr><td><code>auto</code></td><td>2</td><td /></tr>
</table>
</td></tr>
          <tr><td><code>{@link #SignInButton_scopeUris com.solderel.sitsapp:scopeUris}</code></td><td> The requested scopes. By default, requests just the email scope.
          <p>May be a string value, such as "<code>"Hello World!"</code>".
        </td></tr>
          </table>
          @see #SignInButton_buttonSize
          @see #SignInButton_colorScheme
          @see #SignInButton_scopeUris
         */
        public static final int[] SignInButton={
            0x7f010003, 0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.solderel.sitsapp.R.attr#buttonSize}
          attribute's value can be found in the {@link #SignInButton} array.


          <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>standard</code></td><td>0</td><td /></tr>
<tr><td><code>wide</code></td><td>1</td><td /></tr>
<tr><td><code>icon_only</code></td><td>2</td><td /></tr>
</table>

          @attr description 
    Standard button 

    
    Wide button 

    
    Icon-only button, i.e. without "Sign-In" text. This can be used to create disambiguation pages,
    e.g. deciding which user (where the user name appears as text) to connect.

         */
        public static final int SignInButton_buttonSize=0;
        /**
          <p>This symbol is the offset where the {@link com.solderel.sitsapp.R.attr#colorScheme}
          attribute's value can be found in the {@link #SignInButton} array.


          <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>light</code></td><td>0</td><td /></tr>
<tr><td><code>dark</code></td><td>1</td><td /></tr>
<tr><td><code>auto</code></td><td>2</td><td /></tr>
</table>
@attr description  
    Always uses the dark text color. Good for use on light backgrounds. 
    
    Always uses the light text color. Good for use on dark backgrounds. 
    
    Use the background color defined by the app. Use for changing the background color.

         */
        public static final int SignInButton_colorScheme=1;
        /**
          <p>This symbol is the offset where the {@link com.solderel.sitsapp.R.attr#scopeUris}
          attribute's value can be found in the {@link #SignInButton} array.


          <p>May be a string value, such as "<code>"Hello World!"</code>".
        @attr description 
    The requested scopes. By default, requests just the email scope.

         */
        public static final int SignInButton_scopeUris=2;
    }
    public static final class xml {
        /** This file stores settings and overrides for the Google Tag Manager library.
        Refer to the Google Tag Manager library documentation for a full list of settings
        and overrides. For instance, use the following to specify a non-default container json file:
        <resource name="gtm_json_file" type="string">MyContainerDefaults.json</resource>
         */
        public static final int global_tracker=0x7f050000;
    }
}
