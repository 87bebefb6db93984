// Stand-in for the obfuscated logging set-up (android-logging-log4j LogConfigurator) that the code calls
// as a.a.a.a.a.b_2: only the members it calls (AppLog.init), handing on to java.util.logging.
package a.a.a.a.a;

import b.a.b.j;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class b_2 {

    /** The file handler of the last set-up, replaced by the next one. */
    private static FileHandler fileHandler;
    /** java.util.logging keeps loggers weakly: the ones given a level are held here. */
    private static final List<Logger> leveled = new ArrayList<>();

    private String fileName;
    private j rootLevel;
    private final Map<String, j> levels = new LinkedHashMap<>();

    /** The log file. */
    public void a(String fileName) {
        this.fileName = fileName;
    }

    /** The root logger's level. */
    public void a(j level) {
        this.rootLevel = level;
    }

    /** The level of one named logger and those below it. */
    public void a(String loggerName, j level) {
        levels.put(loggerName, level);
    }

    /** Applies the set-up: root level, a log file appended to, and the named loggers' levels. */
    public void a() {
        synchronized (b_2.class) {
            Logger root = Logger.getLogger("");
            if (rootLevel != null)
                root.setLevel(rootLevel.toLevel());
            if (fileHandler != null) {
                root.removeHandler(fileHandler);
                fileHandler.close();
                fileHandler = null;
            }
            if (fileName != null) {
                try {
                    File parent = new File(fileName).getAbsoluteFile().getParentFile();
                    if (parent != null)
                        parent.mkdirs();
                    fileHandler = new FileHandler(fileName, true);
                    fileHandler.setFormatter(new SimpleFormatter());
                    root.addHandler(fileHandler);
                } catch (IOException e) {
                    root.log(Level.WARNING, "log file " + fileName + " can't be opened", e);
                }
            }
            for (Map.Entry<String, j> entry : levels.entrySet()) {
                Logger logger = Logger.getLogger(entry.getKey());
                logger.setLevel(entry.getValue().toLevel());
                leveled.add(logger);
            }
        }
    }
}
