import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Jetify SUPPORT_DIR AAR_DIR: converts each AAR in SUPPORT_DIR, built on the old support library, to androidx
 * (classes and resources) with the served jetifier-processor, and writes it under the same name to AAR_DIR.
 * Run as a single-file program.
 */
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"))) {
            files.add(new FileMapping(aar, new File(args[1], aar.getName())));
        }
        Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, true, true, null,
                        TimestampsPolicy.Companion.getKEEP_PREVIOUS())
                .transform2(files, true, false);
    }
}
