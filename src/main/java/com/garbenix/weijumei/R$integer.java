package com.garbenix.weijumei;

/** Application-specific resources: integers.
   The Android build scripts will generate this class containing
   pointers to all of your integer resources, and out of that will
   create the final APK. */
public final class R$integer
{
    public R$integer() {}
    /**
     * Each constant is a resource ID, not the integer it names; read the actual value with
     * Resources.getInteger.
     */
    public static final int abc_config_activityDefaultDur = 0x7f0d0002;
    public static final int abc_config_activityShortDur = 0x7f0d0003;
    public static final int abc_max_action_buttons = 0x7f0d0000;
    public static final int cancel_button_image_alpha = 0x7f0d0004;
    public static final int snackbar_text_max_lines = 0x7f0d0001;
    public static final int status_bar_notification_info_maxnum = 0x7f0d0005;
}
