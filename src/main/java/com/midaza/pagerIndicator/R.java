package com.midaza.pagerIndicator;

public final class R {
    public static final class attr {
        public static final int childHorizontalSpacing=2130772015;
        public static final int childVerticalSpacing=2130772016;
        public static final int flow_efficient_mode=2130772019;
        public static final int gravity=2130772012;
        public static final int horizontalSpacing=2130772013;
        public static final int lineNum=2130772018;
        public static final int orientation=2130772011;
        public static final int verticalSpacing=2130772014;
        public static final int weight=2130772017;
    }
    public static final class color {
        public static final int water_drop_border_color=2131492996;
        public static final int water_drop_fill_color=2131492997;
    }
    public static final class drawable {
        public static final int default_bottom_line=2130837657;
        public static final int default_selected_circle=2130837658;
        public static final int default_unselected_circle=2130837659;
        public static final int ptr_arrow=2130837868;
        public static final int ptr_circle=2130837869;
    }
    public static final class dimen {
        public static final int circle_gap_width=2131230769;
        public static final int circle_padding_bottom=2131230770;
        public static final int indicator_bottom_line_height=2131230802;
        public static final int indicator_bottom_line_padding_bottom=2131230803;
        public static final int indicator_bottom_line_padding_left=2131230804;
        public static final int indicator_bottom_line_padding_right=2131230805;
        public static final int indicator_drawable_height=2131230806;
        public static final int selected_circle_radius=2131230838;
        public static final int unselected_circle_radius=2131230861;
    }
    public static final class id {
        public static final int bottom=2131558422;
        public static final int center=2131558423;
        public static final int horizontal=2131558420;
        public static final int left=2131558424;
        public static final int right=2131558425;
        public static final int top=2131558426;
        public static final int vertical=2131558421;
    }
    public static final class styleable {
        public static final int[] FlowLayout = {
            2130772011, 2130772012, 2130772013, 2130772014,
            2130772015, 2130772016, 2130772017, 2130772018,
            2130772019
        };
        public static final int FlowLayout_childHorizontalSpacing = 4;
        public static final int FlowLayout_childVerticalSpacing = 5;
        public static final int FlowLayout_flow_efficient_mode = 8;
        public static final int FlowLayout_gravity = 1;
        public static final int FlowLayout_horizontalSpacing = 2;
        public static final int FlowLayout_lineNum = 7;
        public static final int FlowLayout_orientation = 0;
        public static final int FlowLayout_verticalSpacing = 3;
        public static final int FlowLayout_weight = 6;
    };
    public static final class string {
        public static final int pull_to_refresh=2131099700;
        public static final int refreshing=2131099704;
        public static final int release_to_refresh=2131099705;
    };
}
