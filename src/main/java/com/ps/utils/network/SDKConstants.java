/*
 * Holds shared values for networking, sizes, string tokens, language codes and UI tags, grouped by
 * the section comments. The class is final and its constructor is private, so it is used only
 * through its static fields. Most fields are String or primitive constants that javac copies into
 * calling code. A few are typed Object or CharSequence, or computed at run time, and reading those
 * goes through the class itself.
 */
package com.ps.utils.network;

import android.os.Environment;

public final class SDKConstants {

    /* NETWORK CONSTANTS */
    // COMMON
    public static final String FILE="file://";
    /**
     * Joined with DATA and a MIME type, it forms a data URI prefix, e.g. data:image/png;base64,
     * followed by the encoded bytes.
     */
    public static final String BASE64=";base64,";
    public static final String SEMI_EQUAL_TO = "="; 
    public static final String NEWLINE = "\n"; 
    public static final String SEMI_COLON = ";"; 
    public static final String TEXT_HTML = "text/html"; 
    public static final String PLAIN_TEXT = "text/plain"; 
    public static final String UTF8 = "utf8"; 
    public static final String BLANK = "";	
    public static final String ERROR = "Error";
    public static final String OK = "OK";
    public static final String NO = "NO";
    public static final String ALERT = "Alert !!";
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    

    /**
     * The default ports for the HTTP and HTTPS scheme names above.
     */
    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;
    public static final boolean DEFAULT_KEEP_ALIVE_SESSION_ACTIVE = false;
    public static final double DEFAULT_KEEP_ALIVE_SESSION_Interval = 30000; // 30
    																		// Sec
    public static final int DEFAULT_SESSION_TIMEOUT = 60000;
    
    /**
     * 10000 ms is 10 seconds; ConnectionHelper uses its own 60000 ms value instead of these.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 10000;
    public static final int DEFAULT_SOCKET_TIMEOUT = 10000;
    public static final String LOG_TAG_APP_LAUNCHER = "SHELL-APP LAUNCHER";
    public static final String EVENT_FORVMC = "ENE skips Event";

    public static final int DEFAULT_MEMORY_NEEDED = 1;

    /**
     * 8 * 1024 * 1024 is evaluated as an int (8388608) and then widened to long, which fits
     * without overflow.
     */
    public static final long MAX_APP_SIZECACHE = 8 * 1024 * 1024;// 8MB in bytes
    public static final int SIZE_1MB = 1 * 1024 * 1024;// 1MB in bytes

    public static final String GARBAGE_COLLECTED = "garbageCollected";

    public static final String AXES = "axes";
    public static final String DISABLED = "disabled";
    /**
     * Typed Object rather than String, so it works with equals but must be cast before being
     * passed where a String is required.
     */
    public static final Object STR_ENABLED = "enabled";

    // Builds
    public static final String PROD_BUILD = "PROD";
    public static final String QA_BUILD = "QA";
    public static final String PILOT_BUILD = "PILOT";
    public static final String BUILD_TYPE = "Build-Type";
    /**
     * Same value as SIZE_1MB (1048576) but typed long, so arithmetic with it is done in long.
     */
    public static final long ONE_MB_IN_BYTES = 1024 * 1024;

    /* APPLICATION CONSTANTS */
    public static final int PROGRESSCOMPLETE = 100;
    public static final int DELAYDURATION = 1000;
    public static final int BUFFER_SIZE = 2048;
    public static final String WWW = "www/"; 

    public static final int CLIENT_SIM_ID_LENGTH = 10;
    public static final int CLIENT_USER_ID_LENGTH = 8;
    public static final int CLIENT_NUMERIC_USER_ID_LENGTH = 6;
    public static final int CARD_NO_LENGTH = 17;

    // HTML_STYLES_AND_IMAGE
    public static final String SOCIAL_SHARING_DOWNLOADS = "/socialsharing-downloads"; 
    /**
     * The pipe is regex-escaped for String.split; split on a bare | would match the empty string
     * and break text into single characters, whereas "a|b".split(STR_PIPE) gives a and b.
     */
    public static final String STR_PIPE = "\\|"; 
    /**
     * Percent-encoded form of |, for pipes that appear inside URLs.
     */
    public static final String STR_PIPE_ASCII = "%7C"; 
    public static final String STR_EQUALTO = "="; 

    /**
     * Both spellings cover text that holds the word null, such as String.valueOf on a null
     * reference, which yields the lowercase form.
     */
    public static final String NULL_CAPS = "NULL";
    public static final String NULL = "null";

    // Number Constants
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    public static final int SIX = 6;
    public static final int EIGHT = 8;
    public static final int TWENTY = 20;
    public static final String STR_ZERO = "0"; 
    public static final int ZERO = 0;
    /**
     * Typed long, so an int seconds value of 3000000 multiplied by it gives 3000000000 without int
     * overflow.
     */
    public static final long THOUSAND = 1000;
    public static final int HUNDRED = 100;
    public static final int FOUR_HUNDRED = 400;

    public static final String STR_COMMA = ","; 

    // Generating URL constants
    public static final String DATA = "data:"; 
    public static final String UTF_8 = "UTF-8"; 
    public static final String HTML_MODULEID = "imb.html"; 
    public static final String IMAGE_DOT = "image."; 
    public static final String STR_DOT = "."; 
    public static final String DOUBLEDOT = ".."; 

    public static final String ERRORCODE_SUCCESS = "0";
    public static final String ERROR_MESSAGE = "errorMessage";

    /**
     * A plain list of allowed characters (digits, dot, plus and minus), not a regular expression
     * pattern.
     */
    public static final String STR_REG_EXP_DOUBLE = "1234567890.+-"; 

    // Exception Constants
    public static final String INTERNET_DOWN = "INTERNET_DOWN"; 
    public static final String APPLICATION_ERROR = "APPLICATION_ERROR";
    public static final String SERVER_CONNECTION_ERROR = "CONNECTION_ERROR";
    public static final String HTML_RESPONSE_ERROR = "HTML_RESPONSE_ERROR"; 

    /* PARAMETERS CONSTANTS */
    public static final String PARAMETERS = "parameters"; 
    /**
     * Tokens wrapped in ### that are meant to be found and replaced in text.
     */
    public static final String PARAMETER_PHONE_KEY = "###VAR_TELEFOON###"; 
    public static final String PARAMETER_ERROR_KEY = "###V_ERRCODE###"; 
    public static final String PARAMETER_FORTISERROR_KEY = "FortisError="; 
    public static final String PARAMETER_PHONE_VALUE = "01 234 56 78"; 
    public static final String INFO_TAB = "&info=androidpad"; 
    public static final String INFO_PHONE = "&info=androidphone"; 
    
    /**
     * Typed CharSequence, which matches String.replace(CharSequence, CharSequence), e.g. replacing
     * %20 with a space.
     */
    public static final CharSequence SPACE_ASCII = "%20"; 
    public static final String STR_3GP = "3gp"; 
    public static final String MP4 = "mp4"; 
    public static final String STR_PDF = "pdf"; 
    public static final String STR_SESSIONTO = "Session timed out"; 
    public static final CharSequence STR_CLASS = "class"; 

    public static final String IMAGESTAR = "image/*"; 
    public static final String IMAGESHLASH = "image/"; 
    public static final int REQUEST_CODE = 1000;

    /**
     * Not a compile-time constant: the value is read from Environment when the class is
     * initialized. That first happens on access to a non-constant field such as this one,
     * STR_ENABLED or SPACE_ASCII, because String and primitive constants are inlined by javac and
     * do not trigger initialization.
     */
    public static final String PROFILE_PHOTO_SAVING_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    // applications settings
    public static final String LAST_LOGGED_IN_USER_LANGUAGE = "last_logged_in_language";

    public static final int ACTIONBAR_LOGIN_TAG = 1;
    public static final int ACTIONBAR_PRODUCT_TAG = 2;

    // Language package values
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_DUTCH = "nl";
    public static final String LANGUAGE_FRENCH = "fr";
    public static final String LANGUAGE_GERMAN = "de";
    public static final String LANGUAGE3LETTER_ENGLISH = "eng";
    public static final String LANGUAGE3LETTER_DUTCH = "nld";
    public static final String LANGUAGE3LETTER_FRENCH = "fra";
    public static final String LANGUAGE3LETTER_GERMAN = "deu";

    /**
     * Indices follow the alphabetical order of the codes de, en, fr and nl (0 to 3); -1 lies
     * outside that range to mean no language.
     */
    public static final int LAN_NONE = -1;
    public static final int LAN_DE = 0;
    public static final int LAN_EN = 1;
    public static final int LAN_FR = 2;
    public static final int LAN_NL = 3;

    public static final int MINNAMELENGTHTAB = 10;
    public static final int MINNAMELENGTHPHONE = 6;

    // string to show in case history has 0 transactions.
    public static final String NO_TRANSACTION_HISTORY = "No transactions to be displayed. ";

    /**
     * Private so the class cannot be instantiated; together with final, it leaves the static
     * fields as the only use.
     */
    private SDKConstants() {
    }
}
