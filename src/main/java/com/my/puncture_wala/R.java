package com.my.puncture_wala;

public final class R {

    public static final class array {
        public static final int city = 2131099648;
    }

    public static final class attr {
        public static final int cameraBearing = 2130771969;
        public static final int cameraTargetLat = 2130771970;
        public static final int cameraTargetLng = 2130771971;
        public static final int cameraTilt = 2130771972;
        public static final int cameraZoom = 2130771973;
        public static final int mapType = 2130771968;
        public static final int uiCompass = 2130771974;
        public static final int uiRotateGestures = 2130771975;
        public static final int uiScrollGestures = 2130771976;
        public static final int uiTiltGestures = 2130771977;
        public static final int uiZoomControls = 2130771978;
        public static final int uiZoomGestures = 2130771979;
        public static final int useViewLifecycle = 2130771980;
        public static final int zOrderOnTop = 2130771981;
    }

    public static final class color {
        public static final int Black = 2131165184;
        public static final int Blue = 2131165188;
        public static final int DarkGrey = 2131165186;
        public static final int Green = 2131165190;
        public static final int LightBlue = 2131165191;
        public static final int LightPink = 2131165192;
        public static final int LightPink2 = 2131165193;
        public static final int Maroon = 2131165187;
        public static final int Red = 2131165189;
        public static final int White = 2131165185;
        public static final int spbg = 2131165194;
    }

    public static final class drawable {
        public static final int ar = 2130837504;
        public static final int arrow = 2130837505;
        public static final int arrow1 = 2130837506;
        public static final int bg2 = 2130837507;
        public static final int bg5 = 2130837508;
        public static final int bgg = 2130837509;
        public static final int bgg10 = 2130837510;
        public static final int bgg11 = 2130837511;
        public static final int bgg2 = 2130837512;
        public static final int bgg3 = 2130837513;
        public static final int bgg4 = 2130837514;
        public static final int bgg5 = 2130837515;
        public static final int bgg6 = 2130837516;
        public static final int bgg7 = 2130837517;
        public static final int bgg8 = 2130837518;
        public static final int bgg9 = 2130837519;
        public static final int bt1 = 2130837520;
        public static final int bt2 = 2130837521;
        public static final int buttonborder2 = 2130837522;
        public static final int buttonborder21 = 2130837523;
        public static final int buttonborder29 = 2130837524;
        public static final int buttonfilled2 = 2130837525;
        public static final int buttonfilled29 = 2130837526;
        public static final int cspin = 2130837527;
        public static final int down = 2130837528;
        public static final int down2 = 2130837529;
        public static final int h = 2130837530;
        public static final int ic_launcher = 2130837531;
        public static final int icon = 2130837532;
        public static final int images = 2130837533;
        public static final int index = 2130837534;
        public static final int msg = 2130837535;
        public static final int pin = 2130837536;
        public static final int sp1 = 2130837537;
        public static final int sp19 = 2130837538;
        public static final int sp2 = 2130837539;
        public static final int spin1 = 2130837540;
        public static final int spin2 = 2130837541;
    }

    public static final class id {
        public static final int LinearLayout1 = 2130968581;
        public static final int LinearLayout2 = 2130968590;
        public static final int TableRow01 = 2130968615;
        public static final int TableRow02 = 2130968605;
        public static final int TableRow03 = 2130968613;
        public static final int TableRow04 = 2130968617;
        public static final int TableRow05 = 2130968607;
        public static final int TableRow06 = 2130968611;
        public static final int TableRow07 = 2130968619;
        public static final int TableRow08 = 2130968649;
        public static final int TableRow09 = 2130968658;
        public static final int TableRow10 = 2130968663;
        public static final int TableRow11 = 2130968664;
        public static final int TableRow12 = 2130968631;
        public static final int TableRow13 = 2130968634;
        public static final int TableRow14 = 2130968640;
        public static final int TableRow15 = 2130968685;
        public static final int TableRow16 = 2130968683;
        public static final int TableRow17 = 2130968682;
        public static final int TableRow18 = 2130968686;
        public static final int TableRow19 = 2130968681;
        public static final int TableRow20 = 2130968678;
        public static final int TableRow21 = 2130968676;
        public static final int TableRow22 = 2130968675;
        public static final int TableRow23 = 2130968679;
        public static final int TableRow24 = 2130968674;
        public static final int TableRow25 = 2130968671;
        public static final int TableRow26 = 2130968669;
        public static final int TableRow27 = 2130968668;
        public static final int TableRow28 = 2130968672;
        public static final int TableRow29 = 2130968667;
        public static final int TableRow31 = 2130968689;
        public static final int TextView01 = 2130968602;
        public static final int TextView02 = 2130968604;
        public static final int TextView03 = 2130968606;
        public static final int TextView04 = 2130968650;
        public static final int TextView05 = 2130968623;
        public static final int TextView08 = 2130968630;
        public static final int TextView09 = 2130968639;
        public static final int TextView10 = 2130968641;
        public static final int btn_feed = 2130968621;
        public static final int cb_rm = 2130968595;
        public static final int et_area = 2130968612;
        public static final int et_cpd = 2130968616;
        public static final int et_email = 2130968620;
        public static final int et_feed = 2130968651;
        public static final int et_name = 2130968618;
        public static final int et_pd = 2130968594;
        public static final int et_un = 2130968592;
        public static final int et_uname = 2130968614;
        public static final int feedback = 2130968695;
        public static final int hybrid = 2130968580;
        public static final int img_spin = 2130968610;
        public static final int img_spin1 = 2130968627;
        public static final int img_spin2 = 2130968637;
        public static final int img_spin3 = 2130968647;
        public static final int l1 = 2130968625;
        public static final int l2 = 2130968633;
        public static final int l3 = 2130968644;
        public static final int map = 2130968652;
        public static final int none = 2130968576;
        public static final int normal = 2130968577;
        public static final int satellite = 2130968578;
        public static final int scrollView1 = 2130968589;
        public static final int spin1 = 2130968609;
        public static final int spin2 = 2130968636;
        public static final int spin3 = 2130968646;
        public static final int spinnerText = 2130968694;
        public static final int tableRow1 = 2130968582;
        public static final int tableRow10 = 2130968661;
        public static final int tableRow2 = 2130968591;
        public static final int tableRow3 = 2130968593;
        public static final int tableRow4 = 2130968585;
        public static final int tableRow5 = 2130968587;
        public static final int tableRow6 = 2130968600;
        public static final int tableRow7 = 2130968598;
        public static final int tableRow8 = 2130968586;
        public static final int tableRow9 = 2130968659;
        public static final int terrain = 2130968579;
        public static final int textView1 = 2130968583;
        public static final int textView2 = 2130968584;
        public static final int textView4 = 2130968597;
        public static final int textView5 = 2130968599;
        public static final int tr_call = 2130968691;
        public static final int tr_city = 2130968653;
        public static final int tr_register = 2130968603;
        public static final int tr_s1 = 2130968622;
        public static final int tr_s2 = 2130968629;
        public static final int tr_s3 = 2130968642;
        public static final int tr_spin = 2130968608;
        public static final int tr_spin1 = 2130968626;
        public static final int tr_spin2 = 2130968635;
        public static final int tr_spin3 = 2130968645;
        public static final int tr_submit = 2130968596;
        public static final int tr_submit1 = 2130968628;
        public static final int tr_submit2 = 2130968638;
        public static final int tr_submit3 = 2130968648;
        public static final int trm1 = 2130968655;
        public static final int trm2 = 2130968656;
        public static final int trm3 = 2130968657;
        public static final int tvCity = 2130968654;
        public static final int tv_1 = 2130968624;
        public static final int tv_2 = 2130968632;
        public static final int tv_3 = 2130968643;
        public static final int tv_a1 = 2130968665;
        public static final int tv_a2 = 2130968666;
        public static final int tv_ar1 = 2130968677;
        public static final int tv_ar2 = 2130968680;
        public static final int tv_fp = 2130968601;
        public static final int tv_h1 = 2130968688;
        public static final int tv_h2 = 2130968690;
        public static final int tv_l1 = 2130968670;
        public static final int tv_l2 = 2130968673;
        public static final int tv_news = 2130968588;
        public static final int tv_o1 = 2130968692;
        public static final int tv_o2 = 2130968693;
        public static final int tv_sn1 = 2130968660;
        public static final int tv_sn2 = 2130968662;
        public static final int tv_t1 = 2130968684;
        public static final int tv_t2 = 2130968687;
    }

    public static final class layout {
        public static final int btn_dropdown = 2130903040;
        public static final int button = 2130903041;
        public static final int layout1 = 2130903042;
        public static final int layout2 = 2130903043;
        public static final int layout3 = 2130903044;
        public static final int layout4 = 2130903045;
        public static final int layout6 = 2130903046;
        public static final int layout_map1 = 2130903047;
        public static final int layout_map2 = 2130903048;
        public static final int listitem1 = 2130903049;
        public static final int listitem2 = 2130903050;
        public static final int listitem3 = 2130903051;
        public static final int rbutton = 2130903052;
        public static final int sbutton = 2130903053;
        public static final int spinitem = 2130903054;
        public static final int spinner_background = 2130903055;
        public static final int spinner_row = 2130903056;
    }

    public static final class menu {
        public static final int layout1 = 2131296256;
        public static final int menu1 = 2131296257;
    }

    public static final class string {
        public static final int addr = 2131034147;
        public static final int app_name = 2131034129;
        public static final int area = 2131034140;
        public static final int area2 = 2131034166;
        public static final int areac = 2131034159;
        public static final int arr = 2131034171;
        public static final int auth_client_availability_notification_title = 2131034126;
        public static final int auth_client_play_services_err_notification_msg = 2131034127;
        public static final int auth_client_requested_by_msg = 2131034128;
        public static final int call = 2131034151;
        public static final int call2 = 2131034180;
        public static final int cancel = 2131034177;
        public static final int city = 2131034167;
        public static final int common_google_play_services_enable_button = 2131034118;
        public static final int common_google_play_services_enable_text = 2131034117;
        public static final int common_google_play_services_enable_title = 2131034116;
        public static final int common_google_play_services_install_button = 2131034115;
        public static final int common_google_play_services_install_text_phone = 2131034113;
        public static final int common_google_play_services_install_text_tablet = 2131034114;
        public static final int common_google_play_services_install_title = 2131034112;
        public static final int common_google_play_services_unknown_issue = 2131034121;
        public static final int common_google_play_services_unsupported_text = 2131034123;
        public static final int common_google_play_services_unsupported_title = 2131034122;
        public static final int common_google_play_services_update_button = 2131034124;
        public static final int common_google_play_services_update_text = 2131034120;
        public static final int common_google_play_services_update_title = 2131034119;
        public static final int common_signin_button_text_long = 2131034125;
        public static final int contact = 2131034148;
        public static final int cpassword = 2131034141;
        public static final int details = 2131034149;
        public static final int edit = 2131034168;
        public static final int email = 2131034143;
        public static final int feed = 2131034153;
        public static final int feedback = 2131034169;
        public static final int feedback_hint = 2131034181;
        public static final int feeds = 2131034182;
        public static final int fpwd = 2131034179;
        public static final int fullname = 2131034142;
        public static final int hello_world = 2131034130;
        public static final int holiday = 2131034161;
        public static final int landmark = 2131034158;
        public static final int login = 2131034134;
        public static final int m1 = 2131034174;
        public static final int m2 = 2131034175;
        public static final int m3 = 2131034176;
        public static final int menu_settings = 2131034131;
        public static final int mloc = 2131034162;
        public static final int news = 2131034135;
        public static final int not = 2131034170;
        public static final int offer = 2131034152;
        public static final int password = 2131034133;
        public static final int phno = 2131034150;
        public static final int profile = 2131034164;
        public static final int register = 2131034139;
        public static final int register2 = 2131034172;
        public static final int register3 = 2131034173;
        public static final int remember = 2131034178;
        public static final int sarea = 2131034155;
        public static final int scity = 2131034154;
        public static final int service1 = 2131034144;
        public static final int service2 = 2131034145;
        public static final int service3 = 2131034146;
        public static final int shopname = 2131034157;
        public static final int sr = 2131034163;
        public static final int sservice = 2131034156;
        public static final int submit = 2131034138;
        public static final int subtitle = 2131034137;
        public static final int timing = 2131034160;
        public static final int title = 2131034136;
        public static final int uname = 2131034165;
        public static final int username = 2131034132;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }

    public static final class styleable {
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};
    }
}
