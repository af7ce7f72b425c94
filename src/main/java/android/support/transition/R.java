package android.support.transition;

public final class R {
    public static final class id {
        public static final int action_container = 2131296289;
        public static final int action_divider = 2131296291;
        public static final int action_image = 2131296292;
        public static final int action_text = 2131296298;
        public static final int actions = 2131296299;
        public static final int async = 2131296307;
        public static final int blocking = 2131296312;
        public static final int chronometer = 2131296337;
        public static final int forever = 2131296406;
        public static final int ghost_view = 2131296407;
        public static final int icon = 2131296412;
        public static final int icon_group = 2131296413;
        public static final int info = 2131296438;
        public static final int italic = 2131296441;
        public static final int line1 = 2131296486;
        public static final int line3 = 2131296487;
        public static final int normal = 2131296503;
        public static final int notification_background = 2131296504;
        public static final int notification_main_column = 2131296505;
        public static final int notification_main_column_container = 2131296506;
        public static final int parent_matrix = 2131296513;
        public static final int right_icon = 2131296523;
        public static final int right_side = 2131296524;
        public static final int save_image_matrix = 2131296526;
        public static final int save_non_transition_alpha = 2131296527;
        public static final int save_scale_type = 2131296528;
        public static final int tag_transition_group = 2131296571;
        public static final int text = 2131296572;
        public static final int text2 = 2131296573;
        public static final int time = 2131296579;
        public static final int title = 2131296580;
        public static final int transition_current_scene = 2131296587;
        public static final int transition_layout_save = 2131296588;
        public static final int transition_position = 2131296589;
        public static final int transition_scene_layoutid_cache = 2131296590;
        public static final int transition_transform = 2131296591;
    }
}
