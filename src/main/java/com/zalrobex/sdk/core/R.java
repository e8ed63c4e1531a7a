package com.zalrobex.sdk.core;

public final class R {

    private R() {
    }

    public static final class bool {

        public static int DATABASE_SHORTCUT = 2131034112;

        private bool() {
        }
    }

    public static final class color {

        public static int notification_coverage_2g = 2131100473;

        public static int notification_coverage_3g = 2131100474;

        public static int notification_coverage_4g = 2131100475;

        public static int notification_coverage_5g = 2131100476;

        public static int notification_coverage_default = 2131100477;

        public static int notification_coverage_limited = 2131100478;

        public static int notification_coverage_null = 2131100479;

        public static int notification_coverage_off = 2131100480;

        public static int notification_coverage_sim = 2131100481;

        public static int notification_coverage_unknown = 2131100482;

        private color() {
        }
    }

    public static final class drawable {

        public static int ic_network_cell = 2131231065;

        public static int ic_settings_remote = 2131231068;

        public static int sdk_coverage_2g = 2131231327;

        public static int sdk_coverage_3g = 2131231328;

        public static int sdk_coverage_4g = 2131231329;

        public static int sdk_coverage_5g = 2131231330;

        public static int sdk_coverage_limited = 2131231331;

        public static int sdk_coverage_null = 2131231332;

        public static int sdk_coverage_off = 2131231333;

        public static int sdk_coverage_unknown = 2131231334;

        public static int sdk_logo_animated_color = 2131231335;

        public static int sdk_notification_white_logo = 2131231336;

        public static int sdk_throughput_swap_both = 2131231337;

        public static int sdk_throughput_swap_in = 2131231338;

        public static int sdk_throughput_swap_none = 2131231339;

        public static int sdk_throughput_swap_out = 2131231340;

        public static int usage_round_top_box = 2131231378;

        private drawable() {
        }
    }

    public static final class id {

        public static int cellChannel = 2131361922;

        public static int cellDbm = 2131361923;

        public static int cellPci = 2131361924;

        public static int cellRsrq = 2131361925;

        public static int cellType = 2131361926;

        public static int coverage2g = 2131361966;

        public static int coverage3g = 2131361967;

        public static int coverage4g = 2131361968;

        public static int coverage5g = 2131361969;

        public static int coverageLimited = 2131361970;

        public static int coverageNull = 2131361971;

        public static int coverageOff = 2131361972;

        public static int kpiName = 2131362187;

        private id() {
        }
    }

    public static final class layout {

        public static int notification_coverage_layout = 2131558548;

        public static int overlay_kpi_status_monitor_item_view = 2131558554;

        public static int overlay_neighbouring_cell_item = 2131558555;

        private layout() {
        }
    }

    public static final class raw {

        public static int weplan_ormlite_config_auth = 2131821042;

        public static int weplan_ormlite_config_sdk = 2131821043;

        public static int youtube_embed_player = 2131821044;

        private raw() {
        }
    }

    public static final class string {

        public static int SDK_VERSION_NAME = 2131886082;

        public static int analytics_sdk_api_key = 2131886134;

        public static int analytics_sdk_app_core_id = 2131886135;

        public static int analytics_sdk_app_extended_id = 2131886136;

        public static int analytics_sdk_project_id = 2131886137;

        public static int app_name = 2131886142;

        public static int google_api_key = 2131886428;

        public static int google_app_id = 2131886429;

        public static int google_storage_bucket = 2131886431;

        public static int heartbeat_name = 2131886437;

        public static int notification_channel_name = 2131886724;

        public static int notification_coverage_2g = 2131886725;

        public static int notification_coverage_3g = 2131886726;

        public static int notification_coverage_4g = 2131886727;

        public static int notification_coverage_5g = 2131886728;

        public static int notification_coverage_body = 2131886729;

        public static int notification_coverage_default_title = 2131886730;

        public static int notification_coverage_limited = 2131886731;

        public static int notification_coverage_null = 2131886732;

        public static int notification_coverage_off = 2131886733;

        public static int notification_coverage_title = 2131886734;

        public static int notification_coverage_unknown = 2131886735;

        public static int notification_default_body = 2131886736;

        public static int notification_default_title = 2131886737;

        public static int notification_throughput_body = 2131886740;

        public static int notification_throughput_connection_mobile = 2131886741;

        public static int notification_throughput_connection_unknown = 2131886742;

        public static int notification_throughput_connection_wifi = 2131886743;

        public static int notification_throughput_title = 2131886744;

        public static int project_id = 2131886798;

        public static int service_name = 2131886857;

        private string() {
        }
    }

    public static final class xml {

        public static int sdk_remote_config_defaults = 2132082693;

        private xml() {
        }
    }
}
