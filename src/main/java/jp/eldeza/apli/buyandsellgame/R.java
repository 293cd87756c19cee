package jp.eldeza.apli.buyandsellgame;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131034881;

        private color() {}
    }

    public static final class drawable {
        public static int buy = 2131165314;
        public static int ic_launcher_background = 2131165324;
        public static int ic_launcher_foreground = 2131165325;
        public static int man = 2131165345;
        public static int man_buy = 2131165346;
        public static int man_sell = 2131165347;
        public static int sell = 2131165408;

        private drawable() {}
    }

    public static final class id {
        public static int webview = 2131231205;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int main = 2131427378;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131689500;
        public static int link_homepage = 2131689520;
        public static int link_privacy_policy = 2131689521;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_BuyAndSellGame = 2131755097;
        public static int Theme_BuyAndSellGame = 2131755554;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {}
    }
}
