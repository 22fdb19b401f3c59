package com.evromex.evromex;

public final class R {
    private R() {}
    public static final class color {
        public static int accent_color=0x7f050019;
        public static int background=0x7f05001e;
        public static int background_light=0x7f050021;
        public static int black=0x7f050024;
        public static int border_color=0x7f050025;
        public static int danger_color=0x7f050043;
        public static int dark_color=0x7f050044;
        public static int error_color=0x7f05006f;
        public static int light_color=0x7f050076;
        public static int logo_text_color=0x7f050077;
        public static int medical_green=0x7f0502cf;
        public static int primary_color=0x7f050309;
        public static int primary_dark=0x7f05030a;
        public static int purple_200=0x7f050313;
        public static int purple_500=0x7f050314;
        public static int purple_700=0x7f050315;
        public static int secondary_color=0x7f050318;
        public static int success_color=0x7f05031d;
        public static int teal_200=0x7f050324;
        public static int teal_700=0x7f050325;
        public static int text_primary=0x7f050326;
        public static int text_secondary=0x7f050327;
        public static int text_tertiary=0x7f050328;
        public static int warning_color=0x7f05032b;
        public static int white=0x7f05032c;
        private color() {}
    }
    public static final class drawable {
        public static int badge_discount=0x7f070079;
        public static int badge_popular=0x7f07007a;
        public static int badge_savings=0x7f07007b;
        public static int circle_background_primary=0x7f070084;
        public static int circle_background_white=0x7f070085;
        public static int feature_card_background=0x7f07009e;
        public static int ic_allergy=0x7f0700a1;
        public static int ic_blood_test=0x7f0700a3;
        public static int ic_cancer=0x7f0700aa;
        public static int ic_diabetes=0x7f0700ad;
        public static int ic_google=0x7f0700ae;
        public static int ic_heart=0x7f0700af;
        public static int ic_home=0x7f0700b0;
        public static int ic_hormone=0x7f0700b1;
        public static int ic_immunity=0x7f0700b2;
        public static int ic_infection=0x7f0700b3;
        public static int ic_kidney=0x7f0700b5;
        public static int ic_launcher_background=0x7f0700b6;
        public static int ic_launcher_foreground=0x7f0700b7;
        public static int ic_liver=0x7f0700b8;
        public static int ic_phone=0x7f0700c3;
        public static int ic_profile=0x7f0700c4;
        public static int ic_reports=0x7f0700c5;
        public static int ic_search=0x7f0700c6;
        public static int ic_services=0x7f0700c8;
        public static int ic_test_tube=0x7f0700c9;
        public static int ic_thyroid=0x7f0700ca;
        public static int ic_track=0x7f0700cb;
        public static int ic_vitamin=0x7f0700cc;
        public static int evromex_logo=0x7f0700ce;
        public static int rounded_background_light=0x7f070117;
        private drawable() {}
    }
    public static final class id {
        public static int bottom_navigation=0x7f080059;
        public static int btn_book_test=0x7f080060;
        public static int btn_google_signin=0x7f080061;
        public static int btn_phone_signin=0x7f080062;
        public static int btn_resend_otp=0x7f080063;
        public static int btn_save_profile=0x7f080064;
        public static int btn_send_otp=0x7f080065;
        public static int btn_sign_in_banner=0x7f080066;
        public static int btn_verify_otp=0x7f080067;
        public static int btn_view_services=0x7f080068;
        public static int card_book_test=0x7f08006b;
        public static int card_category=0x7f08006c;
        public static int card_guest_banner=0x7f08006d;
        public static int card_package=0x7f08006e;
        public static int card_test=0x7f08006f;
        public static int card_track_order=0x7f080070;
        public static int card_view_all_categories=0x7f080071;
        public static int card_view_all_packages=0x7f080072;
        public static int card_view_reports=0x7f080073;
        public static int card_view_services=0x7f080074;
        public static int et_age=0x7f0800b9;
        public static int et_name=0x7f0800ba;
        public static int et_otp=0x7f0800bb;
        public static int et_phone_number=0x7f0800bc;
        public static int et_search=0x7f0800bd;
        public static int iv_category_icon=0x7f0800eb;
        public static int layout_otp=0x7f0800f0;
        public static int nav_home=0x7f080135;
        public static int nav_profile=0x7f080136;
        public static int nav_reports=0x7f080137;
        public static int nav_services=0x7f080138;
        public static int nav_track=0x7f080139;
        public static int progress_bar=0x7f080169;
        public static int rb_female=0x7f08016e;
        public static int rb_male=0x7f08016f;
        public static int rb_other=0x7f080170;
        public static int rg_gender=0x7f080174;
        public static int rv_categories=0x7f08017b;
        public static int rv_packages=0x7f08017c;
        public static int rv_popular_tests=0x7f08017d;
        public static int toolbar=0x7f0801da;
        public static int tv_back=0x7f0801e9;
        public static int tv_category_name=0x7f0801ea;
        public static int tv_discount_badge=0x7f0801eb;
        public static int tv_duration=0x7f0801ec;
        public static int tv_original_price=0x7f0801ed;
        public static int tv_package_description=0x7f0801ee;
        public static int tv_package_name=0x7f0801ef;
        public static int tv_package_price=0x7f0801f0;
        public static int tv_popular_badge=0x7f0801f1;
        public static int tv_sample_type=0x7f0801f2;
        public static int tv_savings=0x7f0801f3;
        public static int tv_services_subtitle=0x7f0801f4;
        public static int tv_services_title=0x7f0801f5;
        public static int tv_skip=0x7f0801f6;
        public static int tv_suitability=0x7f0801f7;
        public static int tv_test_count=0x7f0801f8;
        public static int tv_test_description=0x7f0801f9;
        public static int tv_test_name=0x7f0801fa;
        public static int tv_test_price=0x7f0801fb;
        public static int tv_test_signin=0x7f0801fc;
        public static int tv_welcome=0x7f0801fd;
        private id() {}
    }
    public static final class layout {
        public static int activity_authentication=0x7f0b001c;
        public static int activity_dashboard=0x7f0b001d;
        public static int activity_main=0x7f0b001e;
        public static int activity_phone_auth=0x7f0b001f;
        public static int activity_placeholder=0x7f0b0020;
        public static int activity_profile_setup=0x7f0b0021;
        public static int activity_services=0x7f0b0022;
        public static int activity_simple_services=0x7f0b0023;
        public static int activity_splash=0x7f0b0024;
        public static int activity_test_categories=0x7f0b0025;
        public static int item_category=0x7f0b003a;
        public static int item_package=0x7f0b003b;
        public static int item_popular_test=0x7f0b003c;
        private layout() {}
    }
    public static final class menu {
        public static int bottom_navigation=0x7f0d0000;
        private menu() {}
    }
    public static final class mipmap {
        public static int ic_launcher=0x7f0e0000;
        public static int ic_launcher_round=0x7f0e0001;
        private mipmap() {}
    }
    public static final class string {
        public static int app_logo=0x7f11001e;
        public static int app_name=0x7f11001f;
        public static int book_test_now=0x7f110021;
        public static int continue_as_guest=0x7f110045;
        public static int default_web_client_id=0x7f110047;
        public static int digital_reports=0x7f110048;
        public static int digital_reports_desc=0x7f110049;
        public static int easy_booking=0x7f11004a;
        public static int easy_booking_desc=0x7f11004b;
        public static int enter_phone_number=0x7f11004c;
        public static int enter_verification_code=0x7f11004d;
        public static int footer_text=0x7f110057;
        public static int gcm_defaultSenderId=0x7f110058;
        public static int get_started=0x7f110059;
        public static int google_api_key=0x7f11005a;
        public static int google_app_id=0x7f11005b;
        public static int google_crash_reporting_api_key=0x7f11005c;
        public static int google_storage_bucket=0x7f11005d;
        public static int key_features=0x7f110061;
        public static int project_id=0x7f1100cb;
        public static int real_time_tracking=0x7f1100cc;
        public static int real_time_tracking_desc=0x7f1100cd;
        public static int resend_code=0x7f1100ce;
        public static int sign_in_with_google=0x7f1100d5;
        public static int sign_in_with_phone=0x7f1100d6;
        public static int sign_out=0x7f1100d7;
        public static int tagline=0x7f1100d9;
        public static int verify=0x7f1100da;
        public static int version_info=0x7f1100db;
        public static int view_services=0x7f1100dc;
        public static int welcome_message=0x7f1100dd;
        public static int welcome_subtitle=0x7f1100de;
        public static int welcome_title=0x7f1100df;
        private string() {}
    }
    public static final class style {
        public static int Theme_EvroMex=0x7f120228;
        public static int Widget_EvroMex_Button=0x7f12033f;
        public static int Widget_EvroMex_Button_Outlined=0x7f120340;
        private style() {}
    }
    public static final class xml {
        public static int backup_rules=0x7f140000;
        public static int data_extraction_rules=0x7f140001;
        private xml() {}
    }
}
