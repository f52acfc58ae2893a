package com.github.zalbevik.recyclerviewutils;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_loading = 2131820652;
        public static final int app_loading_more = 2131820653;
        public static final int app_no_more_data = 2131820656;
        public static final int cube_ptr_hours_ago = 2131820814;
        public static final int cube_ptr_last_update = 2131820815;
        public static final int cube_ptr_minutes_ago = 2131820816;
        public static final int cube_ptr_pull_down = 2131820817;
        public static final int cube_ptr_pull_down_to_refresh = 2131820818;
        public static final int cube_ptr_refresh_complete = 2131820819;
        public static final int cube_ptr_refreshing = 2131820820;
        public static final int cube_ptr_release_to_refresh = 2131820821;
        public static final int cube_ptr_seconds_ago = 2131820822;
        public static final int ptr_frame_layout_content_empty = 2131821320;
        public static final int recycler_view_utils_app_name = 2131821879;
    }

    public static final class styleable {
        private styleable() {}

        public static final int MaterialProgressBarSupport_progressBackgroundColor = 0;
        public static final int MaterialProgressBarSupport_progressColor = 1;
        public static final int MaterialProgressBarSupport_progressSmallSize = 2;
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        public static final int PtrFrameLayout_ptr_content = 0;
        public static final int PtrFrameLayout_ptr_duration_to_close = 1;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 2;
        public static final int PtrFrameLayout_ptr_header = 3;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 4;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 5;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 6;
        public static final int PtrFrameLayout_ptr_resistance = 7;
        public static final int[] MaterialProgressBarSupport = {
                com.github.zalbevik.recyclerviewutils.R.attr.progressBackgroundColor,
                com.github.zalbevik.recyclerviewutils.R.attr.progressColor,
                com.github.zalbevik.recyclerviewutils.R.attr.progressSmallSize
        };
        public static final int[] PtrClassicHeader = {
                com.github.zalbevik.recyclerviewutils.R.attr.ptr_rotate_ani_time
        };
        public static final int[] PtrFrameLayout = {
                com.github.zalbevik.recyclerviewutils.R.attr.ptr_content, com.github.zalbevik.recyclerviewutils.R.attr.ptr_duration_to_close,
                com.github.zalbevik.recyclerviewutils.R.attr.ptr_duration_to_close_header, com.github.zalbevik.recyclerviewutils.R.attr.ptr_header,
                com.github.zalbevik.recyclerviewutils.R.attr.ptr_keep_header_when_refresh, com.github.zalbevik.recyclerviewutils.R.attr.ptr_pull_to_fresh,
                com.github.zalbevik.recyclerviewutils.R.attr.ptr_ratio_of_header_height_to_refresh, com.github.zalbevik.recyclerviewutils.R.attr.ptr_resistance
        };
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int[] RecyclerView = {
                android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 2130968862,
                2130968863, 2130968864,
                2130968865, 2130968866,
                com.github.zalbevik.recyclerviewutils.R.attr.layoutManager, com.github.zalbevik.recyclerviewutils.R.attr.reverseLayout,
                com.github.zalbevik.recyclerviewutils.R.attr.spanCount, com.github.zalbevik.recyclerviewutils.R.attr.stackFromEnd
        };
    }

    public static final class id {
        private id() {}

        public static final int empty_view_container = 2131296684;
        public static final int item_touch_helper_previous_elevation = 2131296926;
        public static final int material_style_ptr_frame = 2131297267;
        public static final int progress_view = 2131297506;
        public static final int ptr_classic_header_rotate_view = 2131297511;
        public static final int ptr_classic_header_rotate_view_header_last_update = 2131297512;
        public static final int ptr_classic_header_rotate_view_header_text = 2131297513;
        public static final int ptr_classic_header_rotate_view_header_title = 2131297514;
        public static final int ptr_classic_header_rotate_view_progressbar = 2131297515;
        public static final int service_recycler_view = 2131297933;
        public static final int tv_content = 2131298181;
    }

    public static final class layout {
        private layout() {}

        public static final int cube_ptr_classic_default_header = 2131493136;
        public static final int cube_ptr_simple_loading = 2131493137;
        public static final int default_load_more_view = 2131493147;
        public static final int refresh_recycler_view = 2131493417;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ptr_rotate_arrow = 2131231234;
    }

    public static final class dimen {
        private dimen() {}

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165389;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165390;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165391;
    }

    public static final class color {
        private color() {}

        public static final int background_card = 2131099685;
        public static final int colorAccent = 2131099717;
        public static final int colorPrimary = 2131099718;
        public static final int colorPrimaryDark = 2131099719;
        public static final int colorPrimaryLight = 2131099720;
        public static final int primary_green = 2131099930;
        public static final int progress_bar_background_light = 2131099938;
        public static final int progress_bar_color = 2131099939;
        public static final int white = 2131100119;
    }

    public static final class attr {
        private attr() {}

        public static final int layoutManager = 2130968948;
        public static final int progressBackgroundColor = 2130969098;
        public static final int progressColor = 2130969101;
        public static final int progressSmallSize = 2130969102;
        public static final int ptr_content = 2130969103;
        public static final int ptr_duration_to_close = 2130969104;
        public static final int ptr_duration_to_close_header = 2130969105;
        public static final int ptr_header = 2130969106;
        public static final int ptr_keep_header_when_refresh = 2130969107;
        public static final int ptr_pull_to_fresh = 2130969108;
        public static final int ptr_ratio_of_header_height_to_refresh = 2130969109;
        public static final int ptr_resistance = 2130969110;
        public static final int ptr_rotate_ani_time = 2130969111;
        public static final int reverseLayout = 2130969131;
        public static final int spanCount = 2130969161;
        public static final int stackFromEnd = 2130969175;
    }

    public static final class array {
        private array() {}

        public static final int refresh_progress_bar_colors = 2130903057;
    }
}
