package com.torbedor.searchcartoon;

public final class R {

    public static final class attr {
        private attr() {}

        public static final int round = 0x79010000;
        public static final int roundLeftBottom = 0x79010001;
        public static final int roundLeftTop = 0x79010002;
        public static final int roundRightBottom = 0x79010003;
        public static final int roundRightTop = 0x79010004;
        public static final int strokeColor = 0x79010005;
        public static final int strokeWidth = 0x79010006;
    }

    public static final class color {
        private color() {}

        public static final int color_search_match = 0x79020000;
        public static final int color_search_result_tab = 0x79020001;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_item_bottom = 0x79030000;
        public static final int bg_item_normal = 0x79030001;
        public static final int bg_item_search_history = 0x79030002;
        public static final int bg_item_top = 0x79030003;
        public static final int bg_item_whole = 0x79030004;
        public static final int bg_tab_selected = 0x79030005;
        public static final int cover = 0x79030006;
        public static final int icon_empty = 0x79030007;
        public static final int icon_no_network = 0x79030008;
        public static final int icon_search = 0x79030009;
        public static final int icon_search_back = 0x7903000a;
        public static final int icon_search_content_clear = 0x7903000b;
        public static final int icon_search_history_del = 0x7903000c;
        public static final int icon_tab_selected = 0x7903000d;
        public static final int iv_cover_default = 0x7903000e;
        public static final int search_input_view_background = 0x7903000f;
    }

    public static final class id {
        private id() {}

        public static final int edit_search_content = 0x79040000;
        public static final int fl_search_root_view = 0x79040001;
        public static final int flow_search_history = 0x79040002;
        public static final int iv_collection_empty = 0x79040003;
        public static final int iv_collection_loading = 0x79040004;
        public static final int iv_collection_no_network = 0x79040005;
        public static final int iv_collection_tab = 0x79040006;
        public static final int iv_search_back = 0x79040007;
        public static final int iv_search_history_del = 0x79040008;
        public static final int iv_search_result_collection = 0x79040009;
        public static final int iv_search_result_single = 0x7904000a;
        public static final int iv_search_suggestion_cover = 0x7904000b;
        public static final int iv_single_empty = 0x7904000c;
        public static final int iv_single_loading = 0x7904000d;
        public static final int iv_single_no_network = 0x7904000e;
        public static final int iv_single_tab = 0x7904000f;
        public static final int ll_collection_tab = 0x79040010;
        public static final int ll_search_content_del = 0x79040012;
        public static final int ll_result_tab = 0x79040011;
        public static final int ll_search_result_collection = 0x79040013;
        public static final int ll_search_result_loading = 0x79040014;
        public static final int ll_search_result_single = 0x79040015;
        public static final int ll_search_suggestion_content = 0x79040016;
        public static final int ll_single_tab = 0x79040017;
        public static final int recycler_view_collection_result = 0x79040018;
        public static final int recycler_view_single_result = 0x79040019;
        public static final int recycler_view_suggestion = 0x7904001a;
        public static final int rl_search_history_title = 0x7904001b;
        public static final int rl_search_title = 0x7904001c;
        public static final int tv_collection_tab = 0x7904001d;
        public static final int tv_search_go = 0x7904001e;
        public static final int tv_search_history = 0x7904001f;
        public static final int tv_search_result_collection = 0x79040020;
        public static final int tv_search_result_loading = 0x79040021;
        public static final int tv_search_result_over = 0x79040022;
        public static final int tv_search_result_single = 0x79040023;
        public static final int tv_search_suggestion_name = 0x79040024;
        public static final int tv_search_suggestion_type = 0x79040025;
        public static final int tv_single_tab = 0x79040026;
        public static final int view_pager_search_result = 0x79040027;
        public static final int view_search_history = 0x79040028;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_search_main = 0x79050000;
        public static final int fragment_search_collection_result = 0x79050001;
        public static final int fragment_search_main = 0x79050002;
        public static final int fragment_search_result = 0x79050003;
        public static final int fragment_search_single_result = 0x79050004;
        public static final int item_search_history = 0x79050005;
        public static final int item_search_result_collection = 0x79050006;
        public static final int item_search_result_single = 0x79050007;
        public static final int item_search_suggestion = 0x79050008;
        public static final int view_search_result_loading = 0x79050009;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x79060000;
        public static final int search_edit_view__hint = 0x79060001;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] RoundImageView = {
                0x79010000, 0x79010001, 0x79010002, 0x79010003,
                0x79010004, 0x79010005, 0x79010006
        };
        public static final int RoundImageView_round = 0;
        public static final int RoundImageView_roundLeftBottom = 1;
        public static final int RoundImageView_roundLeftTop = 2;
        public static final int RoundImageView_roundRightBottom = 3;
        public static final int RoundImageView_roundRightTop = 4;
        public static final int RoundImageView_strokeColor = 5;
        public static final int RoundImageView_strokeWidth = 6;
    }
}
