package com.sollemex.bannersdk;

public final class R {
    public static final class anim {
        public static final int abc_fade_in=0x7f050000;
        public static final int abc_fade_out=0x7f050001;
        public static final int abc_slide_in_bottom=0x7f050006;
        public static final int abc_slide_in_top=0x7f050007;
        public static final int abc_slide_out_bottom=0x7f050008;
        public static final int abc_slide_out_top=0x7f050009;
        public static final int blink=0x7f05000a;
        public static final int disappear=0x7f05000b;
        public static final int fade_in_from_top=0x7f05000c;
        public static final int fadein=0x7f05000d;
        public static final int fadeout=0x7f05000e;
        public static final int filp_in=0x7f05000f;
        public static final int filp_out=0x7f050010;
        public static final int grow_from_bottom=0x7f050011;
        public static final int grow_from_bottomleft_to_topright=0x7f050012;
        public static final int grow_from_bottomright_to_topleft=0x7f050013;
        public static final int grow_from_top=0x7f050014;
        public static final int grow_from_topleft_to_bottomright=0x7f050015;
        public static final int grow_from_topright_to_bottomleft=0x7f050016;
        public static final int popup_hide_dialog=0x7f050017;
        public static final int popup_show_dialog=0x7f050018;
        public static final int pump_bottom=0x7f050019;
        public static final int pump_top=0x7f05001a;
        public static final int rail=0x7f05001b;
        public static final int scale_down=0x7f05001c;
        public static final int scale_up=0x7f05001d;
        public static final int shrink_from_bottom=0x7f05001f;
        public static final int shrink_from_bottomleft_to_topright=0x7f050020;
        public static final int shrink_from_bottomright_to_topleft=0x7f050021;
        public static final int shrink_from_top=0x7f050022;
        public static final int shrink_from_topleft_to_bottomright=0x7f050023;
        public static final int shrink_from_topright_to_bottomleft=0x7f050024;
        public static final int slide_left_from_right=0x7f050026;
        public static final int slide_left_to_right=0x7f050027;
        public static final int slide_right_from_left=0x7f050029;
        public static final int slide_right_to_left=0x7f05002a;
        public static final int tab_l=0x7f05002b;
        public static final int tab_r=0x7f05002c;
        public static final int together=0x7f05002d;
        public static final int together2=0x7f05002e;
    }
    public static final class attr {
        public static final int cb_color=0x7f0100a0;
        public static final int cb_pressedRingWidth=0x7f0100a1;
    }
    public static final class color {
        /**  Background item free 
         */
        public static final int FreeItemBg=0x7f0a0000;
        /**  Background item free 
         */
        public static final int FreeItemClickBg=0x7f0a0001;
        /**  Background item guide 
         */
        public static final int GuideBg=0x7f0a0002;
        /**  Background item guide 
         */
        public static final int GuideClickBg=0x7f0a0003;
        /**  Background for news 
         */
        public static final int NewsBg=0x7f0a0004;
        /**  Background for news 
         */
        public static final int NewsClickBg=0x7f0a0005;
        /**  Background for rating 
         */
        public static final int RatingBg=0x7f0a0006;
        /**  Background for rating click 
         */
        public static final int RatingClickBg=0x7f0a0007;
        public static final int app_bg=0x7f0a000e;
        public static final int background_tab_pressed=0x7f0a0013;
        public static final int black=0x7f0a0014;
        public static final int black_trin=0x7f0a0016;
        public static final int blue=0x7f0a0017;
        public static final int blue2=0x7f0a0018;
        public static final int blue_border_button=0x7f0a0019;
        public static final int border_gray=0x7f0a001d;
        public static final int coral=0x7f0a0036;
        public static final int download_color=0x7f0a003b;
        public static final int download_color_click=0x7f0a003c;
        public static final int game_name=0x7f0a003f;
        public static final int ghost_white=0x7f0a0040;
        public static final int gold=0x7f0a0041;
        public static final int gray=0x7f0a0042;
        public static final int gray6=0x7f0a0043;
        public static final int gray_bg_box=0x7f0a0044;
        public static final int gray_bg_box_select=0x7f0a0045;
        public static final int gray_bg_listview=0x7f0a0046;
        public static final int gray_light=0x7f0a0047;
        public static final int gray_line=0x7f0a0048;
        public static final int gray_line2=0x7f0a0049;
        public static final int gray_line3=0x7f0a004a;
        public static final int gray_text1=0x7f0a004b;
        public static final int gray_text2=0x7f0a004c;
        public static final int gray_text3=0x7f0a004d;
        public static final int green=0x7f0a004e;
        public static final int green_dark=0x7f0a004f;
        public static final int green_dark_indicator=0x7f0a0050;
        public static final int green_header=0x7f0a0051;
        public static final int green_lemon=0x7f0a0052;
        public static final int green_light=0x7f0a0053;
        public static final int orange_text=0x7f0a0066;
        public static final int orenge_dark_indicator=0x7f0a0067;
        public static final int pink=0x7f0a0068;
        public static final int red=0x7f0a0071;
        public static final int red_tab=0x7f0a0072;
        public static final int skip_color=0x7f0a0079;
        public static final int skip_color_click=0x7f0a007a;
        public static final int tab_dark=0x7f0a007f;
        public static final int tab_gray=0x7f0a0080;
        public static final int tab_gray9=0x7f0a0081;
        public static final int tab_gray_text=0x7f0a0082;
        public static final int tab_medium=0x7f0a0083;
        public static final int tab_transparent=0x7f0a0084;
        public static final int text_blue=0x7f0a0085;
        public static final int text_header=0x7f0a0086;
        public static final int transparent=0x7f0a0087;
        public static final int white=0x7f0a0088;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070011;
        public static final int activity_vertical_margin=0x7f070049;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200aa;
        public static final int img_arrow_left=0x7f0200b7;
        public static final int img_arrow_left_click=0x7f0200b8;
        public static final int img_arrow_right=0x7f0200b9;
        public static final int img_arrow_right_click=0x7f0200ba;
        public static final int img_close_dialog=0x7f0200bb;
        public static final int img_close_dialog_click=0x7f0200bc;
        public static final int img_close_dialog_click_2=0x7f0200bd;
        public static final int img_download=0x7f0200be;
        public static final int img_home_icon=0x7f0200bf;
        public static final int img_home_icon_click=0x7f0200c0;
        public static final int img_open_web=0x7f0200c1;
        public static final int img_play=0x7f0200c2;
        public static final int img_sound_disable=0x7f0200c3;
        public static final int img_sound_enable=0x7f0200c4;
        public static final int img_winner_sdk_icon=0x7f0200c5;
        public static final int selector_bt_arrow_left=0x7f0200c7;
        public static final int selector_bt_arrow_right=0x7f0200c8;
        public static final int selector_bt_close_dialog_banner_sdk=0x7f0200c9;
        public static final int selector_bt_home=0x7f0200ca;
        public static final int selector_download_bg=0x7f0200cb;
        /**  Background of popup 
         */
        public static final int selector_popup_bg=0x7f0200cc;
        /**  shape box red corner 
         */
        public static final int single_box_red_cornor_border=0x7f0200cd;
        /**  shape box white corner 
         */
        public static final int single_box_white_cornor_border=0x7f0200ce;
        public static final int single_box_white_cornor_bottom=0x7f0200cf;
        /**  shape box white corner 
         */
        public static final int single_box_white_cornor_top=0x7f0200d0;
        public static final int single_box_white_no_cornor_no_border=0x7f0200d1;
        /**  Button skip red 
         */
        public static final int skip_red=0x7f0200d2;
        /**  Button skip white 
         */
        public static final int skip_white=0x7f0200d3;
    }
    public static final class id {
        public static final int mBtClosePopUp=0x7f0b00c1;
        /**  Button ID 
         */
        public static final int mBtGoBack=0x7f0b00dd;
        public static final int mBtGoForword=0x7f0b00df;
        public static final int mBtGoHome=0x7f0b00e0;
        /**  Background group ID 
         */
        public static final int mFlBackground=0x7f0b00c0;
        public static final int mFlBanner=0x7f0b00c2;
        public static final int mFlDetail=0x7f0b00d5;
        public static final int mIvAppIcon=0x7f0b00d6;
        /**  Banner image ID 
         */
        public static final int mIvBannerPopup=0x7f0b00c3;
        public static final int mIvDownload=0x7f0b00d9;
        public static final int mIvPlay=0x7f0b00da;
        public static final int mIvSound=0x7f0b00d4;
        public static final int mIvVdoPoster=0x7f0b00d1;
        /**  Banner progreess bar ID 
         */
        public static final int mPbLoad=0x7f0b00d2;
        public static final int mTvAppDesc=0x7f0b00d8;
        public static final int mTvAppName=0x7f0b00d7;
        public static final int mTvDate=0x7f0b0092;
        public static final int mTvNoticeMessage=0x7f0b00af;
        public static final int mTvReadMore=0x7f0b00b1;
        public static final int mTvShowReadMore=0x7f0b00b0;
        public static final int mTvSkip=0x7f0b00d3;
        public static final int mTvTextNoticeMessage=0x7f0b00ae;
        public static final int mVideoView=0x7f0b00d0;
        public static final int mViewBackground=0x7f0b00cf;
        public static final int mWebView=0x7f0b00db;
        public static final int popup=0x7f0b00bf;
        public static final int view1=0x7f0b00de;
        public static final int webView1=0x7f0b00dc;
    }
    public static final class layout {
        public static final int listview_notice_message=0x7f04002b;
        public static final int notices_message_item=0x7f04002c;
        public static final int popup_banner_big_dialog=0x7f040035;
        public static final int popup_banner_dialog=0x7f040036;
        public static final int popup_vdo_dialog=0x7f04003c;
        public static final int popup_web_dialog=0x7f04003d;
        public static final int popup_webview_dialog=0x7f04003e;
        public static final int textview_notice_message=0x7f040043;
    }
    public static final class string {
        public static final int action_settings=0x7f06006f;
        public static final int app_name=0x7f060029;
        public static final int grant=0x7f06007e;
        public static final int grant_message=0x7f06007f;
        public static final int hello_world=0x7f060080;
        public static final int no_grant=0x7f060081;
        public static final int skip=0x7f060082;
        public static final int skip_in=0x7f060083;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f08000b;
        public static final int AppTheme=0x7f08008f;
        public static final int PopupDialog=0x7f0800c0;
        public static final int PopupWebDialogAnimation=0x7f0800c1;
        public static final int WinnerSDKCustomThemeLoginDialog=0x7f080150;
    }
    public static final class styleable {
        public static final int[] CircleButton={
                0x7f0100a0, 0x7f0100a1
        };
        public static final int CircleButton_cb_color=0;
        public static final int CircleButton_cb_pressedRingWidth=1;
    }
}
