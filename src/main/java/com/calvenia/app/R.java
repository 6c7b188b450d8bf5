package com.calvenia.app;

public final class R {
    private R() {
    }

    public static final class color {
        public static int background = 2131099678;
        public static int black = 2131099683;
        public static int colorAccent = 2131099705;
        public static int colorPrimary = 2131099706;
        public static int colorPrimaryDark = 2131099707;
        public static int error = 2131099763;
        public static int info = 2131099771;
        public static int overlay = 2131100399;
        public static int overlay_bg = 2131100400;
        public static int primary = 2131100401;
        public static int primary_dark = 2131100402;
        public static int primary_light = 2131100405;
        public static int success = 2131100418;
        public static int surface = 2131100419;
        public static int surface_variant = 2131100420;
        public static int text_muted = 2131100427;
        public static int text_primary = 2131100428;
        public static int text_secondary = 2131100429;
        public static int warning = 2131100432;
        public static int white = 2131100433;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_button_active = 2131230850;
        public static int bg_button_inactive = 2131230851;
        public static int bg_button_primary = 2131230852;
        public static int bg_floating_button = 2131230853;
        public static int bg_floating_overlay = 2131230854;
        public static int bg_floating_panel = 2131230855;
        public static int bg_icon_button = 2131230856;
        public static int ic_arrow_back = 2131230934;
        public static int ic_check = 2131230943;
        public static int ic_chevron_right = 2131230944;
        public static int ic_close = 2131230947;
        public static int ic_collapse = 2131230948;
        public static int ic_expand = 2131230950;
        public static int ic_launcher_background = 2131230952;
        public static int ic_launcher_foreground = 2131230953;
        public static int ic_logout = 2131230954;
        public static int ic_market = 2131230958;
        public static int ic_notification = 2131230963;
        public static int ic_play = 2131230964;
        public static int ic_relic = 2131230965;
        public static int ic_robot = 2131230966;
        public static int ic_settings = 2131230968;
        public static int ic_stop = 2131230969;
        public static int ic_stop_all = 2131230970;
        public static int ic_user = 2131230971;
        public static int ic_user_circle = 2131230972;
        public static int ic_warning = 2131230973;

        private drawable() {
        }
    }

    public static final class id {
        public static int btnAccessibility = 2131296369;
        public static int btnApplyCoupon = 2131296370;
        public static int btnBack = 2131296371;
        public static int btnCashfree = 2131296372;
        public static int btnClose = 2131296373;
        public static int btnContinue = 2131296374;
        public static int btnLogin = 2131296375;
        public static int btnLogout = 2131296376;
        public static int btnMarketBot = 2131296377;
        public static int btnOverlay = 2131296378;
        public static int btnPayPal = 2131296379;
        public static int btnRegister = 2131296380;
        public static int btnRelicBot = 2131296381;
        public static int btnSettings = 2131296382;
        public static int btnStartBot = 2131296383;
        public static int btnStopAll = 2131296384;
        public static int cardSubscription = 2131296404;
        public static int discountRow = 2131296480;
        public static int dragHandle = 2131296486;
        public static int edtConfirmPassword = 2131296499;
        public static int edtEmail = 2131296500;
        public static int edtName = 2131296501;
        public static int edtPassword = 2131296502;
        public static int edtPhone = 2131296503;
        public static int etCoupon = 2131296519;
        public static int expandedPanel = 2131296522;
        public static int iconAccessibility = 2131296566;
        public static int iconMarketBot = 2131296567;
        public static int iconOverlay = 2131296568;
        public static int iconRelicBot = 2131296569;
        public static int loadingOverlay = 2131296635;
        public static int planCard = 2131296756;
        public static int progressBar = 2131296760;
        public static int rbSelect = 2131296767;
        public static int rvPlans = 2131296789;
        public static int tvCouponStatus = 2131296925;
        public static int tvDiscount = 2131296926;
        public static int tvDuration = 2131296927;
        public static int tvLoadingMessage = 2131296928;
        public static int tvPlanDuration = 2131296929;
        public static int tvPlanName = 2131296930;
        public static int tvPlanPerMonth = 2131296931;
        public static int tvPlanPrice = 2131296932;
        public static int tvPrice = 2131296933;
        public static int tvSavings = 2131296934;
        public static int tvTotal = 2131296935;
        public static int txtAccessibilityStatus = 2131296970;
        public static int txtError = 2131296971;
        public static int txtForgotPassword = 2131296972;
        public static int txtLogin = 2131296973;
        public static int txtMarketBot = 2131296974;
        public static int txtOverlayStatus = 2131296975;
        public static int txtRegister = 2131296976;
        public static int txtRelicBot = 2131296977;
        public static int txtStatus = 2131296978;
        public static int txtSubscriptionDays = 2131296979;
        public static int txtSubscriptionPlan = 2131296980;
        public static int txtSubscriptionStatus = 2131296981;
        public static int txtUserEmail = 2131296982;
        public static int txtUserName = 2131296983;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_login = 2131492897;
        public static int activity_main = 2131492898;
        public static int activity_payment = 2131492899;
        public static int activity_register = 2131492900;
        public static int activity_subscription = 2131492901;
        public static int floating_overlay = 2131492952;
        public static int item_plan = 2131492955;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int accessibility_permission = 2131820571;
        public static int accessibility_service_description = 2131820572;
        public static int active = 2131820573;
        public static int app_name = 2131820575;
        public static int bot_running = 2131820577;
        public static int bot_stopped = 2131820578;
        public static int cancel = 2131820592;
        public static int days_remaining = 2131820652;
        public static int email = 2131820653;
        public static int error = 2131820654;
        public static int forgot_password = 2131820663;
        public static int grant_permission = 2131820664;
        public static int inactive = 2131820671;
        public static int loading = 2131820673;
        public static int login = 2131820674;
        public static int logout = 2131820675;
        public static int market_bot = 2131820692;
        public static int ok = 2131820778;
        public static int overlay_permission = 2131820779;
        public static int password = 2131820780;
        public static int permission_required = 2131820789;
        public static int register = 2131820790;
        public static int relic_bot = 2131820791;
        public static int save = 2131820792;
        public static int start_bot = 2131820802;
        public static int stop_bot = 2131820804;
        public static int subscribe = 2131820805;
        public static int subscription = 2131820806;
        public static int success = 2131820807;

        private string() {
        }
    }

    public static final class style {
        public static int Button_Primary = 2131886367;
        public static int Button_Secondary = 2131886368;
        public static int Theme_CalveNia = 2131886645;
        public static int Theme_CalveNia_NoActionBar = 2131886646;

        private style() {
        }
    }

    public static final class xml {
        public static int accessibility_service_config = 2132017152;

        private xml() {
        }
    }
}
