package android.support.v4.media;

/**
 * String building helpers the vastu screen calls under this name.
 */
public final class a_2 {

    public static StringBuilder p(String s) {
        return new StringBuilder(s);
    }

    public static String l(String a, String b, String c, String d) {
        return a + b + c + d;
    }
}
