package com.obranix.music062024kotlin;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131034145;

    public static int purple_200 = 2131034204;

    public static int purple_500 = 2131034205;

    public static int purple_700 = 2131034206;

    public static int teal_200 = 2131034219;

    public static int teal_700 = 2131034220;

    public static int white = 2131034225;

    private color() {}
  }

  public static final class drawable {
    public static int add = 2131165265;

    public static int add_playlist = 2131165266;

    public static int add_queue = 2131165267;

    public static int app_icon = 2131165271;

    public static int arrow = 2131165272;

    public static int arrow_right = 2131165273;

    public static int back = 2131165274;

    public static int book = 2131165275;

    public static int chevron_down = 2131165284;

    public static int circle = 2131165285;

    public static int clock = 2131165288;

    public static int delete = 2131165310;

    public static int diamond = 2131165311;

    public static int down_icon = 2131165312;

    public static int edit = 2131165313;

    public static int equalizer_fill = 2131165314;

    public static int eye_off = 2131165315;

    public static int favourite = 2131165316;

    public static int file_plus_circle = 2131165317;

    public static int fill_false = 2131165318;

    public static int fing = 2131165319;

    public static int flashlight_fill = 2131165320;

    public static int heart = 2131165323;

    public static int heart_filled = 2131165324;

    public static int heart_icon = 2131165325;

    public static int home = 2131165326;

    public static int home_select = 2131165327;

    public static int ic_arrowdown = 2131165328;

    public static int ic_desort = 2131165335;

    public static int ic_import_wf = 2131165336;

    public static int ic_launcher_background = 2131165337;

    public static int ic_launcher_foreground = 2131165338;

    public static int ic_rename = 2131165339;

    public static int ic_search = 2131165340;

    public static int ic_sort = 2131165341;

    public static int icon_activity = 2131165342;

    public static int icon_appterm = 2131165343;

    public static int icon_back = 2131165344;

    public static int icon_copy = 2131165346;

    public static int icon_download = 2131165347;

    public static int icon_feedback = 2131165348;

    public static int icon_ff = 2131165349;

    public static int icon_folder_plus = 2131165350;

    public static int icon_heart = 2131165351;

    public static int icon_heart_filled = 2131165352;

    public static int icon_icon = 2131165353;

    public static int icon_info = 2131165354;

    public static int icon_local = 2131165355;

    public static int icon_more3 = 2131165356;

    public static int icon_pl_tabbar = 2131165357;

    public static int icon_policy = 2131165358;

    public static int icon_rate = 2131165359;

    public static int icon_rename = 2131165360;

    public static int icon_share = 2131165361;

    public static int icon_share_setting = 2131165362;

    public static int icon_shuffe = 2131165363;

    public static int icon_tabar_setting = 2131165364;

    public static int icon_tabbar_track = 2131165365;

    public static int icon_tick = 2131165366;

    public static int icon_trash = 2131165367;

    public static int icon_wf = 2131165368;

    public static int icon_wifi = 2131165369;

    public static int image_default = 2131165370;

    public static int image_default_light = 2131165371;

    public static int image_playlist = 2131165372;

    public static int image_playlist_light = 2131165373;

    public static int image_plus = 2131165374;

    public static int img_banner = 2131165375;

    public static int intro_image_1 = 2131165376;

    public static int intro_image_2 = 2131165377;

    public static int intro_image_3 = 2131165378;

    public static int library = 2131165379;

    public static int library_select = 2131165380;

    public static int list = 2131165381;

    public static int mail = 2131165382;

    public static int maximize = 2131165383;

    public static int menu_unfold_fill = 2131165384;

    public static int moon = 2131165385;

    public static int more = 2131165386;

    public static int more_cirle = 2131165387;

    public static int more_vertical = 2131165388;

    public static int music_empty = 2131165389;

    public static int music_empty_light = 2131165390;

    public static int music_filled = 2131165391;

    public static int pause_filled = 2131165407;

    public static int photos = 2131165408;

    public static int play_filled = 2131165409;

    public static int plus = 2131165410;

    public static int policy = 2131165411;

    public static int radio_button_1 = 2131165412;

    public static int radio_button_check = 2131165413;

    public static int rate = 2131165414;

    public static int refreshing = 2131165417;

    public static int repeat = 2131165418;

    public static int repeat_line = 2131165419;

    public static int rotate_cw = 2131165420;

    public static int save_icon = 2131165421;

    public static int select = 2131165422;

    public static int setting = 2131165423;

    public static int setting_select = 2131165424;

    public static int share = 2131165425;

    public static int share_box_fill = 2131165426;

    public static int shuffle = 2131165427;

    public static int shuffle_fill = 2131165428;

    public static int skip_back_filled = 2131165429;

    public static int skip_forward_filled = 2131165430;

    public static int sliders_filled = 2131165431;

    public static int theme = 2131165433;

    public static int tick = 2131165434;

    public static int timer_line = 2131165435;

    public static int trash_filled = 2131165438;

    public static int volume_1_filled = 2131165439;

    public static int volume_2_filled = 2131165440;

    public static int welcome_image = 2131165441;

    public static int x = 2131165442;

    private drawable() {}
  }

  public static final class font {
    public static int sf_bold = 2131230720;

    public static int sf_light = 2131230721;

    public static int sf_pro_display_bold = 2131230722;

    public static int sf_pro_display_medium = 2131230723;

    public static int sf_pro_display_regular = 2131230724;

    private font() {}
  }

  public static final class id {
    public static int cta = 2131296354;

    public static int icon = 2131296380;

    public static int native_ad_view = 2131296403;

    public static int primary = 2131296419;

    public static int secondary = 2131296447;

    private id() {}
  }

  public static final class layout {
    public static int layout_admob = 2131492898;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_foreground = 2131558401;

    public static int ic_launcher_round = 2131558402;

    private mipmap() {}
  }

  public static final class raw {
    public static int animation_no_internet = 2131623936;

    public static int five_star = 2131623938;

    public static int load_download = 2131623939;

    public static int loading_default = 2131623940;

    public static int loading_view = 2131623941;

    public static int motion_scene = 2131623942;

    public static int music = 2131623943;

    public static int nettwk = 2131623944;

    public static int network = 2131623945;

    public static int playlist_empty = 2131623946;

    public static int temp_manifest = 2131623947;

    private raw() {}
  }

  public static final class string {
    public static int Plus = 2131689472;

    public static int Track = 2131689473;

    public static int apn_load_webview_failure_repeated_loadLazyAd = 2131689502;

    public static int app_name = 2131689503;

    public static int firebase_database_url = 2131689586;

    public static int gcm_defaultSenderId = 2131689587;

    public static int google_api_key = 2131689588;

    public static int google_app_id = 2131689589;

    public static int google_crash_reporting_api_key = 2131689590;

    public static int google_storage_bucket = 2131689591;

    public static int none = 2131689599;

    public static int pl_tabar = 2131689614;

    public static int project_id = 2131689615;

    public static int setting = 2131689628;

    public static int title = 2131689647;

    private string() {}
  }

  public static final class style {
    public static int Theme_Music062024Kotlin = 2131755290;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2131886080;

    public static int data_extraction_rules = 2131886081;

    public static int file_paths = 2131886082;

    private xml() {}
  }
}
