package com.calvidor.casual.shirt.util;

/**
 * Request codes, keys and the app-content server's addresses.
 */
public class Constant {
    /**
     * These codes must stay distinct, since onActivityResult tells the results apart by them.
     */
    public static final int PICK_IMAGE_REQUEST = 1;
    public static final int CAMERA_REQUEST = 2;
    public static final int PICK_IMAGE_CROP = 3;
    public static final int PICK_IMAGE_ERASE = 4;
    public static final int PICK_IMAGE_FRAME = 5;
    public static final int MORE_SUIT_REQUEST = 6;

    /**
     * The tests show it carrying a plain file path to EffectActivity and a Uri string to
     * SavedPhotoActivity.
     */
    public static final String KEY_IMAGE_PATH = "image_path";
    /** The folder under Pictures that saved pictures go to. */
    public static final String APP_PHOTO_ALBUM = "PhotoSuit";
    /** This app's id on the app-content server, which keys its own suit templates. */
    public static final String APPID = "101";
    /** The developer name that the store lists the maker's other apps under. */
    public static final String PUBLISHER = "Calvidor";

    /** The app-content server's base address, set by the system property server.url. */
    public static final String BASE_URL = System.getProperty("server.url", "http://app-content.example/");
    /**
     * BASE_URL is read once, when the class loads, and must end in a slash since these names are
     * appended to it.
     */
    public static final String ADS_URL = BASE_URL + "ads/";
    public static final String ADS_IMAGE_URL = BASE_URL + "images/";
    public static final String STICKER_URL = BASE_URL + "templates/";

    public enum BeautyType {
        CONTRAST, SEPIA, POSTERIZE, GAMMA, BRIGHTNESS, SATURATION, HIGHLIGHT_SHADOW, MONOCHROME,
        HUE, RGB, EXPOSURE, WHITE_BALANCE, TOON, HAZE, WEAK_PIXEL_INCLUSION, COLOR_BALANCE,
        LEVELS_FILTER_MIN, BILATERAL_BLUR, VIGNETTE
    }
}
