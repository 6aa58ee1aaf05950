package app.options;

/**
 * Takes a debug flag when built but keeps no state from it.
 */
public class Options{
    public Options(boolean debug) {

    }
}
