/*
 * Holds the shared constants the app uses: the server base URL, keys for SharedPreferences entries
 * and for passing models between screens, an alert duration, and asset paths for bundled fonts.
 * They sit in a companion object as const val, so the compiler inlines each value into every place
 * that uses it.
 */
package com.garrenor.util.others

class Constants {
    companion object {

        /**
         * Ends with a slash, so relative endpoint paths can be joined directly onto it.
         */
        const val BASE_URL = "https://203.0.113.10:9191/api/"



        /**
         * PHOTO, USERNAME, USER_ID, AUTH_KEY, EMAIL, ROLE and the location, privacy and
         * notification keys name entries in AppController's preference files; changing one of
         * these strings makes values stored under the old key unreadable.
         */
        const val PHOTO = "photos"
        const val SEARCH_MODEL = "searchModel"
        const val PROFILE_MODEL = "profileModel"
        const val ACTIVE_USER = "active_user"
        const val DEVICE_TOKEN = "device_token"
        const val DEVICE_TYPE = "0"
        const val USERNAME = "name"
        const val USER_ID = "id"
        const val AUTH_KEY = "authorization_key"
        const val SECURITY_KEY = "YOUR_SECURITY_KEY"
        const val CURRENT_LATITUDE = "currentLatitude"
        const val CURRENT_LONGITUDE = "currentLongitude"
        const val COUNTRY_FLAG = "countryFlag"
        const val COUNTRY_NAME = "countryName"


        const val ROLE = "role"
        const val PASSWORD = "password"
        const val EMAIL = "email"
        const val IS_REMEMBER_ME = "isRememberMe"
        const val PRIVACY_GROUP_ID = "privacyGroupId"
        const val PRIVACY = "privacy"
        const val NOTIFICATION = "notification"
        const val IS_PUSH_ON = "isPushOn"
        const val FOLLOWERS_MODEL_LIST = "followersModelList"
        const val GROUP_LISTING_MODEL = "groupListingModel"

        const val JOURNAL_MODEL = "journalModel"
        const val MESSAGE = "message"
        const val JOURNAL_DETAIL_MODEL = "journalModel"
        const val POST_MODEL = "postModel"


        const val COMMUNITY_MODEL = "CommunityModel"

        const val ALERT_DURATION =2000L


        const val FROM_ACTIVITY = "fromActivity"

        /**
         * These paths are relative to the assets folder, and asset lookups are case-sensitive, so
         * each mixed .TTF or .ttf extension must match its file name exactly.
         */
        const val COPRGTB = "fonts/COPRGTB.TTF"
        const val ARIAL_BOLD = "fonts/arial_bold.ttf"
        const val ARIAL_REGULAR = "fonts/arial_regular.ttf"
        const val GREAT_VIBES_REGULAR = "fonts/great_vibes_regular.otf"
        const val ARIAL_NARROW = "fonts/arial_narrow.TTF"
        const val ARIAL_NARROW_BOLD = "fonts/arial_narrow_bold.TTF"
        const val PAPEY = "fonts/papey.ttf"
        const val ARIAL_BLACK_BOLD = "fonts/arial_black_bold.ttf"
        const val ALEX_REGULAR = "fonts/alex_brush_regular.ttf"
        const val ALLURA_REGULAR = "fonts/allura_regular.otf"
        const val COLONNA_MT = "fonts/ColonnaMT.ttf"
        const val ARIAL_NARROW_ITALIC = "fonts/arial_narrow_italic.TTF"
        const val ARIAL_NARROW_BOLD_ITALIC = "fonts/arial_narrow_bold_italic.TTF"
        const val ARIAL_ITALIC = "fonts/arial_italic.ttf"
        const val ARIAL_BOLD_ITALIC = "fonts/arial_bold_italic.ttf"



    }

}
