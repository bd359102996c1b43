/*
 * Holds the JSON key strings and enum values shared by request and response code, grouped into
 * nested holder classes that cannot be instantiated. LC and IC inherit every key of the private
 * HC, so callers reach shared keys as LC.APP_KEY or IC.MODE while HC itself stays hidden. SC and
 * MC add enums that map wire strings to constants. Each fromString falls back to a fixed default
 * instead of failing on null or unknown input.
 */
package com.norvavo.android.protocol;

public final class Protocol {

    /**
     * This private constructor, repeated in each nested holder, leaves the classes usable only
     * through their static members.
     */
    private Protocol() {
    }

    /**
     * All the constants needed for library controlled commands.
     */
    public static final class LC extends HC {
        private LC() {
        }

        public static final String APP_PLATFORM_ID = "app_platform_id";
        /**
         * LC.EMAIL and IC.EMAIL both hold "email" but are separate constants, so changing one
         * leaves the other as it is.
         */
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
        public static final String INITIAL_CONDITION = "initial_condition";

        public static final String UT_TEST_CYCLES = "ut_test_cycles";
    }

    /**
     * Besides its own keys, IC inherits every HC constant, just as LC does.
     */
    public static final class IC extends HC {
        private IC() {
        }

        public static final String AVATAR = "avatar";
        public static final String EMAIL = "email";
        public static final String NAME = "name";

        public static final String MESSAGE = "message";

        /**
         * Constant names and wire strings differ here: MESSAGE_HASH is sent as "hash", so a rename
         * on either side must keep the string.
         */
        public static final String MESSAGE_HASH = "hash";
        public static final String MESSAGE_URL = "url";
        public static final String MESSAGE_CONTENT = "content";

        public static final String ENDPOINTS = "endpoints";
        /**
         * The wire key is hyphenated, unlike the underscore style of the other keys.
         */
        public static final String ENDPOINTS_BETA_RESET_PASSCODE = "regenerate-passcode-url";

        public static final String USERS = "users";
    }

    /**
     * Because HC is private, code outside Protocol reaches these keys only through the public
     * subclasses LC and IC, for example LC.APP_KEY or IC.PERMISSIONS.
     */
    private static class HC {
        public static final String APP_KEY = "application_key";
        public static final String APP_VERSION = "application_version";

        public static final String PERMISSIONS = "permissions";
        /**
         * Values for the PERMISSIONS key are plain strings rather than an enum, so no fallback
         * applies to an unknown value.
         */
        public static final String PERM_NONE = "NONE";
        public static final String PERM_FULL = "FULL";
        public static final String PERM_DONT_LOG = "DONT_LOG";

        public static final String LINK = "link";
        public static final String LIBRARY_VERSION = "library_version";
        public static final String MODE = "mode";

        /**
         * Values for the MODE key, also plain strings.
         */
        public static final String MODE_MARKET = "MARKET_MODE";
        public static final String MODE_QA = "QA_MODE";
        public static final String MODE_SILENT = "SILENT_MODE";

        public static final String CONDITION_FILTER = "condition_filter";
        public static final String LOG_EMULATOR = "log_emulator";
        public static final String SHOW_TUTORIAL = "show_tutorial";
        public static final String BOOTSTRAP = "bootstrap";
        public static final String CONFIGURATION = "configuration";
        public static final String LOG_LEVEL = "logging_level";

        public static final String CURRENT_VERSION = "current_version";
        public static final String CHANGELOG = "changelog";
        public static final String IMAGE_QUALITY = "image_quality";
        public static final String VIDEO_BITRATE = "video_bitrate";

        public static final String UPDATE = "update";

        public static final String API_V2_UPLOADS = "api_v2_uploads";
    }

    /**
     * CC does not extend HC, so HC keys such as APP_KEY are not reachable through CC.
     */
    public static final class CC {
        private CC() {
        }

        public static final String SESSION_KEY = "session_key";
        public static final String TIMESTAMP = "timestamp";
        public static final String STATUS = "status";
        public static final String NUMBER = "number";
        public static final String NAME = "name";
    }

    public static final class SC {
        private SC() {
        }

        /**
         * Each constant's name field equals its Java name, but fromString compares against name(),
         * not the field.
         */
        public enum StatusType {
            OK("OK"),
            BAD_REQUEST("BAD_REQUEST"),
            BAD_TIMESTAMP("BAD_TIMESTAMP"),
            INTERNAL_ERROR("INTERNAL_ERROR"),
            BAD_CREDENTIALS("BAD_CREDENTIALS"),
            BAD_APPLICATION("BAD_APPLICATION"),
            BAD_MODE("BAD_MODE"),
            BAD_LIBRARY("BAD_LIBRARY"),
            BAD_ENVIRONMENT("BAD_ENVIRONMENT"),
            TOO_MANY_DEVICES("TOO_MANY_DEVICES"),
            APPLICATION_INACTIVE("APPLICATION_INACTIVE"),
            BAD_CONDITION("BAD_CONDITION"),
            BAD_SESSION("BAD_SESSION");

            String name;

            StatusType(String name) {
                this.name = name;
            }

            /**
             * Case-insensitive linear scan of all values: "bad_session" yields BAD_SESSION, while
             * null or an unlisted string such as "TIMEOUT" yields INTERNAL_ERROR.
             */
            public static StatusType fromString(String string) {
                if (string != null) {
                    for (StatusType statusType : StatusType.values()) {
                        if (string.equalsIgnoreCase(statusType.name())) {
                            return statusType;
                        }
                    }
                }

                // Because of this fallback, a caller cannot tell an unrecognized status from a
                // real INTERNAL_ERROR.
                return StatusType.INTERNAL_ERROR;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * Keys for message payloads, plus enums for message group, message type and log level.
     */
    public static final class MC {
        private MC() {
        }

        public static final String GROUP = "group";
        public static final String PACKET_ID = "packet_id";
        public static final String MESSAGES = "messages";
        public static final String TYPE = "type";
        public static final String LEVEL = "level";
        public static final String MESSAGE = "message";
        public static final String DATA = "data";
        public static final String TAG = "tag";

        /**
         * Attachment kind names kept as strings next to the URL list keys UPLOAD_URLS and
         * OVERLAY_URLS.
         */
        public static final String ATTACHMENT_SCREENSHOT = "screenshot";
        public static final String ATTACHMENT_SCREEN_RECORDING = "screen_recording";
        public static final String ATTACHMENT_OVERLAY = "overlay";
        public static final String UPLOAD_URLS = "upload_urls";
        public static final String OVERLAY_URLS = "overlay_urls";

        public static final String ISSUE_ID = "issue_id";

        public static final String RATING = "rating";
        public static final String NUM_ATTACHMENTS = "num_attachments";
        public static final String TEST_CYCLE = "ut_test_cycle_id";

        /**
         * The PROBLEM_DETAILS_ constants map to short wire keys, and the expected and actual
         * result keys use the plural "results".
         */
        public static final String PROBLEM_DETAILS = "details";
        public static final String PROBLEM_DETAILS_TITLE = "title";
        public static final String PROBLEM_DETAILS_DESCRIPTION = "description";
        public static final String PROBLEM_DETAILS_ACTION = "action";
        public static final String PROBLEM_DETAILS_EXPECTED_RESULT = "expected_results";
        public static final String PROBLEM_DETAILS_ACTUAL_RESULT = "actual_results";
        public static final String PROBLEM_DETAILS_SEVERITY = "severity";

        public static final String DEBUG_INFO = "debug_info";


        /**
         * Unlike the other enums here, MessageGroup has no fromString; its wire string is read
         * from the public group field.
         */
        public enum MessageGroup {
            ISSUE("ISSUE"), LOG("LOG"), CONDITION("CONDITION");

            public String group;

            MessageGroup(String group) {
                this.group = group;
            }

        }

        public enum MessageType {
            CRASH("CRASH"),
            PROBLEM("PROBLEM"),
            FEEDBACK("FEEDBACK"),
            DEBUG("DEBUG");

            String name;

            MessageType(String name) {
                this.name = name;
            }

            /**
             * Same case-insensitive scan: "crash" gives CRASH, while null or an unknown value such
             * as "INFO" gives DEBUG.
             */
            public static MessageType fromString(String str) {
                if (str != null) {
                    for (MessageType type : MessageType.values()) {
                        if (str.equalsIgnoreCase(type.name())) {
                            return type;
                        }
                    }
                }

                return MessageType.DEBUG;
            }
        }

        public enum LogLevel {
            FATAL("FATAL"), ERROR("ERROR"), WARNING("WARNING"), INFO("INFO"), VERBOSE("VERBOSE");

            public String level;

            LogLevel(String level) {
                this.level = level;
            }

            /**
             * "warning" gives WARNING, while null or "TRACE" gives INFO, so unknown levels are
             * treated as informational.
             */
            public static LogLevel fromString(String str) {
                if (str != null) {
                    for (LogLevel level : LogLevel.values()) {
                        if (str.equalsIgnoreCase(level.name())) {
                            return level;
                        }
                    }
                }

                return LogLevel.INFO;
            }
        }

    }
}
