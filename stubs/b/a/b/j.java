// Stand-in for the obfuscated logging level (log4j Level) that the code calls as b.a.b.j: only the two
// levels it uses, each handing on to a java.util.logging level.
package b.a.b;

import java.util.logging.Level;

public final class j {

    /** Errors only (log4j ERROR). */
    public static final j c = new j(Level.SEVERE);

    /** Debug messages and above (log4j DEBUG). */
    public static final j f = new j(Level.FINE);

    private final Level level;

    private j(Level level) {
        this.level = level;
    }

    /** The java.util.logging level that this one stands for. */
    public Level toLevel() {
        return level;
    }
}
