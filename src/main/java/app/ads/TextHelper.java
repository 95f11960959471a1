/*
 * Every method ignores its second argument, so each call site gets back exactly the text it
 * passes; storeOrder is the only data held here.
 */
package app.ads;

/**
 * The helper that the code's hidden strings go through. It decodes nothing: each call hands its
 * first argument back as it is.
 */
public final class TextHelper {
    /** The order in which the store walk tries the stores: 0 Google, 1 Samsung, 2 Amazon, 3 Huawei. */
    public static final int[] storeOrder = {0, 1, 2, 3};

    /**
     * Private so the class is used only through its static members.
     */
    private TextHelper() {
    }

    public static String transform(String text, String key) {
        return text;
    }

    public static String decode(String text, String key) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }

    public static String resolve(String text, String key) {
        return text;
    }
}
