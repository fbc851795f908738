package com.dalvivan.me;

public final class R {
    public static final class string {
        public static final int pg_sdk_edit_tool_crop = 2131361862;
        public static final int pg_sdk_edit_tool_rotate = 2131361865;
        public static final int pg_sdk_edit_use = 2131361858;
        public static final int picture = 2131362278;
        public static final int pinglun_url = 2131361912;
        public static final int pinterest = 2131362010;
        public static final int pinterest_client_inavailable = 2131361981;
        public static final int pocket = 2131362024;
        public static final int pollen_no_need = 2131362206;
        public static final int prompt = 2131362270;
        public static final int publication = 2131362142;
        public static final int pull_to_refresh = 2131361969;
        public static final int pullup_to_load = 2131362040;
        public static final int qq = 2131362009;
        public static final int qq_client_inavailable = 2131361980;
        public static final int qzone = 2131361990;
        public static final int rank_talent = 2131362050;
        public static final int ranking = 2131362143;
        public static final int rating = 2131362131;
        public static final int received = 2131362080;
        public static final int recoding_fail = 2131362288;
        public static final int recommender = 2131362156;
        public static final int recording_video = 2131362275;
        public static final int refresh_fail = 2131362039;
        public static final int refresh_succeed = 2131362038;
        public static final int refreshing = 2131361971;
        public static final int register = 2131362068;
        public static final int registered_time = 2131362214;
        public static final int relation = 2131362213;
        public static final int release = 2131362200;
        public static final int release_done = 2131362199;
        public static final int release_message = 2131362138;
        public static final int release_to_cancel = 2131362252;
        public static final int release_to_load = 2131362041;
        public static final int release_to_refresh = 2131361970;
        public static final int reminder = 2131362190;
        public static final int renren = 2131361996;
        public static final int request = 2131362079;
        public static final int resend = 2131362261;
        public static final int reset_pwd = 2131362065;
        public static final int review_url = 2131361910;
        public static final int save = 2131362192;
        public static final int score = 2131362224;
        public static final int search = 2131362193;
        public static final int search_header = 2131362286;
        public static final int search_or_add_address = 2131362185;
        public static final int seek_help = 2131362059;
        public static final int select_a_friend = 2131361973;
        public static final int select_contacts = 2131362289;
        public static final int select_one_plat_at_least = 2131361966;
        public static final int self_choose_avatar = 2131362121;
        public static final int send_apply = 2131362194;
        public static final int send_fail = 2131362253;
        public static final int send_message = 2131362162;
        public static final int setting = 2131362094;
        public static final int setting_list_banbenxinxi = 2131361956;
        public static final int setting_list_common = 2131361953;
        public static final int setting_list_help = 2131361954;
        public static final int setting_list_qingchuhuancun = 2131361957;
        public static final int setting_list_recommend = 2131361952;
        public static final int setting_list_shouchangliebiao = 2131361949;
        public static final int setting_list_tuisong = 2131361955;
        public static final int setting_list_wenzhangzihao = 2131361948;
        public static final int setting_list_yonghufankui = 2131361951;
        public static final int setting_list_zhanghaoguanli = 2131361950;
        public static final int shake2share = 2131361972;
        public static final int share = 2131361962;
        public static final int share_canceled = 2131361965;
        public static final int share_completed = 2131361964;
        public static final int share_failed = 2131361968;
        public static final int share_group_card = 2131362078;
        public static final int share_text = 2131362111;
        public static final int share_to = 2131361961;
        public static final int share_to_mingdao = 2131362035;
        public static final int share_to_qq = 2131362033;
        public static final int share_to_qzone = 2131362032;
        public static final int share_to_qzone_default = 2131362036;
        public static final int sharetip = 2131362047;
        public static final int sharing = 2131361960;
        public static final int shortmessage = 2131361999;
        public static final int show_introduction = 2131362045;
        public static final int sinaweibo = 2131361988;
        public static final int sohumicroblog = 2131362000;
        public static final int sohusuishenkan = 2131362001;
        public static final int subcribe_list = 2131362090;
        public static final int suggest_url = 2131361911;
        public static final int tencentweibo = 2131361989;
        public static final int text_ack_msg = 2131362239;
        public static final int text_delivered_msg = 2131362240;
        public static final int tip_choose_gender = 2131362149;
        public static final int tips = 2131362128;
        public static final int tips_message = 2131362129;
        public static final int titlte_cpfl = 2131361944;
        public static final int titlte_daogou = 2131361941;
        public static final int titlte_fangan = 2131361943;
        public static final int titlte_news = 2131361940;
        public static final int titlte_search = 2131361947;
        public static final int titlte_setting = 2131361946;
        public static final int titlte_weibo = 2131361945;
        public static final int titlte_wjq = 2131361942;
        public static final int trade_info = 2131362089;
        public static final int tumblr = 2131362012;
        public static final int twitter = 2131361995;
        public static final int uncreatable = 2131362104;
        public static final int upload_img = 2131362238;
        public static final int upload_pic = 2131362146;
        public static final int url_user_yzm = 2131361937;
        public static final int url_user_yzmyz = 2131361938;
        public static final int url_user_zhaohuimima = 2131361939;
        public static final int url_user_zhuce = 2131361936;
        public static final int use_default_avatar = 2131362120;
        public static final int use_login_button = 2131362037;
        public static final int user_agreement = 2131362305;
        public static final int user_card = 2131362250;
        public static final int user_register = 2131362063;
        public static final int version_check = 2131362222;
        public static final int video = 2131362279;
        public static final int vkontakte = 2131362014;
        public static final int voice = 2131362277;
        public static final int voice_call = 2131362281;
        public static final int waiting_for_create_group = 2131362108;
        public static final int website = 2131361976;
        public static final int wechat = 2131361991;
        public static final int wechat_client_inavailable = 2131361978;
        public static final int wechatfavorite = 2131361993;
        public static final int wechatmoments = 2131361992;
        public static final int weibo_oauth_regiseter = 2131361975;
        public static final int weibo_upload_content = 2131361977;
        public static final int whatsapp = 2131362023;
        public static final int whatsapp_client_inavailable = 2131361987;
        public static final int yixin = 2131362016;
        public static final int yixin_client_inavailable = 2131361983;
        public static final int yixinmoments = 2131362017;
        public static final int youdao = 2131362004;
        public static final int ys_mode = 2131362218;
    }

    public static final class style   {
        public static final int AnimBottom = 2131427341;
        public static final int AnimFade = 2131427339;
        public static final int AnimFade2 = 2131427340;
        public static final int AnimHead = 2131427344;
        public static final int AnimTop = 2131427342;
        public static final int AnimTop2 = 2131427343;
        public static final int Anim_style = 2131427345;
        public static final int Anim_style2 = 2131427346;
        public static final int Dialog_Fullscreen = 2131427363;
        public static final int HeadScale = 2131427353;
        public static final int MeTheme = 2131427329;
        public static final int MyAlertDialog = 2131427350;
        public static final int MyDialog = 2131427335;
        public static final int MyDialogStyle = 2131427349;
        public static final int MyDialogStyleBottom = 2131427351;
        public static final int MyDialogStyleTop = 2131427352;
        public static final int PhotoGridLayout = 2131427332;
        public static final int ProgressBar_Mini = 2131427362;
        public static final int SDKThemeDialog = 2131427328;
        public static final int Theme_Start = 2131427330;
        public static final int bottom_line_edit_text_style = 2131427355;
        public static final int chat_content_date_style = 2131427336;
        public static final int chat_text_date_style = 2131427338;
        public static final int chat_text_name_style = 2131427337;
        public static final int devide_line_eee = 2131427354;
        public static final int dialogWindowAnim = 2131427333;
        public static final int exitStyle = 2131427358;
        public static final int horizontal_slide = 2131427347;
        public static final int img_ = 2131427361;
        public static final int myratingbar = 2131427334;
        public static final int nornal_style = 2131427348;
        public static final int popWindowAnim = 2131427356;
        public static final int popWindowAnimShowIntroduction = 2131427357;
        public static final int radiogroup_backgroud_home = 2131427331;
        public static final int rb_release_style = 2131427359;
        public static final int rb_release_video_style = 2131427360;
    }

    public static final class styleable   {
        public static final int CustomImageView_borderRadius = 0;
        public static final int CustomImageView_src = 2;
        public static final int CustomImageView_type = 1;
        public static final int CustomProgressView_circleColor = 2;
        public static final int CustomProgressView_radius = 0;
        public static final int CustomProgressView_ringColor = 3;
        public static final int CustomProgressView_strokeWidth = 1;
        public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
        public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;
        public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
        public static final int MultiDirectionSlidingDrawer_content = 1;
        public static final int MultiDirectionSlidingDrawer_direction = 2;
        public static final int MultiDirectionSlidingDrawer_handle = 0;
        public static final int MultiDirectionSlidingDrawer_topOffset = 4;
        public static final int MyRoundCornerImageView_roundHeight = 1;
        public static final int MyRoundCornerImageView_roundWidth = 0;
        public static final int NumberPicker_isEnable = 9;
        public static final int NumberPicker_itemNumber = 5;
        public static final int NumberPicker_lineColor = 6;
        public static final int NumberPicker_maskHight = 7;
        public static final int NumberPicker_noEmpty = 8;
        public static final int NumberPicker_normalTextColor = 0;
        public static final int NumberPicker_normalTextSize = 1;
        public static final int NumberPicker_selecredTextColor = 2;
        public static final int NumberPicker_selecredTextSize = 3;
        public static final int NumberPicker_unitHight = 4;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_is_oval = 5;
        public static final int RoundedImageView_round_background = 4;
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
        public static final int roundedimageview_border_thickness = 0;

        public static final int[] CustomImageView = new int[]{
                2130771973,
                2130771974,
                2130771975
        };
        public static final int[] CustomProgressView = new int[]{
                2130771998,
                2130771999,
                2130772000,
                2130772001
        };
        public static final int[] MultiDirectionSlidingDrawer = new int[]{
                2130771981,
                2130771982,
                2130771983,
                2130771984,
                2130771985,
                2130771986,
                2130771987
        };
        public static final int[] MyRoundCornerImageView = new int[]{
                2130771979,
                2130771980
        };
        public static final int[] NumberPicker = new int[]{
                2130771988,
                2130771989,
                2130771990,
                2130771991,
                2130771992,
                2130771993,
                2130771994,
                2130771995,
                2130771996,
                2130771997
        };
        public static final int[] RoundedImageView = new int[]{
                16843037,
                2130771968,
                2130771969,
                2130771970,
                2130771971,
                2130771972
        };
        public static final int[] roundedimageview = new int[]{
                2130771976,
                2130771977,
                2130771978
        };
    }
    public static final class xml   {
        public static final int xmlResourceId = 2131099648;
    }
}
