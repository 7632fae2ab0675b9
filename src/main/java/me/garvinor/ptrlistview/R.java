package me.garvinor.ptrlistview;

public final class R {
    public static final class color {
        public static final int water_drop_border_color=0x7f0c0084;
        public static final int water_drop_fill_color=0x7f0c0085;
    }
    public static final class dimen {
        public static final int default_header_refreshing_height=0x7f080037;

        public static final int footer_height=0x7f08004e;
        /**  Raindrop header 
         */
        public static final int rain_drop_header_total_height=0x7f080071;

        /**  Water drop header 
         */
        public static final int water_drop_border_stroke_width=0x7f08008e;
        public static final int water_drop_margin_top=0x7f080090;
        public static final int water_drop_max_height=0x7f080091;
        public static final int water_drop_padding_bottom=0x7f080092;
        public static final int water_drop_refreshing_height=0x7f080093;
        public static final int water_drop_width=0x7f080094;
    }
    public static final class drawable {
        public static final int ptr_arrow=0x7f02016c;
        public static final int ptr_circle=0x7f02016d;
    }
    public static final class id {
        public static final int head_contentLayout=0x7f0d014b;

        /** Ptr footer 
         */
        public static final int ptr_footer_circle=0x7f0d01a6;
        public static final int ptr_footer_text_tip=0x7f0d01a7;
        /** Ptr header
	     */
        public static final int ptr_header_arrow=0x7f0d01a4;
        public static final int ptr_header_circle=0x7f0d01a5;
        public static final int ptr_header_text_tip=0x7f0d01a3;
    }
    public static final class layout {
        public static final int ptr_header_layout=0x7f03005d;
        public static final int ptr_loading_layout=0x7f03005e;
    }
    public static final class string {

        /** Default ptr header view text
        */
        public static final int pull_to_refresh=0x7f060034;

        /** Default loading view text */
        public static final int refreshing=0x7f060038;
        public static final int release_to_refresh=0x7f060039;
    }
}
