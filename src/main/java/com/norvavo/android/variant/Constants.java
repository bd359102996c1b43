package com.norvavo.android.variant;

/**
 * Class contains all library common constants
 */
public interface Constants {
    long MESSAGE_POST_INTERVAL = 60;
    /**
     * The email address to use for anonymous reports.
     */
    String ANONYMOUS_EMAIL = "anonymous@apphance.com";


    String LOGIN_TARGET = "device/login";
    String IDENTIFY_TARGET = "device/identify";


    String MESSAGES_TARGET = "device/messages";
    String ATTACHMENTS_TARGET = "api/v2/attachments/upload/";
    /**
     * Weight values are in the same units, so PACKET_MAX_WEIGHT allows one issue per packet or up
     * to 50 regular entries.
     */
    long UNIT_SIZE = 512;
    long NOOP_WEIGHT = 0;
    long REGULAR_WEIGHT = 1;
    long ISSUE_WEIGHT = 50;
    long PACKET_MAX_WEIGHT = ISSUE_WEIGHT;
}
