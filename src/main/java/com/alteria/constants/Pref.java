/*
 * String key names for the stored shopping list, login state, app version, tip flags, the recent
 * list position, the remind-later time, FCM registration, the default list and the user's profile
 * fields.
 */
package com.alteria.constants;

public class Pref {

    public static final String KEY_LIST_AS_STRING = "shopping_list";

    public static final String IS_USER_LOGGED_IN    = "is_user_logged_in";
    public static final String MOST_RECENT_APP_VERSION = "app_version";

    public static final String KEY_IS_ANY_ITEM_ADDED = "tip_is_any_item_added";
    public static final String KEY_TIP_LIST_DROPDOWN = "tip_list_dropdown";
    public static final String KEY_TIP_ADD_ITEM_BTN = "tip_list_item_add";
    public static final String KEY_TIP_SHARE_ICON = "tip_share_icon";


    public static final String KEY_RECENT_LIST_POSITION = "recent_list_position";
    public static final String KEY_LAST_REMIND_LATER_SET_TIME = "last_remind_later_set_time";

    public static final String IS_FCM_REG_COMPLETED = "is_fcm_reg_completed";
    /**
     * The constant is named IS_DEFAULT_LIST_CREATED but its string is "default_list"; code depends
     * on the string, so changing a value here stops matching anything still using the old literal.
     */
    public static final String IS_DEFAULT_LIST_CREATED = "default_list";


    public static final String USER_EMAIL = "user_email";
    public static final String USER_UID = "user_uid";
    public static final String USER_PHONE_NO = "user_phone_no";
    public static final String USER_NAME = "user_name";
    public static final String USER_PROFILE_PIC = "user_profile_picture";
}
