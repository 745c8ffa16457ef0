package com.sr.ghostencryptedchat;

public final class R {

    private R() {}

    public static final class color {
        public static int accent_color = 2131099673;
        public static int background_primary = 2131099682;
        public static int background_secondary = 2131099683;
        public static int black = 2131099684;
        public static int ic_launcher_background = 2131099766;
        public static int nav_icon_selector = 2131100391;
        public static int nav_item_background_selector = 2131100392;
        public static int nav_text_selector = 2131100393;
        public static int neon_green = 2131100394;
        public static int text_disabled = 2131100419;
        public static int text_primary = 2131100420;
        public static int text_secondary = 2131100421;
        public static int white = 2131100424;

        private color() {}
    }

    public static final class drawable {
        public static int avatar_circle_bg = 2131230840;
        public static int bg_badge = 2131230843;
        public static int bg_bubble_me = 2131230844;
        public static int bg_bubble_other = 2131230845;
        public static int bg_chat_item = 2131230846;
        public static int bg_dm_message = 2131230847;
        public static int bg_input_border = 2131230848;
        public static int bg_message_me = 2131230849;
        public static int bg_message_other = 2131230850;
        public static int circle_background = 2131230859;
        public static int circle_bg = 2131230860;
        public static int circle_green = 2131230861;
        public static int dm_input_box = 2131230886;
        public static int ic_add_chat = 2131230968;
        public static int ic_add_contact = 2131230969;
        public static int ic_add_image = 2131230970;
        public static int ic_arrow_back = 2131230971;
        public static int ic_arrow_forward = 2131230974;
        public static int ic_avatar_placeholder = 2131230975;
        public static int ic_back = 2131230976;
        public static int ic_chat = 2131230983;
        public static int ic_chat_header = 2131230984;
        public static int ic_contacts = 2131230987;
        public static int ic_copy = 2131230988;
        public static int ic_globe = 2131230989;
        public static int ic_globe_white = 2131230990;
        public static int ic_launcher_background = 2131230992;
        public static int ic_launcher_foreground = 2131230993;
        public static int ic_person = 2131231001;
        public static int ic_person_add = 2131231002;
        public static int ic_refresh = 2131231003;
        public static int ic_send = 2131231005;
        public static int ic_settings = 2131231006;
        public static int ic_speed = 2131231007;
        public static int ic_tools = 2131231008;
        public static int ic_wallet = 2131231009;
        public static int message_bubble_me = 2131231032;
        public static int message_bubble_other = 2131231033;
        public static int neon_border = 2131231072;
        public static int neon_input_border = 2131231073;
        public static int rounded_background = 2131231087;
        public static int rounded_bg = 2131231088;
        public static int rounded_input_background = 2131231089;
        public static int search_box_background = 2131231090;
        public static int splash_logo = 2131231091;

        private drawable() {}
    }

    public static final class id {
        public static int acceptButton = 2131361807;
        public static int action_add_to_contacts = 2131361845;
        public static int action_mainFragment_to_chatsFragment = 2131361857;
        public static int action_mainFragment_to_contactsFragment = 2131361858;
        public static int action_mainFragment_to_sheltrWalletFragment = 2131361859;
        public static int action_mainFragment_to_toolsFragment = 2131361860;
        public static int action_splashFragment_to_mainFragment = 2131361866;
        public static int addToContactsButton = 2131361871;
        public static int backButton = 2131361891;
        public static int backgroundView = 2131361892;
        public static int backupButton = 2131361893;
        public static int blockchainStatsWebView = 2131361899;
        public static int bottomNav = 2131361902;
        public static int bssidInfo = 2131361907;
        public static int channelInfo = 2131361922;
        public static int chatFragment = 2131361923;
        public static int chatIcon = 2131361924;
        public static int chatLayout = 2131361925;
        public static int chatListRecycler = 2131361926;
        public static int chatName = 2131361927;
        public static int chatNewLabel = 2131361928;
        public static int chatTitle = 2131361929;
        public static int chatsFragment = 2131361930;
        public static int comingSoonLabel = 2131361941;
        public static int connectedIndicator = 2131361944;
        public static int contactList = 2131361946;
        public static int contactName = 2131361947;
        public static int contactSearchInput = 2131361948;
        public static int contactsFragment = 2131361949;
        public static int contactsHeader = 2131361950;
        public static int contactsLayout = 2131361951;
        public static int contactsRecycler = 2131361952;
        public static int contactsTitle = 2131361953;
        public static int copyButton = 2131361960;
        public static int currentNetworkName = 2131361964;
        public static int currentNetworkSecurity = 2131361965;
        public static int currentNetworkStrength = 2131361966;
        public static int customPortsInput = 2131361970;
        public static int deviceHostname = 2131361985;
        public static int deviceIcon = 2131361986;
        public static int deviceInfoRecyclerView = 2131361987;
        public static int deviceIp = 2131361988;
        public static int deviceStatus = 2131361989;
        public static int devicesRecyclerView = 2131361990;
        public static int directMessageLayout = 2131361994;
        public static int dmInput = 2131362000;
        public static int dmInputContainer = 2131362001;
        public static int dmList = 2131362002;
        public static int dmMessageInput = 2131362003;
        public static int dmRecyclerView = 2131362004;
        public static int dmRequestList = 2131362005;
        public static int dmSend = 2131362006;
        public static int dmTopBar = 2131362007;
        public static int excludeSimilar = 2131362030;
        public static int fabNewChat = 2131362083;
        public static int faceLandmarksFragment = 2131362084;
        public static int fragmentContainer = 2131362102;
        public static int frequencyInfo = 2131362104;
        public static int generateButton = 2131362107;
        public static int generatedPassword = 2131362108;
        public static int ghostSecretWebView = 2131362109;
        public static int globalChatLayout = 2131362112;
        public static int includeLowercase = 2131362134;
        public static int includeNumbers = 2131362135;
        public static int includeSymbols = 2131362136;
        public static int includeUppercase = 2131362137;
        public static int infoContainer = 2131362141;
        public static int infoLabel = 2131362142;
        public static int infoValue = 2131362143;
        public static int lastMessage = 2131362152;
        public static int lengthSlider = 2131362157;
        public static int lengthValue = 2131362158;
        public static int mainFragment = 2131362168;
        public static int menu_change_username = 2131362196;
        public static int menu_dm = 2131362197;
        public static int menu_dm_requests = 2131362198;
        public static int menu_group = 2131362199;
        public static int messageContainer = 2131362201;
        public static int messageInput = 2131362202;
        public static int messageText = 2131362203;
        public static int motdBanner = 2131362212;
        public static int nav_chats = 2131362238;
        public static int nav_contacts = 2131362239;
        public static int nav_graph = 2131362241;
        public static int nav_settings = 2131362243;
        public static int nav_tools = 2131362244;
        public static int nav_wallet = 2131362245;
        public static int networkInfo = 2131362253;
        public static int networkSsid = 2131362254;
        public static int newAccountButton = 2131362258;
        public static int newAccountLayout = 2131362259;
        public static int newIndicator = 2131362260;
        public static int participantName = 2131362296;
        public static int portNumber = 2131362304;
        public static int portStatus = 2131362305;
        public static int progressBar = 2131362312;
        public static int recipientName = 2131362317;
        public static int recoverAccountButton = 2131362318;
        public static int recoverAccountLayout = 2131362319;
        public static int recover_button = 2131362320;
        public static int recyclerView = 2131362322;
        public static int register_button = 2131362324;
        public static int rejectButton = 2131362325;
        public static int requestText = 2131362327;
        public static int responseTime = 2131362328;
        public static int restoreButton = 2131362329;
        public static int resultsRecyclerView = 2131362330;
        public static int scanButton = 2131362343;
        public static int scanCommonButton = 2131362344;
        public static int scanCustomButton = 2131362345;
        public static int scanStatus = 2131362346;
        public static int search_input = 2131362359;
        public static int sectionTitle = 2131362364;
        public static int securityIcon = 2131362365;
        public static int securityType = 2131362366;
        public static int seed_phrase_input = 2131362367;
        public static int sendButton = 2131362373;
        public static int sendDMButton = 2131362374;
        public static int senderName = 2131362375;
        public static int serviceIcon = 2131362376;
        public static int serviceName = 2131362377;
        public static int sheltrWalletFragment = 2131362380;
        public static int signalQuality = 2131362385;
        public static int signalStrength = 2131362386;
        public static int splashFragment = 2131362402;
        public static int splashImage = 2131362403;
        public static int statusText = 2131362420;
        public static int strengthIndicator = 2131362423;
        public static int targetInput = 2131362444;
        public static int textMessage = 2131362448;
        public static int threeJsWebcamFragment = 2131362463;
        public static int timestamp = 2131362465;
        public static int title = 2131362466;
        public static int toolDescription = 2131362470;
        public static int toolIcon = 2131362471;
        public static int toolTitle = 2131362472;
        public static int toolsFragment = 2131362473;
        public static int toolsRecyclerView = 2131362474;
        public static int unreadCount = 2131362489;
        public static int usernameText = 2131362492;
        public static int username_input = 2131362493;
        public static int warning_text = 2131362504;
        public static int webView = 2131362505;
        public static int wifiListRecycler = 2131362509;

        private id() {}
    }

    public static final class layout {
        public static int activity_contacts = 2131558428;
        public static int activity_direct_message = 2131558429;
        public static int activity_dm_chat = 2131558430;
        public static int activity_dm_request = 2131558431;
        public static int activity_dm_requests = 2131558432;
        public static int activity_encrypted_chat = 2131558433;
        public static int activity_group_chat = 2131558434;
        public static int activity_main = 2131558435;
        public static int activity_settings = 2131558436;
        public static int activity_splash = 2131558437;
        public static int activity_username_setup = 2131558438;
        public static int fragment_chats = 2131558467;
        public static int fragment_contacts = 2131558468;
        public static int fragment_device_info = 2131558469;
        public static int fragment_ghost_blockchain_stats = 2131558470;
        public static int fragment_ghost_secret = 2131558471;
        public static int fragment_global_chat = 2131558472;
        public static int fragment_network_scanner = 2131558473;
        public static int fragment_password_generator = 2131558474;
        public static int fragment_port_scanner = 2131558475;
        public static int fragment_settings = 2131558476;
        public static int fragment_tools = 2131558477;
        public static int fragment_wallet = 2131558478;
        public static int fragment_wifi_analyzer = 2131558479;
        public static int item_chat = 2131558481;
        public static int item_chat_list = 2131558482;
        public static int item_contact = 2131558483;
        public static int item_device_info = 2131558484;
        public static int item_device_info_detail = 2131558485;
        public static int item_device_info_section = 2131558486;
        public static int item_direct_message = 2131558487;
        public static int item_dm_message = 2131558488;
        public static int item_dm_request = 2131558489;
        public static int item_message = 2131558490;
        public static int item_message_me = 2131558491;
        public static int item_message_other = 2131558492;
        public static int item_network_device = 2131558493;
        public static int item_port_scan_result = 2131558494;
        public static int item_tool = 2131558495;
        public static int item_wifi_network = 2131558496;

        private layout() {}
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131689472;
        public static int chat_menu = 2131689473;
        public static int dm_menu = 2131689474;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {}
    }

    public static final class navigation {
        public static int nav_graph = 2131820544;

        private navigation() {}
    }

    public static final class raw {
        public static int background = 2131951616;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 2132017180;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_GhostEncryptedChat = 2132082777;
        public static int BottomNavigationViewStyle = 2132082978;
        public static int BottomNavigationView_ActiveIndicator = 2132082977;
        public static int TextAppearance_BottomNavigationView_Active = 2132083206;
        public static int TextAppearance_BottomNavigationView_Inactive = 2132083207;
        public static int Theme_GhostEncryptedChat = 2132083313;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132213760;
        public static int data_extraction_rules = 2132213761;
        public static int file_paths = 2132213762;
        public static int network_security_config = 2132213763;

        private xml() {}
    }
}
