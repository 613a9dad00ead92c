package androidx.core;

public final class R {
    public static final class styleable {
        /**
         * <p>This symbol is the offset where the {@link R.attr#alpha}
         * attribute's value can be found in the {@link #ColorStateListItem} array.
         *
         * @attr name androidx.core:alpha
         */
        public static final int ColorStateListItem_alpha = 2;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#alpha}
         * attribute's value can be found in the {@link #ColorStateListItem} array.
         *
         * @attr name android:alpha
         */
        public static final int ColorStateListItem_android_alpha = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#color}
         * attribute's value can be found in the {@link #ColorStateListItem} array.
         *
         * @attr name android:color
         */
        public static final int ColorStateListItem_android_color = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:font
         */
        public static final int FontFamilyFont_android_font = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:fontStyle
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontVariationSettings}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:fontVariationSettings
         */
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:fontWeight
         */
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#ttcIndex}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name android:ttcIndex
         */
        public static final int FontFamilyFont_android_ttcIndex = 3;
        /**
         * <p>This symbol is the offset where the {@link R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name androidx.core:font
         */
        public static final int FontFamilyFont_font = 5;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name androidx.core:fontStyle
         */
        public static final int FontFamilyFont_fontStyle = 6;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontVariationSettings}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name androidx.core:fontVariationSettings
         */
        public static final int FontFamilyFont_fontVariationSettings = 7;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name androidx.core:fontWeight
         */
        public static final int FontFamilyFont_fontWeight = 8;
        /**
         * <p>This symbol is the offset where the {@link R.attr#ttcIndex}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr name androidx.core:ttcIndex
         */
        public static final int FontFamilyFont_ttcIndex = 9;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderAuthority}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name androidx.core:fontProviderAuthority
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderCerts}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name androidx.core:fontProviderCerts
         */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderFetchStrategy}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name androidx.core:fontProviderFetchStrategy
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderFetchTimeout}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name androidx.core:fontProviderFetchTimeout
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderPackage}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name androidx.core:fontProviderPackage
         */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderQuery}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr name androidx.core:fontProviderQuery
         */
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#color}
         * attribute's value can be found in the {@link #GradientColorItem} array.
         *
         * @attr name android:color
         */
        public static final int GradientColorItem_android_color = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#offset}
         * attribute's value can be found in the {@link #GradientColorItem} array.
         *
         * @attr name android:offset
         */
        public static final int GradientColorItem_android_offset = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#centerColor}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:centerColor
         */
        public static final int GradientColor_android_centerColor = 7;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#centerX}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:centerX
         */
        public static final int GradientColor_android_centerX = 3;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#centerY}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:centerY
         */
        public static final int GradientColor_android_centerY = 4;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#endColor}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:endColor
         */
        public static final int GradientColor_android_endColor = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#endX}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:endX
         */
        public static final int GradientColor_android_endX = 10;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#endY}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:endY
         */
        public static final int GradientColor_android_endY = 11;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#gradientRadius}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:gradientRadius
         */
        public static final int GradientColor_android_gradientRadius = 5;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#startColor}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:startColor
         */
        public static final int GradientColor_android_startColor = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#startX}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:startX
         */
        public static final int GradientColor_android_startX = 8;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#startY}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:startY
         */
        public static final int GradientColor_android_startY = 9;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#tileMode}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:tileMode
         */
        public static final int GradientColor_android_tileMode = 6;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#type}
         * attribute's value can be found in the {@link #GradientColor} array.
         *
         * @attr name android:type
         */
        public static final int GradientColor_android_type = 2;
        /**
         * Attributes that can be used with a ColorStateListItem.
         * @see #ColorStateListItem_alpha
         * @see #ColorStateListItem_android_alpha
         * @see #ColorStateListItem_android_color
         */
        public static final int[] ColorStateListItem = {
            0x010101a5, 0x0101031f, 0x7f03002a
        };
        public static final int[] FontFamily = {
            0x7f0300df, 0x7f0300e0, 0x7f0300e1, 0x7f0300e2,
            0x7f0300e3, 0x7f0300e4
        };
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f0300dd, 0x7f0300e5, 0x7f0300e6,
            0x7f0300e7, 0x7f030211
        };
        public static final int[] GradientColor = {
            0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
            0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
            0x01010510, 0x01010511, 0x01010512, 0x01010513
        };
        public static final int[] GradientColorItem = {
            0x010101a5, 0x01010514
        };
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification=0x7f100118;
        public static final int TextAppearance_Compat_Notification_Info=0x7f100119;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f10011a;
        public static final int TextAppearance_Compat_Notification_Time=0x7f10011b;
        public static final int TextAppearance_Compat_Notification_Title=0x7f10011c;
        public static final int Widget_Compat_NotificationActionContainer=0x7f1001c3;
        public static final int Widget_Compat_NotificationActionText=0x7f1001c4;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow=0x7f0f0088;
    }

    public static final class layout {
        public static final int notification_action=0x7f0c0038;
        public static final int notification_action_tombstone=0x7f0c0039;
        public static final int notification_template_custom_big=0x7f0c003b;
        public static final int notification_template_icon_group=0x7f0c003c;
        public static final int notification_template_part_chronometer=0x7f0c003d;
        public static final int notification_template_part_time=0x7f0c003e;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum=0x7f0a0011;
    }

    public static final class id {
        public static final int action_container=0x7f09000d;
        public static final int action_divider=0x7f09000f;
        public static final int action_image=0x7f090011;
        public static final int action_text=0x7f09001d;
        public static final int actions=0x7f09001f;
        public static final int async=0x7f090029;
        public static final int blocking=0x7f09002d;
        public static final int chronometer=0x7f090042;
        public static final int forever=0x7f090065;
        public static final int icon=0x7f09006e;
        public static final int icon_group=0x7f09006f;
        public static final int info=0x7f090073;
        public static final int italic=0x7f090075;
        public static final int line1=0x7f09007b;
        public static final int line3=0x7f09007c;
        public static final int normal=0x7f09008d;
        public static final int notification_background=0x7f09008f;
        public static final int notification_main_column=0x7f090090;
        public static final int notification_main_column_container=0x7f090091;
        public static final int right_icon=0x7f0900ac;
        public static final int right_side=0x7f0900ad;
        public static final int tag_transition_group=0x7f0900f6;
        public static final int tag_unhandled_key_event_manager=0x7f0900f7;
        public static final int tag_unhandled_key_listeners=0x7f0900f8;
        public static final int text=0x7f0900f9;
        public static final int text2=0x7f0900fa;
        public static final int time=0x7f090105;
        public static final int title=0x7f090107;
    }

    public static final class drawable {
        public static final int notification_action_background=0x7f070097;
        public static final int notification_bg=0x7f070098;
        public static final int notification_bg_low=0x7f070099;
        public static final int notification_bg_low_normal=0x7f07009a;
        public static final int notification_bg_low_pressed=0x7f07009b;
        public static final int notification_bg_normal=0x7f07009c;
        public static final int notification_bg_normal_pressed=0x7f07009d;
        public static final int notification_icon_background=0x7f07009e;
        public static final int notification_template_icon_bg=0x7f07009f;
        public static final int notification_template_icon_low_bg=0x7f0700a0;
        public static final int notification_tile_bg=0x7f0700a1;
        public static final int notify_panel_notification_icon_bg=0x7f0700a2;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=0x7f060053;
        public static final int compat_button_inset_vertical_material=0x7f060054;
        public static final int compat_button_padding_horizontal_material=0x7f060055;
        public static final int compat_button_padding_vertical_material=0x7f060056;
        public static final int compat_control_corner_material=0x7f060057;
        public static final int compat_notification_large_icon_max_height=0x7f060058;
        public static final int compat_notification_large_icon_max_width=0x7f060059;
        public static final int notification_action_icon_size=0x7f0600c6;
        public static final int notification_action_text_size=0x7f0600c7;
        public static final int notification_big_circle_margin=0x7f0600c8;
        public static final int notification_content_margin_start=0x7f0600c9;
        public static final int notification_large_icon_height=0x7f0600cb;
        public static final int notification_large_icon_width=0x7f0600cc;
        public static final int notification_main_column_padding_top=0x7f0600cd;
        public static final int notification_media_narrow_margin=0x7f0600ce;
        public static final int notification_right_icon_size=0x7f0600d0;
        public static final int notification_right_side_padding_top=0x7f0600d1;
        public static final int notification_small_icon_background_padding=0x7f0600d2;
        public static final int notification_small_icon_size_as_large=0x7f0600d3;
        public static final int notification_subtext_size=0x7f0600d4;
        public static final int notification_top_pad=0x7f0600d5;
        public static final int notification_top_pad_large_text=0x7f0600d6;
    }

    public static final class color {
        public static final int notification_action_color_filter=0x7f05007c;
        public static final int notification_icon_bg_color=0x7f05007d;
        public static final int ripple_material_light=0x7f050089;
        public static final int secondary_text_default_material_light=0x7f05008c;
    }

    public static final class attr {
        public static final int alpha=0x7f03002a;
        public static final int font=0x7f0300dd;
        public static final int fontProviderAuthority=0x7f0300df;
        public static final int fontProviderCerts=0x7f0300e0;
        public static final int fontProviderFetchStrategy=0x7f0300e1;
        public static final int fontProviderFetchTimeout=0x7f0300e2;
        public static final int fontProviderPackage=0x7f0300e3;
        public static final int fontProviderQuery=0x7f0300e4;
        public static final int fontStyle=0x7f0300e5;
        public static final int fontVariationSettings=0x7f0300e6;
        public static final int fontWeight=0x7f0300e7;
        public static final int ttcIndex=0x7f030211;
    }
}
