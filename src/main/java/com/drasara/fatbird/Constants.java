/*
 * Holds the constants shared by the app's network, Bluetooth and event code. Every HTTP endpoint
 * is built once, at class initialization, by appending a path to SERVER. IgnoreKey and AddDec pick
 * subsets of those endpoints by pointing at the UrlPost fields, so they hold the same strings. Cmd
 * and Cmd2 are parallel command tables that differ in their first byte, each array laid out as
 * header, command code, status, payload length and payload. Uuid holds the GATT service,
 * characteristic and descriptor identifiers, and EventBus holds the string events posted for each
 * device type.
 */
package com.drasara.fatbird;

import java.util.UUID;

/**
 * Server addresses, BLE commands and UUIDs, and EventBus event names.
 */
public class Constants {

    /** The server, taken from the system property "snorecircle.server"; loopback by default. */
    public static final String SERVER = System.getProperty("snorecircle.server", "http://127.0.0.1:8765/");

    /**
     * Each field is a plain public static String computed when the class initializes, so setting
     * the snorecircle.server property after Constants has loaded changes none of them. Each path
     * is appended directly to SERVER, so a server given in the property must end with a slash:
     * URL_KEY_LOGIN is SERVER followed by user/keyLogin.
     */
    public static class UrlPost {
        public static String URL_KEY_LOGIN = SERVER + "user/keyLogin";
        public static String URL_THIRDPARTYLOGIN = SERVER + "user/thirdPartyLogin";
        public static String URL_SMS_REQUEST2 = SERVER + "user/smsRequest";
        public static String URL_SMS_REGIST = SERVER + "user/smsRegist";
        public static String URL_EMAIL_REGISTORLOGIN = SERVER + "user/emailRegistOrLogin";
        public static String URL_EMAIL_REGIST = SERVER + "user/emailRegist";
        public static String URL_EMAIL_REQUEST = SERVER + "user/emailRequest";
        public static String URL_EMAIL_CHANGE = SERVER + "user/emailChange";
        public static String URL_PASSWORLD_LOGIN = SERVER + "user/passwordLogin";
        public static String URL_USERINFOR = SERVER + "user/userInfor";
        public static String URL_USERINFOR_ATTACH = SERVER + "user/userInforAttach";
        public static String URL_UPLOAD_HEAD = SERVER + "user/uploadHead";
        public static String URL_GET_LIVINGINFO = SERVER + "user/getLivingInfo";
        public static String URL_SAVE_LIVINGINFO = SERVER + "user/saveLivingInfo";
        public static String URL_GETUPDATE = SERVER + "app/getUpdate";
        public static String URL_FEEDBACK = SERVER + "app/feedback";
        public static String URL_UPDEBUGLOG = SERVER + "app/upDebugLog";
        public static String URL_DEV_BIND = SERVER + "device/bind";
        public static String URL_UPDATE_PRODUCTINFO = SERVER + "device/updateProductInfo";
        public static String URL_DEV_DATA = SERVER + "device/data";
        public static String URL_SNORE_MEDIA = SERVER + "device/snoreMedia";
        public static String URL_GET_RANK = SERVER + "device/getRank";
        public static String URL_REC_DATA = SERVER + "rec/data";
        public static String URL_REC_MINUTEDATA = SERVER + "rec/minuteData";
        public static String URL_REC_MEDIA = SERVER + "rec/media";
        public static String URL_REC_MEDIA_STRATEGY = SERVER + "rec/mediaStrategy";
        public static String URL_GET_RECRANK = SERVER + "rec/getRank";
        public static String URL_GET_RECDATE = SERVER + "rec/getDate";
        public static String URL_GET_MESSAGECATE = SERVER + "message/getCate";
        public static String URL_GET_MESSAGEDETAIL = SERVER + "message/getDetail";
        public static String URL_NEWS_FIND = SERVER + "news/find";
        public static String URL_MXINFO = SERVER + "music/mxInfo";
        public static String URL_MUSICLIBRARY = SERVER + "music/library";
        public static String URL_MEDITATIONLOG = SERVER + "music/meditationLog";
        /** Prefix of a stored head picture's relative path. */
        public static String URL_UPLOAD_HEADSTATART = SERVER + "files/";
        /** Pages shown in a WebView; the language code is appended. */
        public static String URL_APP_PACT = SERVER + "page/pact?language=";
        /**
         * These three end in an open query parameter and take the language code by concatenation:
         * URL_PERSONALHELP + "en" ends in page/personalHelp?language=en.
         */
        public static String URL_PERSONALHELP = SERVER + "page/personalHelp?language=";
        public static String URL_BIDNHELPE = SERVER + "page/bindHelp?language=";
        /**
         * Unlike the three above, this is a format string. String.format(URL_FOUND, "en") fills
         * the %s, whereas concatenation would leave a literal %s in the URL.
         */
        public static String URL_FOUND = SERVER + "page/found?language=%s";
    }

    public static class UrlGet {
        /**
         * Also a format string: the news id replaces %s, so id 42 gives SERVER followed by
         * page/news?id=42.
         */
        public static String NEWFINDVIEW = SERVER + "page/news?id=%s";
    }

    /** URLs that may be requested without a login key. */
    public static class IgnoreKey {
        /**
         * Each entry refers to the UrlPost field of the same name and so holds the same string.
         * The reference is read when IgnoreKey initializes, so reassigning a UrlPost field
         * afterwards does not change this entry.
         */
        public static String URL_KEY_LOGIN = UrlPost.URL_KEY_LOGIN;
        public static String URL_THIRDPARTYLOGIN = UrlPost.URL_THIRDPARTYLOGIN;
        public static String URL_SMS_REGIST = UrlPost.URL_SMS_REGIST;
        public static String URL_EMAIL_REGISTORLOGIN = UrlPost.URL_EMAIL_REGISTORLOGIN;
        public static String URL_EMAIL_REGIST = UrlPost.URL_EMAIL_REGIST;
        public static String URL_EMAIL_REQUEST = UrlPost.URL_EMAIL_REQUEST;
        public static String URL_EMAIL_CHANGE = UrlPost.URL_EMAIL_CHANGE;
        public static String URL_PASSWORLD_LOGIN = UrlPost.URL_PASSWORLD_LOGIN;
        public static String URL_GETUPDATE = UrlPost.URL_GETUPDATE;
    }

    /** URLs that carry the "drasara" header made from the phone number. */
    public static class AddDec {
        public static String URL_SMS_REGIST = UrlPost.URL_SMS_REGIST;
    }

    /** Commands of the ZHQ and HSBL devices: header, command code, status, payload length, payload. */
    public static class Cmd {
        /**
         * A four-byte frame carries no payload, because its last byte, the payload length, is
         * zero. The arrays are mutable and shared, so any change to their bytes is seen by every
         * later user.
         */
        public static byte[] CMD_CONN_CHECK = {(byte) 0xA0, 0x12, 0x00, 0x00};
        public static byte[] CMD_FW_UP = {(byte) 0xA0, 0x11, 0x00, 0x00};
        /**
         * The length byte 0x06 announces the six payload bytes that follow, which are all zero
         * here.
         */
        public static byte[] CMD_TIME = {(byte) 0xA0, 0x18, 0x00, 0x06, 0, 0, 0, 0, 0, 0};
        public static byte[] CMD_POWER = {(byte) 0xA0, 0x17, 0x00, 0x00};
        /**
         * The payload length is 0x04, followed by four zero payload bytes.
         */
        public static byte[] CMD_SNORSENSITIVITY = {(byte) 0xA0, 0x16, 0x00, 0x04, 0, 0, 0, 0};
        public static byte[] CMD_DEVICEINFO_QUERY = {(byte) 0xA0, 0x13, 0x00, 0x00};
        public static byte[] CMD_PRODUCT_QUERY = {(byte) 0xA0, 0x14, 0x00, 0x00};
        /**
         * The sync command is sent with status 0x00; SYNC2 and SYNC3 differ from it only in the
         * status byte, 0x03.
         */
        public static byte[] CMD_NEW_SYNC = {(byte) 0xA0, 0x24, 0x00, 0x00};
        /** Fed back to the parser when a sync stalls: ends the sync. */
        public static byte[] CMD_NEW_SYNC2 = {(byte) 0xA0, 0x24, 0x03, 0x00};
        /** Fed back to the parser when the device reports no more data: ends the sync. */
        public static byte[] CMD_NEW_SYNC3 = {(byte) 0xA0, 0x24, 0x03, 0x00};
        public static byte[] CMD_CLEAR = {(byte) 0xA0, 0x25, 0x00, 0x00};
        public static byte[] CMD_DISCONNERION = {(byte) 0xA0, 0x26, 0x00, 0x00};
        public static byte[] CMD_DEBUG = {(byte) 0xA0, 0x27, 0x00, 0x00};
    }

    /** Commands of the DJ device. */
    public static class Cmd2 {
        /**
         * Same layout as Cmd, with header 0x1A instead of 0xA0; for every name the two classes
         * share, the command code and the remaining bytes match.
         */
        public static byte[] CMD_CONN_CHECK = {0x1A, 0x12, 0x00, 0x00};
        public static byte[] CMD_FW_UP = {0x1A, 0x11, 0x00, 0x00};
        public static byte[] CMD_POWER = {0x1A, 0x17, 0x00, 0x00};
        public static byte[] CMD_SNORSENSITIVITY = {0x1A, 0x16, 0x00, 0x04, 0, 0, 0, 0};
        /**
         * Has no counterpart in Cmd: code 0x19, with the same four-byte zero payload as
         * CMD_SNORSENSITIVITY.
         */
        public static byte[] CMD_SNORSENSITIVITYNEW = {0x1A, 0x19, 0x00, 0x04, 0, 0, 0, 0};
        public static byte[] CMD_DEVICEINFO_QUERY = {0x1A, 0x13, 0x00, 0x00};
        public static byte[] CMD_PRODUCT_QUERY = {0x1A, 0x14, 0x00, 0x00};
        public static byte[] CMD_NEW_SYNC = {0x1A, 0x24, 0x00, 0x00};
        public static byte[] CMD_NEW_SYNC2 = {0x1A, 0x24, 0x03, 0x00};
        public static byte[] CMD_NEW_SYNC3 = {0x1A, 0x24, 0x03, 0x00};
        public static byte[] CMD_CLEAR = {0x1A, 0x25, 0x00, 0x00};
        public static byte[] CMD_DISCONNERION = {0x1A, 0x26, 0x00, 0x00};
        public static byte[] CMD_DEBUG = {0x1A, 0x27, 0x00, 0x00};
    }

    public static class Uuid {
        /**
         * The service and the two characteristics below share one 128-bit base and differ only in
         * the first group: 0001, 0002 and 0003.
         */
        public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
        public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
        public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
        /**
         * The standard 16-bit descriptor 0x2902 in the Bluetooth base UUID; writing it switches
         * notifications or indications on for a characteristic.
         */
        public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        public static final UUID DFU_RX_SERVICE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    }

    /** Event names posted on the EventBus, per device type (2 ZHQ, 10 HSBL, 11 STIMULATE). */
    public static class EventBus {
        public static class ZHQ {
            /**
             * The three nested classes differ only in the trailing type number of each name, so
             * every name is unique per device type and an exact string comparison separates them.
             */
            public static final String CONNECTCOMPLETE = "SnoreCircleconnectcomplete2";
            public static final String DATA_COMPLETE = "SnoreCircledata_complete2";
            public static final String REMOVEDEVICE = "SnoreCircleremovedevice2";
        }

        public static class HSBL {
            public static final String CONNECTCOMPLETE = "SnoreCircleconnectcomplete10";
            public static final String DATA_COMPLETE = "SnoreCircledata_complete10";
            public static final String REMOVEDEVICE = "SnoreCircleremovedevice10";
        }

        public static class STIMULATE {
            public static final String CONNECTCOMPLETE = "SnoreCircleconnectcomplete11";
            public static final String DATA_COMPLETE = "SnoreCircledata_complete11";
            public static final String REMOVEDEVICE = "SnoreCircleremovedevice11";
        }
    }
}
