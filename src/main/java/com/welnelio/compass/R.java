package com.welnelio.compass;

public final class R {
    private R() {}

    public static final class anim {
        public static final int fade_in = 2130771996;
        public static final int fade_out = 2130771997;

        private anim() {}
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;

        private array() {}
    }

    public static final class color {
        public static final int backgroundColor = 2131099677;
        public static final int black = 2131099682;
        public static final int bluelight = 2131099683;
        public static final int cardbackground = 2131099694;
        public static final int darkGray = 2131099711;
        public static final int dashboard_backgroundColor = 2131099712;
        public static final int design_ash = 2131099713;
        public static final int design_black = 2131099714;
        public static final int design_blue = 2131099715;
        public static final int design_text_blue = 2131099754;
        public static final int green = 2131099763;
        public static final int ic_launcher_background = 2131099766;
        public static final int logoStandardBlue = 2131099767;
        public static final int orange = 2131099855;
        public static final int popupCardBG = 2131099856;
        public static final int purple_200 = 2131099865;
        public static final int purple_500 = 2131099866;
        public static final int purple_700 = 2131099867;
        public static final int red = 2131099869;
        public static final int teal_200 = 2131099882;
        public static final int teal_700 = 2131099883;
        public static final int textColor = 2131099886;
        public static final int textColorHint = 2131099887;
        public static final int textHintColor = 2131099888;
        public static final int textcolor = 2131099889;
        public static final int top_bg_color = 2131099892;
        public static final int transparent = 2131099893;
        public static final int white = 2131099894;

        private color() {}
    }

    public static final class drawable {
        public static final int applied_vastu_logo = 2131230806;
        public static final int bg_button = 2131230809;
        public static final int bg_round_design_blue = 2131230810;
        public static final int bg_round_edge = 2131230811;
        public static final int bg_round_strock = 2131230812;
        public static final int bg_round_transparent = 2131230813;
        public static final int bg_round_white = 2131230814;
        public static final int btn_background = 2131230815;
        public static final int btn_background_start = 2131230816;
        public static final int bulb_24 = 2131230825;
        public static final int camera_24 = 2131230826;
        public static final int camera_close = 2131230827;
        public static final int camera_open = 2131230828;
        public static final int compass = 2131230848;
        public static final int envelope_24 = 2131230854;
        public static final int home_24 = 2131230857;
        public static final int ic_arrow = 2131230858;
        public static final int ic_arrow_down_24 = 2131230859;
        public static final int ic_ask = 2131230860;
        public static final int ic_back_btn = 2131230861;
        public static final int ic_baseline_arrow_back_24 = 2131230862;
        public static final int ic_baseline_close_24 = 2131230863;
        public static final int ic_baseline_image = 2131230864;
        public static final int ic_calibration = 2131230865;
        public static final int ic_camera = 2131230872;
        public static final int ic_camera_btn = 2131230873;
        public static final int ic_close = 2131230875;
        public static final int ic_download = 2131230876;
        public static final int ic_exclamation = 2131230877;
        public static final int ic_home_btn = 2131230878;
        public static final int ic_launcher_foreground = 2131230880;
        public static final int ic_location = 2131230881;
        public static final int ic_magnet = 2131230882;
        public static final int ic_permissions = 2131230887;
        public static final int ic_picture = 2131230888;
        public static final int ic_rateus = 2131230889;
        public static final int ic_reload = 2131230890;
        public static final int ic_right_arrow = 2131230891;
        public static final int ic_screen_awake = 2131230892;
        public static final int ic_screenshot = 2131230893;
        public static final int ic_settings = 2131230894;
        public static final int ic_share = 2131230895;
        public static final int ic_shield = 2131230896;
        public static final int info_24 = 2131230897;
        public static final int menu_burger_24 = 2131230908;
        public static final int menu_burger_24_white = 2131230909;
        public static final int menu_dots_vertical_24 = 2131230910;
        public static final int menu_dots_vertical_24_white = 2131230911;
        public static final int no_internet = 2131230923;
        public static final int picture_24 = 2131230937;
        public static final int plan_background = 2131230938;
        public static final int png_apps = 2131230939;
        public static final int png_callibration = 2131230940;
        public static final int png_camera = 2131230941;
        public static final int png_camera_off = 2131230942;
        public static final int png_compass = 2131230943;
        public static final int png_compass16 = 2131230944;
        public static final int png_compass32 = 2131230945;
        public static final int png_compass_background = 2131230946;
        public static final int png_compass_chakra = 2131230947;
        public static final int png_download = 2131230948;
        public static final int png_how_to_use = 2131230949;
        public static final int png_layers = 2131230950;
        public static final int png_lightbulb = 2131230951;
        public static final int png_location = 2131230952;
        public static final int png_location_off = 2131230953;
        public static final int png_nav_header_bg = 2131230954;
        public static final int png_normal_compass = 2131230955;
        public static final int png_satellite = 2131230956;
        public static final int png_share = 2131230957;
        public static final int png_star = 2131230958;
        public static final int png_warning = 2131230959;
        public static final int rect_background = 2131230960;
        public static final int settings_24 = 2131230961;
        public static final int share_24_white = 2131230962;
        public static final int splash_image = 2131230963;
        public static final int vector_24 = 2131230967;
        public static final int water_mark = 2131230968;
        public static final int world_24 = 2131230969;

        private drawable() {}
    }

    public static final class font {
        public static final int opensans_bold = 2131296256;
        public static final int poppins_bold = 2131296257;
        public static final int poppins_medium = 2131296258;
        public static final int poppins_semibold = 2131296259;

        private font() {}
    }

    public static final class id {
        public static final int GeoCoordinates_layout = 2131361797;
        public static final int LcaptureTxt = 2131361798;
        public static final int aboutAppliedVast = 2131361808;
        public static final int accuracyTextLayout = 2131361843;
        public static final int animationView = 2131361872;
        public static final int animationView_preview = 2131361873;
        public static final int appName = 2131361874;
        public static final int welneLio = 2131361875;
        public static final int btnAccurate = 2131361891;
        public static final int btnBurgerMenu = 2131361892;
        public static final int btnCamera = 2131361893;
        public static final int btnCameraToggle = 2131361894;
        public static final int btnCapture = 2131361895;
        public static final int btnDotMenu = 2131361896;
        public static final int btnDownload = 2131361897;
        public static final int btnHome = 2131361898;
        public static final int btnMapToggle = 2131361899;
        public static final int btnNoConnection = 2131361900;
        public static final int btnOpenDrawer_comType = 2131361901;
        public static final int btnSS = 2131361902;
        public static final int btnShare = 2131361903;
        public static final int callibrationAlart = 2131361906;
        public static final int camType_drawer_layout = 2131361907;
        public static final int cameraTxt = 2131361908;
        public static final int camera_frame = 2131361909;
        public static final int captureTxt = 2131361911;
        public static final int cardAbout = 2131361912;
        public static final int cardContact = 2131361913;
        public static final int cardServices = 2131361914;
        public static final int cardViewCapture = 2131361915;
        public static final int compass32 = 2131361935;
        public static final int compassTypeLayout1 = 2131361936;
        public static final int compassTypeLayout2 = 2131361937;
        public static final int compass_16 = 2131361938;
        public static final int contactAppliedVast = 2131361940;
        public static final int db_nav_view = 2131361953;
        public static final int exit = 2131361989;
        public static final int geoCoordinateText = 2131362004;
        public static final int gmapTxt = 2131362007;
        public static final int goBackFromWeb = 2131362008;
        public static final int google_map = 2131362010;
        public static final int header_text_newsP = 2131362018;
        public static final int homeTxt = 2131362024;
        public static final int howToUse = 2131362026;
        public static final int imageView = 2131362035;
        public static final int imageView2 = 2131362036;
        public static final int imageView_CompassType = 2131362037;
        public static final int imgCompass = 2131362038;
        public static final int imgDesignBy = 2131362039;
        public static final int imgPreview = 2131362040;
        public static final int img_howTouse = 2131362041;
        public static final int img_rateUS = 2131362042;
        public static final int img_share = 2131362043;
        public static final int img_warning = 2131362044;
        public static final int img_water_mark = 2131362045;
        public static final int infoTypeLayout1 = 2131362047;
        public static final int infoTypeLayout2 = 2131362048;
        public static final int latitudeText = 2131362056;
        public static final int layoutHeader = 2131362058;
        public static final int layout_header_view_newsP = 2131362059;
        public static final int linearLayout = 2131362066;
        public static final int locationPermissionSymbol = 2131362069;
        public static final int longitudeText = 2131362070;
        public static final int magneticFieldTxt = 2131362072;
        public static final int magnetic_field_layout = 2131362073;
        public static final int magnetic_field_text_view = 2131362074;
        public static final int main = 2131362075;
        public static final int manageAppPermissions = 2131362076;
        public static final int mapImg = 2131362077;
        public static final int map_drawer_layout = 2131362078;
        public static final int map_nav_view = 2131362079;
        public static final int nav_AboutWelneLio = 2131362134;
        public static final int nav_blogs = 2131362135;
        public static final int nav_contact = 2131362136;
        public static final int nav_header_appName = 2131362137;
        public static final int nav_header_imgView = 2131362138;
        public static final int nav_header_version = 2131362139;
        public static final int nav_how_to_use = 2131362140;
        public static final int nav_moreApps = 2131362141;
        public static final int nav_permissions = 2131362142;
        public static final int nav_rateUS = 2131362143;
        public static final int nav_settings = 2131362144;
        public static final int nav_share = 2131362145;
        public static final int noConnectionLogo = 2131362152;
        public static final int normalCompass = 2131362156;
        public static final int progressBar = 2131362178;
        public static final int relativeLayout = 2131362184;
        public static final int relativeLayout2 = 2131362185;
        public static final int reloadWebPage = 2131362186;
        public static final int searchView_location = 2131362208;
        public static final int strengthTxt = 2131362252;
        public static final int switch_Enable_Calibration = 2131362256;
        public static final int switch_Enable_GeoCoordinates = 2131362257;
        public static final int switch_Enable_MagneticField = 2131362258;
        public static final int switch_camera = 2131362259;
        public static final int switch_location = 2131362260;
        public static final int switch_photo_library = 2131362261;
        public static final int switch_stay_awake = 2131362262;
        public static final int textView = 2131362289;
        public static final int textView2 = 2131362290;
        public static final int topMenuLayout = 2131362306;
        public static final int topTxtLayer = 2131362308;
        public static final int top_layout = 2131362309;
        public static final int txtAngle = 2131362319;
        public static final int txtNoConnection = 2131362320;
        public static final int vastuConsultancy = 2131362326;
        public static final int webView = 2131362334;
        public static final int webviewParentLayout = 2131362335;

        private id() {}
    }

    public static final class layout {
        public static final int activity_compass_selection = 2131558428;
        public static final int activity_main = 2131558429;
        public static final int activity_menu = 2131558430;
        public static final int activity_permissions = 2131558431;
        public static final int activity_preview = 2131558432;
        public static final int activity_settings = 2131558433;
        public static final int activity_splash = 2131558434;
        public static final int activity_web = 2131558435;
        public static final int nav_header_layout = 2131558497;

        private layout() {}
    }

    public static final class menu {
        public static final int main_menu = 2131623936;
        public static final int popup_menu = 2131623937;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {}
    }

    public static final class raw {
        public static final int down_arrow2 = 2131820544;
        public static final int loading_animation_lottie = 2131820545;

        private raw() {}
    }

    public static final class string {
        public static final int API_KEY = 2131886080;
        public static final int about_url = 2131886108;
        public static final int accuracy_pageTitle = 2131886109;
        public static final int accuracy_url = 2131886110;
        public static final int app_name = 2131886112;
        public static final int app_version = 2131886113;
        public static final int welneLioPlayStore_url = 2131886115;
        public static final int blog_url = 2131886116;
        public static final int contact_url = 2131886149;
        public static final int description = 2131886150;
        public static final int folder_path = 2131886155;
        public static final int gps_network_not_enabled = 2131886156;
        public static final int howToUse_url = 2131886158;
        public static final int open_location_settings = 2131886216;
        public static final int service_url = 2131886223;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131951624;
        public static final int AppTheme_Launcher = 2131951625;
        public static final int FloatingActivityTheme = 2131951851;
        public static final int Theme_VastuCompass = 2131952087;

        private style() {}
    }
}
