package pridaren.common;

/**
 * How an epsilon rule is written: in files (ascii) and on screen (unicode).
 */
public class Epsilon {

    /**
     * @return text of an epsilon rule in a file; Rule.GetString() never gives it
     */
    public static String ascii() {
        return "eps";
    }

    /**
     * @return the Greek small letter epsilon
     */
    public static String unicode() {
        return "\u03b5";
    }
}
