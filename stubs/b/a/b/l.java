// Stand-in for the obfuscated logger (log4j Logger) that the code calls as b.a.b.l: only the members it
// calls (AppLog), each handing on to java.util.logging.Logger.
package b.a.b;

import java.util.logging.Level;
import java.util.logging.Logger;

public class l {

    private final Logger logger;

    private l(Logger logger) {
        this.logger = logger;
    }

    /** The logger of that name. */
    public static l b(String name) {
        return new l(Logger.getLogger(name));
    }

    /** Logs an error with its exception. */
    public void a(String message, Throwable throwable) {
        logger.log(Level.SEVERE, message, throwable);
    }

    /** Logs a plain message. */
    public void a(String message) {
        logger.info(message);
    }
}
