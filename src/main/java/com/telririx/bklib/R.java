package com.telririx.bklib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int clickable = 2130968776;
        public static final int flChildSpacing = 2130968997;
        public static final int flChildSpacingForLastRow = 2130968998;
        public static final int flFlow = 2130968999;
        public static final int flMaxRows = 2130969000;
        public static final int flMinChildSpacing = 2130969001;
        public static final int flRowSpacing = 2130969002;
        public static final int flRowVerticalGravity = 2130969003;
        public static final int flRtl = 2130969004;
        public static final int hl_angle = 2130969071;
        public static final int hl_bindTextView = 2130969072;
        public static final int hl_centerColor = 2130969073;
        public static final int hl_cornerRadius = 2130969074;
        public static final int hl_cornerRadius_leftBottom = 2130969075;
        public static final int hl_cornerRadius_leftTop = 2130969076;
        public static final int hl_cornerRadius_rightBottom = 2130969077;
        public static final int hl_cornerRadius_rightTop = 2130969078;
        public static final int hl_endColor = 2130969079;
        public static final int hl_layoutBackground = 2130969080;
        public static final int hl_layoutBackground_clickFalse = 2130969081;
        public static final int hl_layoutBackground_true = 2130969082;
        public static final int hl_shadowColor = 2130969083;
        public static final int hl_shadowHidden = 2130969084;
        public static final int hl_shadowHiddenBottom = 2130969085;
        public static final int hl_shadowHiddenLeft = 2130969086;
        public static final int hl_shadowHiddenRight = 2130969087;
        public static final int hl_shadowHiddenTop = 2130969088;
        public static final int hl_shadowLimit = 2130969089;
        public static final int hl_shadowOffsetX = 2130969090;
        public static final int hl_shadowOffsetY = 2130969091;
        public static final int hl_shadowSymmetry = 2130969092;
        public static final int hl_shapeMode = 2130969093;
        public static final int hl_startColor = 2130969094;
        public static final int hl_strokeColor = 2130969095;
        public static final int hl_strokeColor_true = 2130969096;
        public static final int hl_strokeWith = 2130969097;
        public static final int hl_text = 2130969098;
        public static final int hl_textColor = 2130969099;
        public static final int hl_textColor_true = 2130969100;
        public static final int hl_text_true = 2130969101;
        public static final int iconClear = 2130969108;

        private attr() {
        }
    }

    public static final class color {
        public static final int appBackground = 2131099685;
        public static final int color333 = 2131099704;
        public static final int color444 = 2131099706;
        public static final int color555 = 2131099707;
        public static final int color666 = 2131099708;
        public static final int color777 = 2131099709;
        public static final int color888 = 2131099710;
        public static final int color999 = 2131099711;
        public static final int colorAAA = 2131099712;
        public static final int colorBBB = 2131099713;
        public static final int colorBarGrey = 2131099714;
        public static final int colorThemeBlack = 2131099717;
        public static final int colorThemeGreen = 2131099718;
        public static final int colorThemeGrey = 2131099719;
        public static final int colorThemeOrange = 2131099720;
        public static final int colorThemePOrange = 2131099721;
        public static final int colorThemeTGrey = 2131099722;
        public static final int colorVip = 2131099723;
        public static final int color_fa = 2131099725;
        public static final int color_transparent = 2131099729;
        public static final int color_transparent_03 = 2131099730;
        public static final int color_transparent_05 = 2131099731;
        public static final int color_transparent_06 = 2131099732;
        public static final int color_transparent_07 = 2131099733;
        public static final int color_transparent_08 = 2131099734;
        public static final int color_transparent_0B = 2131099735;
        public static final int color_transparent_10 = 2131099736;
        public static final int color_transparent_15 = 2131099737;
        public static final int color_transparent_40 = 2131099738;
        public static final int color_transparent_50 = 2131099739;
        public static final int default_shadow_color = 2131099740;
        public static final int default_shadowback_color = 2131099741;
        public static final int white = 2131100370;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dp_0 = 2131165330;
        public static final int interval = 2131165376;
        public static final int line = 2131165380;
        public static final int panding_1 = 2131165784;
        public static final int panding_10 = 2131165785;
        public static final int panding_11 = 2131165786;
        public static final int panding_12 = 2131165787;
        public static final int panding_13 = 2131165788;
        public static final int panding_14 = 2131165789;
        public static final int panding_15 = 2131165790;
        public static final int panding_16 = 2131165791;
        public static final int panding_17 = 2131165792;
        public static final int panding_18 = 2131165793;
        public static final int panding_2 = 2131165794;
        public static final int panding_20 = 2131165795;
        public static final int panding_21 = 2131165796;
        public static final int panding_22 = 2131165797;
        public static final int panding_23 = 2131165798;
        public static final int panding_25 = 2131165799;
        public static final int panding_26 = 2131165800;
        public static final int panding_27 = 2131165801;
        public static final int panding_28 = 2131165802;
        public static final int panding_3 = 2131165803;
        public static final int panding_30 = 2131165804;
        public static final int panding_32 = 2131165805;
        public static final int panding_33 = 2131165806;
        public static final int panding_34 = 2131165807;
        public static final int panding_35 = 2131165808;
        public static final int panding_37 = 2131165809;
        public static final int panding_4 = 2131165810;
        public static final int panding_40 = 2131165811;
        public static final int panding_41 = 2131165812;
        public static final int panding_42 = 2131165813;
        public static final int panding_45 = 2131165814;
        public static final int panding_46 = 2131165815;
        public static final int panding_47 = 2131165816;
        public static final int panding_48 = 2131165817;
        public static final int panding_5 = 2131165818;
        public static final int panding_50 = 2131165819;
        public static final int panding_55 = 2131165820;
        public static final int panding_6 = 2131165821;
        public static final int panding_60 = 2131165822;
        public static final int panding_7 = 2131165823;
        public static final int panding_8 = 2131165824;
        public static final int panding_9 = 2131165825;
        public static final int textsize_10 = 2131165839;
        public static final int textsize_11 = 2131165840;
        public static final int textsize_12 = 2131165841;
        public static final int textsize_13 = 2131165842;
        public static final int textsize_14 = 2131165843;
        public static final int textsize_15 = 2131165844;
        public static final int textsize_16 = 2131165845;
        public static final int textsize_17 = 2131165846;
        public static final int textsize_18 = 2131165847;
        public static final int textsize_19 = 2131165848;
        public static final int textsize_20 = 2131165849;
        public static final int textsize_28 = 2131165850;
        public static final int textsize_9 = 2131165851;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int btn_touch_selector = 2131230823;

        private drawable() {
        }
    }

    public static final class id {
        public static final int align = 2131361870;
        public static final int auto = 2131361885;
        public static final int bottom = 2131361901;
        public static final int cardCustomer = 2131361923;
        public static final int center = 2131361927;
        public static final int ivCustomer = 2131362181;
        public static final int ivLoading = 2131362185;
        public static final int llNoWifi = 2131362217;
        public static final int loadingView = 2131362222;
        public static final int pressed = 2131362341;
        public static final int ripple = 2131362376;
        public static final int rlLoading = 2131362380;
        public static final int selected = 2131362420;
        public static final int top = 2131362524;
        public static final int tvCustomerName = 2131362544;
        public static final int tvMsgContent = 2131362552;
        public static final int tvSee = 2131362556;
        public static final int viewStatus = 2131362594;

        private id() {
        }
    }

    public static final class layout {
        public static final int loadingview = 2131558510;
        public static final int noti_msg_view = 2131558563;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_search_clear = 2131689473;
        public static final int ico_loading_ic = 2131689474;
        public static final int ico_loading_outer = 2131689475;
        public static final int ico_no_wifi = 2131689476;
        public static final int icon_back = 2131689486;
        public static final int icon_empty_doc = 2131689507;
        public static final int icon_orange_arrow_down = 2131689526;

        private mipmap() {
        }
    }

    public static final class styleable {
        public static final int[] ClearEditText = new int[]{2130969108};
        public static final int ClearEditText_iconClear = 0;
        public static final int[] FlowLayout = new int[]{16842927, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969157, 2130969251};
        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_flChildSpacing = 1;
        public static final int FlowLayout_flChildSpacingForLastRow = 2;
        public static final int FlowLayout_flFlow = 3;
        public static final int FlowLayout_flMaxRows = 4;
        public static final int FlowLayout_flMinChildSpacing = 5;
        public static final int FlowLayout_flRowSpacing = 6;
        public static final int FlowLayout_flRowVerticalGravity = 7;
        public static final int FlowLayout_flRtl = 8;
        public static final int FlowLayout_itemSpacing = 9;
        public static final int FlowLayout_lineSpacing = 10;
        public static final int[] ShadowLayout = new int[]{2130968776, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101};
        public static final int ShadowLayout_clickable = 0;
        public static final int ShadowLayout_hl_angle = 1;
        public static final int ShadowLayout_hl_bindTextView = 2;
        public static final int ShadowLayout_hl_centerColor = 3;
        public static final int ShadowLayout_hl_cornerRadius = 4;
        public static final int ShadowLayout_hl_cornerRadius_leftBottom = 5;
        public static final int ShadowLayout_hl_cornerRadius_leftTop = 6;
        public static final int ShadowLayout_hl_cornerRadius_rightBottom = 7;
        public static final int ShadowLayout_hl_cornerRadius_rightTop = 8;
        public static final int ShadowLayout_hl_endColor = 9;
        public static final int ShadowLayout_hl_layoutBackground = 10;
        public static final int ShadowLayout_hl_layoutBackground_clickFalse = 11;
        public static final int ShadowLayout_hl_layoutBackground_true = 12;
        public static final int ShadowLayout_hl_shadowColor = 13;
        public static final int ShadowLayout_hl_shadowHidden = 14;
        public static final int ShadowLayout_hl_shadowHiddenBottom = 15;
        public static final int ShadowLayout_hl_shadowHiddenLeft = 16;
        public static final int ShadowLayout_hl_shadowHiddenRight = 17;
        public static final int ShadowLayout_hl_shadowHiddenTop = 18;
        public static final int ShadowLayout_hl_shadowLimit = 19;
        public static final int ShadowLayout_hl_shadowOffsetX = 20;
        public static final int ShadowLayout_hl_shadowOffsetY = 21;
        public static final int ShadowLayout_hl_shadowSymmetry = 22;
        public static final int ShadowLayout_hl_shapeMode = 23;
        public static final int ShadowLayout_hl_startColor = 24;
        public static final int ShadowLayout_hl_strokeColor = 25;
        public static final int ShadowLayout_hl_strokeColor_true = 26;
        public static final int ShadowLayout_hl_strokeWith = 27;
        public static final int ShadowLayout_hl_text = 28;
        public static final int ShadowLayout_hl_textColor = 29;
        public static final int ShadowLayout_hl_textColor_true = 30;
        public static final int ShadowLayout_hl_text_true = 31;

        private styleable() {
        }
    }
}
