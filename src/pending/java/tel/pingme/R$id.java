/*
 * Declares 813 named int constants and nothing else: there are no methods, no mutable state and no
 * call order to respect, since callers only read the static fields. Values start at 2131296256 for
 * ALT and rise by exactly one per field to 2131297068 for yearPicker, so no two fields share a
 * value. Fields appear in ASCII order of their names (digits, then uppercase letters, then
 * underscore, then lowercase letters), and the numbering follows that order rather than any
 * grouping by purpose. Each constant is a plain positive int, so it fits wherever an int
 * identifier or key is expected.
 */
package tel.pingme;

/**
 * Final, and its only constructor is private, so no subclass can be declared and no outside code
 * can create an instance; the class serves only as a namespace for its fields. Each field is
 * static final with a constant initializer, so Java inlines the literal into every class that
 * reads it. A value changed here reaches a caller only after that caller is recompiled, and until
 * then the two sides disagree on the number.
 */
public final class R$id {
    /**
     * Empty and private, so it runs only if this class calls it, and nothing here does; no field
     * needs an instance to be read.
     */
    private R$id() {
    }

    /**
     * First field and lowest value. Each field equals 2131296256 plus its zero-based position in
     * declaration order: SYM is at position 7, giving 2131296263, and yearPicker is at position
     * 812, giving 2131297068. The all-uppercase names come first because uppercase letters have
     * lower ASCII codes than lowercase ones.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    /**
     * Contact and contact (2131296418) differ only in the case of the first letter and are
     * separate fields, 160 values apart. Java identifiers are case-sensitive, so writing the wrong
     * case still compiles and silently yields the other value.
     */
    public static final int Contact = 2131296258;
    public static final int Country = 2131296259;
    public static final int FUNCTION = 2131296260;
    public static final int META = 2131296261;
    public static final int SHIFT = 2131296262;
    public static final int SYM = 2131296263;
    public static final int accessibility_action_clickable_span = 2131296264;
    /**
     * Starts 32 fields, accessibility_custom_action_0 to _31, which hold the contiguous values
     * 2131296265 to 2131296296. They are ordered by text, not by number, so _10 to _19 sit between
     * _1 and _2. Adding n to _0 therefore does not give action n: for n = 2 it gives 2131296267,
     * which is _10, while _2 is 2131296277.
     */
    public static final int accessibility_custom_action_0 = 2131296265;
    public static final int accessibility_custom_action_1 = 2131296266;
    public static final int accessibility_custom_action_10 = 2131296267;
    public static final int accessibility_custom_action_11 = 2131296268;
    public static final int accessibility_custom_action_12 = 2131296269;
    public static final int accessibility_custom_action_13 = 2131296270;
    public static final int accessibility_custom_action_14 = 2131296271;
    public static final int accessibility_custom_action_15 = 2131296272;
    public static final int accessibility_custom_action_16 = 2131296273;
    public static final int accessibility_custom_action_17 = 2131296274;
    public static final int accessibility_custom_action_18 = 2131296275;
    public static final int accessibility_custom_action_19 = 2131296276;
    /**
     * _2 is eleven above _1 (2131296266 to 2131296277) because the ten names _10 through _19 sort
     * between them; going from an action number to its field has to be done by name, not by
     * offset.
     */
    public static final int accessibility_custom_action_2 = 2131296277;
    public static final int accessibility_custom_action_20 = 2131296278;
    public static final int accessibility_custom_action_21 = 2131296279;
    public static final int accessibility_custom_action_22 = 2131296280;
    public static final int accessibility_custom_action_23 = 2131296281;
    public static final int accessibility_custom_action_24 = 2131296282;
    public static final int accessibility_custom_action_25 = 2131296283;
    public static final int accessibility_custom_action_26 = 2131296284;
    public static final int accessibility_custom_action_27 = 2131296285;
    public static final int accessibility_custom_action_28 = 2131296286;
    public static final int accessibility_custom_action_29 = 2131296287;
    public static final int accessibility_custom_action_3 = 2131296288;
    public static final int accessibility_custom_action_30 = 2131296289;
    /**
     * _31 (2131296290) sits below _4 because the character '3' sorts before '4'; the highest value
     * in this run belongs to _9, at 2131296296.
     */
    public static final int accessibility_custom_action_31 = 2131296290;
    public static final int accessibility_custom_action_4 = 2131296291;
    public static final int accessibility_custom_action_5 = 2131296292;
    public static final int accessibility_custom_action_6 = 2131296293;
    public static final int accessibility_custom_action_7 = 2131296294;
    public static final int accessibility_custom_action_8 = 2131296295;
    public static final int accessibility_custom_action_9 = 2131296296;
    public static final int account = 2131296297;
    /**
     * action0 (2131296298) precedes action_bar (2131296299) because the digit '0' has a lower code
     * than the underscore, so a digit right after a shared prefix sorts ahead of the underscore
     * variants.
     */
    public static final int action0 = 2131296298;
    public static final int action_bar = 2131296299;
    public static final int action_bar_activity_content = 2131296300;
    public static final int action_bar_container = 2131296301;
    public static final int action_bar_root = 2131296302;
    public static final int action_bar_spinner = 2131296303;
    public static final int action_bar_subtitle = 2131296304;
    public static final int action_bar_title = 2131296305;
    public static final int action_container = 2131296306;
    public static final int action_context_bar = 2131296307;
    public static final int action_divider = 2131296308;
    public static final int action_image = 2131296309;
    public static final int action_menu_divider = 2131296310;
    public static final int action_menu_presenter = 2131296311;
    public static final int action_mode_bar = 2131296312;
    public static final int action_mode_bar_stub = 2131296313;
    public static final int action_mode_close_button = 2131296314;
    public static final int action_text = 2131296315;
    public static final int actions = 2131296316;
    public static final int activity_chooser_view_content = 2131296317;
    /**
     * add comes before addBalance and the other add names because a name that is a prefix of
     * another sorts first; the same rule places call before callId, menu before menu1 and text
     * before text2.
     */
    public static final int add = 2131296318;
    public static final int addBalance = 2131296319;
    public static final int addContact = 2131296320;
    public static final int addEsimDataPlanGotIt = 2131296321;
    public static final int addEsimPlan = 2131296322;
    public static final int addEsimPlanHolder = 2131296323;
    public static final int addOrImportCloud = 2131296324;
    public static final int addPlan = 2131296325;
    public static final int adjust_height = 2131296326;
    public static final int adjust_width = 2131296327;
    public static final int affiliateHint = 2131296328;
    public static final int albumRecyclerView = 2131296329;
    public static final int alertTitle = 2131296330;
    public static final int all = 2131296331;
    public static final int always = 2131296332;
    public static final int amount = 2131296333;
    public static final int amountRecyclerView = 2131296334;
    public static final int amountTitle = 2131296335;
    /**
     * appList (2131296336) and appName (2131296337) sort ahead of app_logo (2131296338): uppercase
     * letters, codes 65 to 90, fall below the underscore at 95, which falls below lowercase
     * letters at 97 to 122. The same rule orders the other camelCase-versus-underscore pairs in
     * this class.
     */
    public static final int appList = 2131296336;
    public static final int appName = 2131296337;
    public static final int app_logo = 2131296338;
    public static final int app_logo_text = 2131296339;
    public static final int arrow = 2131296340;
    public static final int async = 2131296341;
    public static final int auto = 2131296342;
    public static final int backView = 2131296343;
    public static final int back_button = 2131296344;
    public static final int background = 2131296345;
    public static final int balance = 2131296346;
    public static final int banner = 2131296347;
    public static final int barrier = 2131296348;
    public static final int beginning = 2131296349;
    public static final int benefits = 2131296350;
    public static final int bg = 2131296351;
    public static final int bg_pic = 2131296352;
    /**
     * bill_history (2131296353) and billing_history (2131296354) are adjacent only because '_'
     * sorts before 'i'; they are separate constants, and neither value can stand in for the other.
     */
    public static final int bill_history = 2131296353;
    public static final int billing_history = 2131296354;
    public static final int blocking = 2131296355;
    public static final int bonusAmount = 2131296356;
    public static final int bonusTips = 2131296357;
    /**
     * bottom is 2131296358 and bottom_bar is 2131296363, five apart, with bottomDivide,
     * bottomGroup, bottomMenu and bottomToTop between them, sorted by the uppercase letter that
     * follows the shared prefix.
     */
    public static final int bottom = 2131296358;
    public static final int bottomDivide = 2131296359;
    public static final int bottomGroup = 2131296360;
    public static final int bottomMenu = 2131296361;
    public static final int bottomToTop = 2131296362;
    public static final int bottom_bar = 2131296363;
    public static final int brief = 2131296364;
    public static final int browser_actions_header_text = 2131296365;
    public static final int browser_actions_menu_item_icon = 2131296366;
    public static final int browser_actions_menu_item_text = 2131296367;
    public static final int browser_actions_menu_items = 2131296368;
    public static final int browser_actions_menu_view = 2131296369;
    public static final int buttonPanel = 2131296370;
    public static final int buy = 2131296371;
    /**
     * call (2131296372) is followed by callId, callIdTag, callType and call_history before
     * callbackLine at 2131296377, since 'I' and 'T' sort before '_', and '_' before 'b'. Names
     * that look like one family are therefore not always adjacent.
     */
    public static final int call = 2131296372;
    public static final int callId = 2131296373;
    public static final int callIdTag = 2131296374;
    public static final int callType = 2131296375;
    public static final int call_history = 2131296376;
    /**
     * callbackLine_holder is exactly one above callbackLine (2131296377 and 2131296378), but that
     * spacing is not a rule: a _holder field lands after all other names that extend its base with
     * an uppercase letter, so inviteFriend_holder is three above inviteFriend. Find a _holder id
     * by its name; adding 1 to the base does not always give it.
     */
    public static final int callbackLine = 2131296377;
    public static final int callbackLine_holder = 2131296378;
    public static final int cancel = 2131296379;
    public static final int cancel_action = 2131296380;
    public static final int cancel_btn = 2131296381;
    public static final int cardView = 2131296382;
    public static final int center = 2131296383;
    public static final int centerTitle = 2131296384;
    public static final int center_horizontal = 2131296385;
    public static final int center_vertical = 2131296386;
    public static final int chains = 2131296387;
    public static final int check = 2131296388;
    public static final int checkInDaily = 2131296389;
    public static final int checkInDaily_holder = 2131296390;
    public static final int checkReward = 2131296391;
    public static final int checkbox = 2131296392;
    public static final int checked = 2131296393;
    public static final int chooseAccount = 2131296394;
    public static final int chooseAmount = 2131296395;
    public static final int chooseContacts = 2131296396;
    public static final int choosePaymentMethod = 2131296397;
    public static final int choosePlanHolder = 2131296398;
    public static final int chronometer = 2131296399;
    public static final int clip_horizontal = 2131296400;
    public static final int clip_vertical = 2131296401;
    public static final int cloud = 2131296402;
    public static final int cloudContacts = 2131296403;
    public static final int cloudRecyclerView = 2131296404;
    public static final int cloudUnderline = 2131296405;
    /**
     * code1 to code7 hold the contiguous values 2131296406 to 2131296412, so code k equals
     * 2131296405 + k for k from 1 to 7 as the fields stand. The run stays contiguous only while no
     * other name sorts between code1 and code7; a name such as code10 would land right after code1
     * and push code2 to code7 up by one.
     */
    public static final int code1 = 2131296406;
    public static final int code2 = 2131296407;
    public static final int code3 = 2131296408;
    public static final int code4 = 2131296409;
    public static final int code5 = 2131296410;
    public static final int code6 = 2131296411;
    public static final int code7 = 2131296412;
    public static final int collapseActionView = 2131296413;
    public static final int commit = 2131296414;
    public static final int company = 2131296415;
    public static final int confirm = 2131296416;
    public static final int confirm_btn = 2131296417;
    /**
     * contact is 2131296418; contactHolder and contactList follow directly at 2131296419 and
     * 2131296420, and contacts comes last at 2131296421 because the lowercase 's' sorts after 'H'
     * and 'L'.
     */
    public static final int contact = 2131296418;
    public static final int contactHolder = 2131296419;
    public static final int contactList = 2131296420;
    public static final int contacts = 2131296421;
    public static final int container = 2131296422;
    /**
     * content opens a block of seven names (content, content2, content3, contentHolder,
     * contentList, contentPanel and content_list) valued 2131296423 to 2131296429. contentList
     * (2131296427) and content_list (2131296429) differ only by an underscore and are two ids, so
     * a reference must use the exact spelling it is meant to match.
     */
    public static final int content = 2131296423;
    public static final int content2 = 2131296424;
    public static final int content3 = 2131296425;
    public static final int contentHolder = 2131296426;
    public static final int contentList = 2131296427;
    public static final int contentPanel = 2131296428;
    public static final int content_list = 2131296429;
    /**
     * continue_ follows content_list at 2131296430 because, at the fifth character, 'i' sorts
     * after 'e'; the trailing underscore is part of the name and so counts in its place in the
     * order.
     */
    public static final int continue_ = 2131296430;
    public static final int controller = 2131296431;
    public static final int coordinator = 2131296432;
    public static final int copy = 2131296433;
    public static final int cornerBar = 2131296434;
    public static final int count = 2131296435;
    public static final int countryCode = 2131296436;
    public static final int countryFlag = 2131296437;
    public static final int countryRegion = 2131296438;
    public static final int createNewPhone = 2131296439;
    public static final int custom = 2131296440;
    public static final int customPanel = 2131296441;
    public static final int dark = 2131296442;
    public static final int date = 2131296443;
    public static final int decor_content_parent = 2131296444;
    public static final int default_activity_button = 2131296445;
    public static final int deleteAccount = 2131296446;
    public static final int describe = 2131296447;
    public static final int design_bottom_sheet = 2131296448;
    public static final int design_menu_item_action_area = 2131296449;
    public static final int design_menu_item_action_area_stub = 2131296450;
    public static final int design_menu_item_text = 2131296451;
    public static final int design_navigation_view = 2131296452;
    public static final int destination = 2131296453;
    public static final int details = 2131296454;
    public static final int device = 2131296455;
    public static final int device_holder = 2131296456;
    /**
     * dialer (2131296457), hideDialer (2131296549), phoneDialer (2131296734) and phone_dialer
     * (2131296743) share a word but are far apart in value: ordering looks only at the leading
     * characters, so names that share a word can be hundreds of values apart.
     */
    public static final int dialer = 2131296457;
    public static final int dialog_button = 2131296458;
    public static final int dimensions = 2131296459;
    public static final int direct = 2131296460;
    public static final int disableHome = 2131296461;
    public static final int divide = 2131296462;
    public static final int divider = 2131296463;
    public static final int doNotDisturb = 2131296464;
    public static final int done = 2131296465;
    public static final int drawerLayout = 2131296466;
    public static final int duration = 2131296467;
    public static final int during = 2131296468;
    public static final int economic = 2131296469;
    public static final int economicLine = 2131296470;
    public static final int economicLine_holder = 2131296471;
    public static final int edit = 2131296472;
    public static final int editProfile = 2131296473;
    public static final int editText = 2131296474;
    public static final int edit_query = 2131296475;
    public static final int email = 2131296476;
    public static final int emailIcon = 2131296477;
    public static final int emailMethod = 2131296478;
    public static final int emailUnderline = 2131296479;
    public static final int emailVerifyMethod = 2131296480;
    public static final int enable_service_text = 2131296481;
    public static final int end = 2131296482;
    public static final int endBalance = 2131296483;
    public static final int endBalanceTag = 2131296484;
    public static final int endTime = 2131296485;
    public static final int end_padder = 2131296486;
    public static final int enterAlways = 2131296487;
    public static final int enterAlwaysCollapsed = 2131296488;
    public static final int envelope = 2131296489;
    public static final int etCompany = 2131296490;
    public static final int etCountryCode = 2131296491;
    public static final int etEmail = 2131296492;
    public static final int etName = 2131296493;
    public static final int etNote = 2131296494;
    public static final int etPhone = 2131296495;
    public static final int et_toPhone = 2131296496;
    public static final int et_typing = 2131296497;
    public static final int exitUntilCollapsed = 2131296498;
    /**
     * expand_activities_button (2131296499) precedes expanded_menu (2131296500) because the
     * underscore after 'expand' sorts before the lowercase 'e'.
     */
    public static final int expand_activities_button = 2131296499;
    public static final int expanded_menu = 2131296500;
    public static final int expireDate = 2131296501;
    public static final int expireTip = 2131296502;
    public static final int face = 2131296503;
    public static final int faceHolder = 2131296504;
    public static final int fee = 2131296505;
    public static final int feedback = 2131296506;
    public static final int feedbackHeader = 2131296507;
    public static final int fill = 2131296508;
    public static final int fill_horizontal = 2131296509;
    public static final int fill_vertical = 2131296510;
    public static final int filled = 2131296511;
    /**
     * An id can be mapped back to its field by offset: given 2131296512, subtract 2131296256 to
     * get 256, then count 256 fields on from ALT, which lands here. The values are consecutive, so
     * each int from 2131296256 to 2131297068 names exactly one field and no int outside that range
     * names any.
     */
    public static final int firstEnableContacts = 2131296512;
    public static final int firstPhone = 2131296513;
    public static final int fixed = 2131296514;
    public static final int fl_progress = 2131296515;
    public static final int fl_verification = 2131296516;
    public static final int footer = 2131296517;
    public static final int forever = 2131296518;
    public static final int forward = 2131296519;
    public static final int forwardMissiedCall = 2131296520;
    public static final int forwardTag = 2131296521;
    public static final int free = 2131296522;
    public static final int freeLine = 2131296523;
    public static final int freeLine_holder = 2131296524;
    public static final int freeTag = 2131296525;
    public static final int friend = 2131296526;
    public static final int friendHolder = 2131296527;
    public static final int friendImageList = 2131296528;
    public static final int friendText = 2131296529;
    public static final int friendTime = 2131296530;
    public static final int friendUnknownList = 2131296531;
    public static final int friendVoiceList = 2131296532;
    public static final int from = 2131296533;
    public static final int fullNumber = 2131296534;
    public static final int fullPhone = 2131296535;
    public static final int getNewNumber = 2131296536;
    public static final int ghost_view = 2131296537;
    public static final int glide_custom_view_target_tag = 2131296538;
    public static final int goOn = 2131296539;
    public static final int gone = 2131296540;
    public static final int googlePay = 2131296541;
    public static final int group_divider = 2131296542;
    public static final int groups = 2131296543;
    public static final int head = 2131296544;
    public static final int headBg = 2131296545;
    public static final int headTag = 2131296546;
    public static final int headTag_holder = 2131296547;
    public static final int help = 2131296548;
    public static final int hideDialer = 2131296549;
    public static final int hide_keyPad = 2131296550;
    public static final int history = 2131296551;
    public static final int holder = 2131296552;
    public static final int home = 2131296553;
    public static final int homeAsUp = 2131296554;
    public static final int hostList = 2131296555;
    public static final int hostNumber = 2131296556;
    public static final int icon = 2131296557;
    public static final int iconAddContact = 2131296558;
    public static final int iconImportNow = 2131296559;
    public static final int icon_group = 2131296560;
    public static final int icon_only = 2131296561;
    public static final int ifRoom = 2131296562;
    public static final int image = 2131296563;
    public static final int imageView = 2131296564;
    public static final int img = 2131296565;
    public static final int importNow = 2131296566;
    public static final int indexBarView = 2131296567;
    public static final int indexBarView2 = 2131296568;
    public static final int indicator = 2131296569;
    public static final int info = 2131296570;
    public static final int input = 2131296571;
    public static final int inputNumber = 2131296572;
    public static final int introducingEsimDataGetIt = 2131296573;
    public static final int introducingEsimDataHolder = 2131296574;
    public static final int invisible = 2131296575;
    /**
     * inviteCode is 2131296576, inviteCodeReward 2131296577 and inviteCode_holder 2131296578, so
     * here the _holder field is two above its base, with inviteCodeReward sorting between them.
     */
    public static final int inviteCode = 2131296576;
    public static final int inviteCodeReward = 2131296577;
    public static final int inviteCode_holder = 2131296578;
    /**
     * inviteFriend is 2131296579 and inviteFriend_holder is 2131296582, three apart, with
     * inviteFriendHeader and inviteFriendReward in between, since a name that extends the base
     * with an uppercase letter sorts ahead of the _holder variant.
     */
    public static final int inviteFriend = 2131296579;
    public static final int inviteFriendHeader = 2131296580;
    public static final int inviteFriendReward = 2131296581;
    public static final int inviteFriend_holder = 2131296582;
    public static final int italic = 2131296583;
    public static final int item = 2131296584;
    public static final int item_background = 2131296585;
    public static final int item_touch_helper_previous_elevation = 2131296586;
    public static final int iv = 2131296587;
    public static final int iv_arrow = 2131296588;
    public static final int iv_cancel = 2131296589;
    public static final int iv_icon = 2131296590;
    public static final int iv_plan_option_arrow = 2131296591;
    public static final int iv_silent = 2131296592;
    public static final int iv_tip = 2131296593;
    public static final int keepThisNumberFee = 2131296594;
    public static final int keypad = 2131296595;
    public static final int keypad_layout = 2131296596;
    public static final int label = 2131296597;
    public static final int labeled = 2131296598;
    public static final int largeLabel = 2131296599;
    public static final int layout = 2131296600;
    public static final int left = 2131296601;
    public static final int leftBottom = 2131296602;
    public static final int leftButton = 2131296603;
    public static final int leftToRight = 2131296604;
    public static final int leftTop = 2131296605;
    public static final int light = 2131296606;
    /**
     * line1 (2131296607) and line3 (2131296608) are adjacent: numbering counts only the names that
     * are declared, so a numeric suffix says nothing about a field's value or its distance from a
     * sibling.
     */
    public static final int line1 = 2131296607;
    public static final int line3 = 2131296608;
    public static final int list = 2131296609;
    public static final int listHolder = 2131296610;
    public static final int listMode = 2131296611;
    public static final int list_bg = 2131296612;
    public static final int list_item = 2131296613;
    /**
     * llAddOrImport, llAlbum and llManageNumber (2131296614 to 2131296616) precede the thirteen
     * ll_ names, which take 2131296617 to 2131296629, because uppercase letters sort before the
     * underscore.
     */
    public static final int llAddOrImport = 2131296614;
    public static final int llAlbum = 2131296615;
    public static final int llManageNumber = 2131296616;
    public static final int ll_actions = 2131296617;
    public static final int ll_background = 2131296618;
    public static final int ll_email = 2131296619;
    public static final int ll_index = 2131296620;
    public static final int ll_phone = 2131296621;
    public static final int ll_planBriefList = 2131296622;
    public static final int ll_planList = 2131296623;
    public static final int ll_plan_option = 2131296624;
    public static final int ll_receive = 2131296625;
    public static final int ll_send = 2131296626;
    public static final int ll_sent = 2131296627;
    public static final int ll_set_details = 2131296628;
    public static final int ll_verification = 2131296629;
    public static final int load = 2131296630;
    public static final int loadingText = 2131296631;
    public static final int localContacts = 2131296632;
    public static final int localRecyclerView = 2131296633;
    /**
     * login, loginText and login_holder take 2131296634 to 2131296636, and logout, logoutOrIn and
     * logout_holder take 2131296638 to 2131296640. logo sits at 2131296637 between the two runs:
     * 'i' sorts before 'o', and logo is a prefix of logout, so it sorts first.
     */
    public static final int login = 2131296634;
    public static final int loginText = 2131296635;
    public static final int login_holder = 2131296636;
    public static final int logo = 2131296637;
    public static final int logout = 2131296638;
    public static final int logoutOrIn = 2131296639;
    public static final int logout_holder = 2131296640;
    public static final int manageNumber = 2131296641;
    public static final int manageVirtualNumber = 2131296642;
    public static final int mask = 2131296643;
    public static final int masked = 2131296644;
    public static final int media_actions = 2131296645;
    public static final int memberCentre = 2131296646;
    public static final int memberName = 2131296647;
    /**
     * menu through menu_right run from 2131296648 to 2131296652 in the order menu, menu1, menu2,
     * menuHolderSend, menu_right: digits, then uppercase, then underscore. moreMenu, at
     * 2131296664, sits elsewhere despite the shared word.
     */
    public static final int menu = 2131296648;
    public static final int menu1 = 2131296649;
    public static final int menu2 = 2131296650;
    public static final int menuHolderSend = 2131296651;
    public static final int menu_right = 2131296652;
    public static final int message = 2131296653;
    public static final int messageHolder = 2131296654;
    public static final int messageMenuBg = 2131296655;
    public static final int methodList = 2131296656;
    public static final int methodRecyclerView = 2131296657;
    public static final int middle = 2131296658;
    public static final int mini = 2131296659;
    public static final int minus = 2131296660;
    public static final int missedCallsCount = 2131296661;
    /**
     * monthPicker (2131296662) and yearPicker (2131297068) are 406 apart; the numbering does not
     * link names whose wording pairs them, so code must name each field rather than derive one
     * from the other.
     */
    public static final int monthPicker = 2131296662;
    public static final int more = 2131296663;
    public static final int moreMenu = 2131296664;
    public static final int mtrl_child_content_container = 2131296665;
    public static final int mtrl_internal_children_alpha_tag = 2131296666;
    public static final int mtv_enableContacts = 2131296667;
    public static final int multiply = 2131296668;
    public static final int mute = 2131296669;
    /**
     * mySelTag (2131296670) and mySelfTag (2131296671) differ by one letter and are separate ids;
     * myself follows at 2131296672 since 'S' sorts before 's'. Writing one of the first two in
     * place of the other compiles cleanly and yields the neighbouring value.
     */
    public static final int mySelTag = 2131296670;
    public static final int mySelfTag = 2131296671;
    public static final int myself = 2131296672;
    public static final int myselfHolder = 2131296673;
    public static final int myselfImageList = 2131296674;
    public static final int myselfNotSuccess = 2131296675;
    public static final int myselfText = 2131296676;
    public static final int myselfTime = 2131296677;
    public static final int myselfUnknownList = 2131296678;
    public static final int myselfVoiceList = 2131296679;
    public static final int name = 2131296680;
    public static final int nav_addBalance = 2131296681;
    public static final int nav_balance = 2131296682;
    public static final int nav_phone_number = 2131296683;
    public static final int navigation_header_container = 2131296684;
    public static final int nestedScrollView = 2131296685;
    public static final int never = 2131296686;
    public static final int newFree = 2131296687;
    public static final int newMessage = 2131296688;
    public static final int newMessageCount = 2131296689;
    public static final int newSms = 2131296690;
    public static final int new_cancel_btn = 2131296691;
    public static final int new_confirm_btn = 2131296692;
    public static final int next = 2131296693;
    public static final int nextEmail = 2131296694;
    public static final int nextNumber = 2131296695;
    public static final int nextVoice = 2131296696;
    public static final int noCalls = 2131296697;
    public static final int noContacts = 2131296698;
    public static final int noRecording = 2131296699;
    public static final int none = 2131296700;
    public static final int normal = 2131296701;
    public static final int notFound = 2131296702;
    public static final int note = 2131296703;
    public static final int notice = 2131296704;
    public static final int noticeAddEsim = 2131296705;
    public static final int notification_background = 2131296706;
    public static final int notification_bar_image = 2131296707;
    public static final int notification_large_icon1 = 2131296708;
    public static final int notification_large_icon2 = 2131296709;
    public static final int notification_main_column = 2131296710;
    public static final int notification_main_column_container = 2131296711;
    public static final int notification_text = 2131296712;
    public static final int notification_title = 2131296713;
    public static final int number = 2131296714;
    public static final int numbers = 2131296715;
    public static final int off = 2131296716;
    public static final int ok = 2131296717;
    public static final int on = 2131296718;
    public static final int operationHolder = 2131296719;
    public static final int outline = 2131296720;
    public static final int packed = 2131296721;
    public static final int parallax = 2131296722;
    public static final int parent = 2131296723;
    public static final int parentPanel = 2131296724;
    public static final int parent_matrix = 2131296725;
    public static final int payTitle = 2131296726;
    public static final int pay_history = 2131296727;
    public static final int paymentTitle = 2131296728;
    public static final int pcWeb = 2131296729;
    public static final int percent = 2131296730;
    public static final int personal = 2131296731;
    public static final int personalUnderline = 2131296732;
    /**
     * phone starts eleven consecutive names sharing that prefix, 2131296733 to 2131296743, ending
     * with phone_dialer; the camelCase phoneDialer is 2131296734, nine below it, so the two
     * spellings cannot be swapped.
     */
    public static final int phone = 2131296733;
    public static final int phoneDialer = 2131296734;
    public static final int phoneFull = 2131296735;
    public static final int phoneIcon = 2131296736;
    public static final int phoneList = 2131296737;
    public static final int phoneMethod = 2131296738;
    public static final int phoneNumber = 2131296739;
    public static final int phoneSubscription = 2131296740;
    public static final int phoneUnderline = 2131296741;
    public static final int phoneVerifyMethod = 2131296742;
    public static final int phone_dialer = 2131296743;
    public static final int picker = 2131296744;
    public static final int pin = 2131296745;
    public static final int pineMePoint = 2131296746;
    public static final int planNameOption = 2131296747;
    public static final int play = 2131296748;
    public static final int portMyPhoneNumber = 2131296749;
    public static final int prefix = 2131296750;
    public static final int price = 2131296751;
    public static final int privacy = 2131296752;
    public static final int privacyPolicy = 2131296753;
    public static final int privacyPolicyCloud = 2131296754;
    public static final int products = 2131296755;
    public static final int progress = 2131296756;
    public static final int progressBar = 2131296757;
    public static final int progressTime = 2131296758;
    public static final int progress_circular = 2131296759;
    public static final int progress_horizontal = 2131296760;
    /**
     * Fourteen names beginning push_ fill 2131296761 to 2131296774. Inside them,
     * push_big_notification (2131296764) precedes its extensions _content, _date, _icon, _icon2
     * and _title, because a prefix sorts before the names that extend it.
     */
    public static final int push_big_bigtext_defaultView = 2131296761;
    public static final int push_big_bigview_defaultView = 2131296762;
    public static final int push_big_defaultView = 2131296763;
    public static final int push_big_notification = 2131296764;
    public static final int push_big_notification_content = 2131296765;
    public static final int push_big_notification_date = 2131296766;
    public static final int push_big_notification_icon = 2131296767;
    public static final int push_big_notification_icon2 = 2131296768;
    public static final int push_big_notification_title = 2131296769;
    public static final int push_big_pic_default_Content = 2131296770;
    public static final int push_big_text_notification_area = 2131296771;
    public static final int push_pure_bigview_banner = 2131296772;
    public static final int push_pure_bigview_expanded = 2131296773;
    public static final int push_pure_close = 2131296774;
    public static final int qRate = 2131296775;
    public static final int radio = 2131296776;
    public static final int rate = 2131296777;
    public static final int rates = 2131296778;
    public static final int rb_sms = 2131296779;
    public static final int rb_voice_mail = 2131296780;
    public static final int receiveCodeFee = 2131296781;
    public static final int recent = 2131296782;
    public static final int recentList = 2131296783;
    /**
     * rechargeTag sits directly before the recharge_ run, at 2131296784, because 'T' sorts before
     * '_'.
     */
    public static final int rechargeTag = 2131296784;
    /**
     * recharge_1, _10, _100, _20, _5 and _50 hold 2131296785 to 2131296790 in that text order, so
     * recharge_5 (2131296789) is above recharge_20 (2131296788) and recharge_100 (2131296787) is
     * below both. Choosing among these by value as if the values followed the amounts in the names
     * picks the wrong field.
     */
    public static final int recharge_1 = 2131296785;
    public static final int recharge_10 = 2131296786;
    public static final int recharge_100 = 2131296787;
    public static final int recharge_20 = 2131296788;
    public static final int recharge_5 = 2131296789;
    public static final int recharge_50 = 2131296790;
    public static final int recorder = 2131296791;
    public static final int recorderHolder = 2131296792;
    public static final int recording = 2131296793;
    public static final int recordings = 2131296794;
    public static final int recordingsHolder = 2131296795;
    public static final int recyclerView = 2131296796;
    public static final int refresh = 2131296797;
    public static final int refreshLayout = 2131296798;
    public static final int reload = 2131296799;
    public static final int remind = 2131296800;
    public static final int remind_holder = 2131296801;
    public static final int rent = 2131296802;
    public static final int restore = 2131296803;
    public static final int rg_mode = 2131296804;
    public static final int right = 2131296805;
    public static final int rightBottom = 2131296806;
    public static final int rightCorner = 2131296807;
    public static final int rightToLeft = 2131296808;
    public static final int rightTop = 2131296809;
    public static final int right_icon = 2131296810;
    public static final int right_side = 2131296811;
    public static final int rlAddContact = 2131296812;
    public static final int rlAmount = 2131296813;
    public static final int rlImportNow = 2131296814;
    public static final int rlSelectMode = 2131296815;
    public static final int rl_email = 2131296816;
    public static final int rl_phoneNumber = 2131296817;
    public static final int rl_set_details = 2131296818;
    public static final int rl_tip = 2131296819;
    public static final int save = 2131296820;
    public static final int save_image_matrix = 2131296821;
    public static final int save_non_transition_alpha = 2131296822;
    public static final int save_scale_type = 2131296823;
    public static final int screen = 2131296824;
    public static final int scroll = 2131296825;
    public static final int scrollIndicatorDown = 2131296826;
    public static final int scrollIndicatorUp = 2131296827;
    public static final int scrollView = 2131296828;
    public static final int scrollable = 2131296829;
    /**
     * search (2131296830) and searchCode (2131296831) come before the ten search_ names,
     * 2131296832 to 2131296841, again because 'C' sorts ahead of '_'.
     */
    public static final int search = 2131296830;
    public static final int searchCode = 2131296831;
    public static final int search_badge = 2131296832;
    public static final int search_bar = 2131296833;
    public static final int search_button = 2131296834;
    public static final int search_close_btn = 2131296835;
    public static final int search_edit_frame = 2131296836;
    public static final int search_go_btn = 2131296837;
    public static final int search_mag_icon = 2131296838;
    public static final int search_plate = 2131296839;
    public static final int search_src_text = 2131296840;
    public static final int search_voice_btn = 2131296841;
    public static final int select = 2131296842;
    public static final int selectAccount = 2131296843;
    public static final int selectCountry = 2131296844;
    public static final int selectCountryHolder = 2131296845;
    public static final int selectDelete = 2131296846;
    public static final int selectMethod = 2131296847;
    public static final int selectMethodHolder = 2131296848;
    public static final int selectMethodTitle = 2131296849;
    public static final int selectPhoto = 2131296850;
    public static final int select_dialog_listview = 2131296851;
    public static final int selected = 2131296852;
    public static final int send = 2131296853;
    public static final int sendMessage = 2131296854;
    public static final int setAccount = 2131296855;
    public static final int setAccount_holder = 2131296856;
    public static final int share = 2131296857;
    public static final int shortcut = 2131296858;
    public static final int showContacts = 2131296859;
    public static final int showCustom = 2131296860;
    public static final int showHome = 2131296861;
    public static final int showTitle = 2131296862;
    public static final int silentHeader = 2131296863;
    public static final int silentHolder = 2131296864;
    public static final int silentSwitch = 2131296865;
    public static final int skeleton = 2131296866;
    public static final int skip = 2131296867;
    public static final int smallLabel = 2131296868;
    public static final int sms = 2131296869;
    public static final int smsHelper = 2131296870;
    public static final int smsList = 2131296871;
    public static final int sms_history = 2131296872;
    public static final int snackbar_action = 2131296873;
    public static final int snackbar_text = 2131296874;
    public static final int snap = 2131296875;
    public static final int snapMargins = 2131296876;
    public static final int space = 2131296877;
    public static final int spacer = 2131296878;
    public static final int speaker = 2131296879;
    public static final int split_action_bar = 2131296880;
    public static final int spread = 2131296881;
    public static final int spread_inside = 2131296882;
    public static final int src_atop = 2131296883;
    public static final int src_in = 2131296884;
    public static final int src_over = 2131296885;
    public static final int standard = 2131296886;
    public static final int standardLine = 2131296887;
    public static final int standardLine_holder = 2131296888;
    public static final int start = 2131296889;
    public static final int startBalance = 2131296890;
    public static final int startBalanceTag = 2131296891;
    public static final int startTime = 2131296892;
    /**
     * state is 2131296893, state_bar_space 2131296894 and state_bar_space_holder 2131296895; the
     * similar statusBar is 2131296896 and status_bar_space 2131296898. These near-identical
     * spellings are different ints, and only the exact name written at a call site decides which
     * one is passed.
     */
    public static final int state = 2131296893;
    public static final int state_bar_space = 2131296894;
    public static final int state_bar_space_holder = 2131296895;
    public static final int statusBar = 2131296896;
    public static final int status_bar_latest_event_content = 2131296897;
    public static final int status_bar_space = 2131296898;
    public static final int stretch = 2131296899;
    public static final int stv_area = 2131296900;
    public static final int stv_popular = 2131296901;
    public static final int stv_receive = 2131296902;
    public static final int stv_save = 2131296903;
    public static final int stv_send = 2131296904;
    public static final int subTips = 2131296905;
    public static final int subTipsSend = 2131296906;
    public static final int subTitle = 2131296907;
    public static final int submenuarrow = 2131296908;
    public static final int submit_area = 2131296909;
    public static final int subscribe = 2131296910;
    public static final int subscription_history = 2131296911;
    public static final int tabLayout = 2131296912;
    public static final int tabMode = 2131296913;
    public static final int tabName = 2131296914;
    public static final int tab_bg = 2131296915;
    public static final int tabtitle = 2131296916;
    /**
     * tag, tag1 to tag3, tagList, tagName and tagView occupy 2131296917 to 2131296923. The
     * fourteen tag_ names follow at 2131296924 to 2131296937, and tags closes the group at
     * 2131296938 because 's' sorts after '_'.
     */
    public static final int tag = 2131296917;
    public static final int tag1 = 2131296918;
    public static final int tag2 = 2131296919;
    public static final int tag3 = 2131296920;
    public static final int tagList = 2131296921;
    public static final int tagName = 2131296922;
    public static final int tagView = 2131296923;
    /**
     * Each field is a compile-time constant, so any of them may appear as a case label in a switch
     * on an int. Labels in one switch must differ, and that holds for any mix of fields here
     * because no value repeats.
     */
    public static final int tag_accessibility_actions = 2131296924;
    public static final int tag_accessibility_clickable_spans = 2131296925;
    public static final int tag_accessibility_heading = 2131296926;
    public static final int tag_accessibility_pane_title = 2131296927;
    public static final int tag_divide = 2131296928;
    public static final int tag_on_apply_window_listener = 2131296929;
    public static final int tag_on_receive_content_listener = 2131296930;
    public static final int tag_on_receive_content_mime_types = 2131296931;
    public static final int tag_screen_reader_focusable = 2131296932;
    public static final int tag_state_description = 2131296933;
    public static final int tag_transition_group = 2131296934;
    public static final int tag_unhandled_key_event_manager = 2131296935;
    public static final int tag_unhandled_key_listeners = 2131296936;
    public static final int tag_window_insets_animation_callback = 2131296937;
    public static final int tags = 2131296938;
    public static final int tapjoyMission = 2131296939;
    public static final int tapjoyMissionReward = 2131296940;
    public static final int tapjoyMission_holder = 2131296941;
    public static final int telCode = 2131296942;
    public static final int tellNumber = 2131296943;
    public static final int tellNumber2 = 2131296944;
    public static final int temp_view_1 = 2131296945;
    public static final int temp_view_2 = 2131296946;
    public static final int temp_view_3 = 2131296947;
    public static final int temp_view_4 = 2131296948;
    public static final int temp_view_5 = 2131296949;
    /**
     * text (2131296950) and text2 (2131296951) lead the names starting with text.
     * textinput_counter (2131296957) comes after text_input_password_toggle (2131296956) because
     * the underscore after 'text' sorts before 'i'.
     */
    public static final int text = 2131296950;
    public static final int text2 = 2131296951;
    public static final int textHolder = 2131296952;
    public static final int textSpacerNoButtons = 2131296953;
    public static final int textSpacerNoTitle = 2131296954;
    public static final int textStart = 2131296955;
    public static final int text_input_password_toggle = 2131296956;
    public static final int textinput_counter = 2131296957;
    public static final int textinput_error = 2131296958;
    public static final int textinput_helper_text = 2131296959;
    public static final int time = 2131296960;
    public static final int timer = 2131296961;
    public static final int tip = 2131296962;
    public static final int tipHolder = 2131296963;
    public static final int tipHolderSend = 2131296964;
    public static final int title = 2131296965;
    /**
     * titleBar (2131296966) and title_bar (2131296970) are four apart, with titleDividerNoCustom,
     * titleHolder and titleTv between them; the two spellings are separate ids.
     */
    public static final int titleBar = 2131296966;
    public static final int titleDividerNoCustom = 2131296967;
    public static final int titleHolder = 2131296968;
    public static final int titleTv = 2131296969;
    public static final int title_bar = 2131296970;
    public static final int title_brief = 2131296971;
    public static final int title_name = 2131296972;
    public static final int title_phone = 2131296973;
    public static final int title_template = 2131296974;
    public static final int title_text = 2131296975;
    public static final int title_top = 2131296976;
    public static final int to = 2131296977;
    public static final int toVerNum = 2131296978;
    public static final int top = 2131296979;
    public static final int topDivide = 2131296980;
    public static final int topPanel = 2131296981;
    public static final int topToBottom = 2131296982;
    public static final int touch_outside = 2131296983;
    /**
     * The five transition_ names hold 2131296984 to 2131296988, ordered current_scene,
     * layout_save, position, scene_layoutid_cache, transform by the text after the shared prefix.
     */
    public static final int transition_current_scene = 2131296984;
    public static final int transition_layout_save = 2131296985;
    public static final int transition_position = 2131296986;
    public static final int transition_scene_layoutid_cache = 2131296987;
    public static final int transition_transform = 2131296988;
    public static final int tryNewNumber = 2131296989;
    /**
     * tvAddContact through tvUnSelectMode (2131296990 to 2131296996) come before the tv_ names,
     * which start with tv_age at 2131296997, since uppercase letters sort ahead of the underscore.
     */
    public static final int tvAddContact = 2131296990;
    public static final int tvCode = 2131296991;
    public static final int tvDuration = 2131296992;
    public static final int tvImportNow = 2131296993;
    public static final int tvPlaceholder = 2131296994;
    public static final int tvSelectMode = 2131296995;
    public static final int tvUnSelectMode = 2131296996;
    public static final int tv_age = 2131296997;
    public static final int tv_date = 2131296998;
    public static final int tv_describe = 2131296999;
    public static final int tv_detail = 2131297000;
    public static final int tv_feature = 2131297001;
    public static final int tv_later = 2131297002;
    public static final int tv_plan_details = 2131297003;
    public static final int tv_progress = 2131297004;
    public static final int tv_send_msg = 2131297005;
    public static final int tv_sms = 2131297006;
    public static final int tv_subscribe = 2131297007;
    public static final int tv_tip = 2131297008;
    public static final int tv_title = 2131297009;
    public static final int tv_upgrade = 2131297010;
    public static final int tv_version = 2131297011;
    public static final int tv_voice_mail = 2131297012;
    public static final int unchecked = 2131297013;
    public static final int underline = 2131297014;
    public static final int uniform = 2131297015;
    public static final int unlabeled = 2131297016;
    public static final int unsubscribe = 2131297017;
    public static final int up = 2131297018;
    public static final int updateNum = 2131297019;
    public static final int updateOrSetEmail = 2131297020;
    public static final int updateOrSetPhone = 2131297021;
    /**
     * updatePhone (2131297022), updatePhoneTitle (2131297023) and updatePhone_holder (2131297024)
     * follow updateNum, updateOrSetEmail and updateOrSetPhone; here again the _holder field is two
     * above its base, because the spacing depends on which names share the prefix.
     */
    public static final int updatePhone = 2131297022;
    public static final int updatePhoneTitle = 2131297023;
    public static final int updatePhone_holder = 2131297024;
    /**
     * upload is 2131297025; the next twelve names share a longer prefix and take 2131297026 to
     * 2131297037, and the two ending in a digit come first because digits sort before '_'.
     */
    public static final int upload = 2131297025;
    public static final int upush_notification1 = 2131297026;
    public static final int upush_notification2 = 2131297027;
    public static final int upush_notification_app_name = 2131297028;
    public static final int upush_notification_banner = 2131297029;
    public static final int upush_notification_content = 2131297030;
    public static final int upush_notification_content_layout = 2131297031;
    public static final int upush_notification_date = 2131297032;
    public static final int upush_notification_large_iv = 2131297033;
    public static final int upush_notification_shade_iv = 2131297034;
    public static final int upush_notification_small_icon = 2131297035;
    public static final int upush_notification_title = 2131297036;
    public static final int upush_notification_top_layout = 2131297037;
    /**
     * useLogo (2131297038) precedes user (2131297039) because 'L' sorts before 'r'; the utv names
     * follow from 2131297040 since 's' sorts before 't'.
     */
    public static final int useLogo = 2131297038;
    public static final int user = 2131297039;
    public static final int utvBottomIconView = 2131297040;
    public static final int utvLeftIconView = 2131297041;
    public static final int utvRightIconView = 2131297042;
    public static final int utvTopIconView = 2131297043;
    /**
     * vTip (2131297044), v_dividing_line (2131297045) and validity (2131297046) show the three
     * character classes in order at the same position: uppercase, then underscore, then lowercase.
     */
    public static final int vTip = 2131297044;
    public static final int v_dividing_line = 2131297045;
    public static final int validity = 2131297046;
    public static final int verification = 2131297047;
    public static final int version = 2131297048;
    public static final int viewPager = 2131297049;
    public static final int view_offset_helper = 2131297050;
    public static final int vipIcon = 2131297051;
    public static final int vipState = 2131297052;
    public static final int vipState2 = 2131297053;
    public static final int visible = 2131297054;
    public static final int voiceContent = 2131297055;
    public static final int voiceMail = 2131297056;
    public static final int voicePlayer = 2131297057;
    public static final int watchReward = 2131297058;
    public static final int watchVideo = 2131297059;
    public static final int watchVideo_holder = 2131297060;
    public static final int webChat = 2131297061;
    public static final int webView = 2131297062;
    public static final int wide = 2131297063;
    public static final int withText = 2131297064;
    public static final int wrap = 2131297065;
    /**
     * If a name were added before yearPicker in this order and the run kept consecutive, every
     * later value would rise by one. Because the values are inlined, each class reading a shifted
     * field would keep the old number until recompiled.
     */
    public static final int wrap_content = 2131297066;
    public static final int wv_sliding_bar = 2131297067;
    /**
     * Last field and highest value, 2131296256 + 812. It is 16186579 below Integer.MAX_VALUE
     * (2147483647), and every value is positive, so 0 or any negative int never equals one of
     * these fields. Adding two ids overflows: ALT plus ALT is 4262592512, which wraps in int
     * arithmetic to -32374784.
     */
    public static final int yearPicker = 2131297068;
}
