import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.tools.*;

/**
 * Hilt pass, run by Maven after the Kotlin compile and before the Java compile (java HiltTool.java ...):
 *
 * PROCESSOR_PATH CLASS_PATH SOURCE_PATH SOURCES CLASSES WORK_DIR GEN_DIR
 *   runs javac -proc:only with Hilt's entry-point and ViewModel processors and Dagger's component processor
 *   (2.48.1) over MyApplication and its checked-in component holder (read from SOURCES, the unfiltered
 *   src/main/java, while the build leaves them out) and over the compiled @HiltViewModel classes in CLASSES;
 *   SOURCE_PATH is the filtered sources, stubs and generated R. Of what the processors write (WORK_DIR/generated),
 *   the classes that SOURCES does not hold go to GEN_DIR, which the Java compile reads. Hilt_MyApplication needs
 *   the Dagger component (DaggerMyApplication_HiltComponents_SingletonC): when Dagger could not write it, the
 *   base stays out and the build goes on, saying so.
 */
public class HiltTool {
    static final String APP_DIR = "com/draralor/imk/application";
    static final List<String> ROOTS = List.of("MyApplication.java", "MyApplication_HiltComponents.java");
    /** Hilt's own aggregation markers; the tree holds its aggregated deps under the torlavo package. */
    static final List<String> SKIP = List.of("dagger/hilt/internal/", "hilt_aggregated_deps/");

    public static void main(String[] args) throws Exception {
        String processorPath = args[0], classPath = args[1], sourcePath = args[2];
        Path sources = Paths.get(args[3]), classes = Paths.get(args[4]), work = Paths.get(args[5]), gen = Paths.get(args[6]);
        deleteTree(work);
        deleteTree(gen);
        Path roots = work.resolve("roots"), generated = work.resolve("generated"), out = work.resolve("out");
        Files.createDirectories(generated);
        Files.createDirectories(out);
        Files.createDirectories(gen);

        // MyApplication and its siblings as the filtered sources lack them
        Path built = Paths.get(sourcePath.split(File.pathSeparator)[0]);
        List<File> rootFiles = new ArrayList<>();
        try (Stream<Path> s = Files.list(sources.resolve(APP_DIR))) {
            for (Path p : s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
                String rel = APP_DIR + "/" + p.getFileName();
                Path from = Files.exists(built.resolve(rel)) ? built.resolve(rel) : p;
                if (from == p) {
                    Files.createDirectories(roots.resolve(APP_DIR));
                    Files.copy(p, roots.resolve(rel));
                    from = roots.resolve(rel);
                }
                if (ROOTS.contains(p.getFileName().toString())) rootFiles.add(from.toFile());
            }
        }
        List<String> viewModels = new ArrayList<>();
        try (Stream<Path> s = Files.walk(sources)) {
            for (Path p : s.filter(p -> p.toString().endsWith(".kt")).collect(Collectors.toList())) {
                if (!Files.readString(p).contains("@HiltViewModel")) continue;
                String rel = sources.relativize(p).toString().replace(File.separatorChar, '/').replaceAll("\\.kt$", "");
                if (Files.exists(classes.resolve(rel + ".class"))) viewModels.add(rel.replace('/', '.'));
            }
        }
        Collections.sort(viewModels);

        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        List<String> options = List.of("-proc:only", "-nowarn", "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW",
                "-processorpath", processorPath,
                "-processor", String.join(",",
                        "dagger.hilt.android.processor.internal.androidentrypoint.AndroidEntryPointProcessor",
                        "dagger.hilt.android.processor.internal.viewmodel.ViewModelProcessor",
                        "dagger.internal.codegen.ComponentProcessor"),
                "-classpath", classes + File.pathSeparator + classPath,
                "-sourcepath", (Files.exists(roots) ? roots + File.pathSeparator : "") + sourcePath,
                "-s", generated.toString(), "-d", out.toString());
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            Iterable<? extends JavaFileObject> units = fm.getJavaFileObjectsFromFiles(rootFiles);
            // the diagnostics go to stdout, in the build log's order
            PrintWriter log = new PrintWriter(System.out, true);
            boolean ok = javac.getTask(log, fm, null, options, viewModels, units).call();
            log.flush();
            System.out.println("Hilt pass: " + rootFiles.size() + " sources, " + viewModels.size() + " ViewModel classes"
                    + (ok ? "" : " (with errors, see above)"));
        }

        int kept = 0;
        try (Stream<Path> s = Files.walk(generated)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = generated.relativize(p).toString().replace(File.separatorChar, '/');
                if (SKIP.stream().anyMatch(rel::startsWith)) continue;
                if (Files.exists(sources.resolve(rel)) || Files.exists(sources.resolve(rel.replaceAll("\\.java$", ".kt")))) continue;
                Files.createDirectories(gen.resolve(rel).getParent());
                Files.copy(p, gen.resolve(rel));
                kept++;
            }
        }
        Path app = gen.resolve(APP_DIR + "/Hilt_MyApplication.java");
        if (Files.exists(app) && !Files.exists(gen.resolve(APP_DIR + "/DaggerMyApplication_HiltComponents_SingletonC.java"))) {
            Files.delete(app);
            kept--;
            System.out.println("Hilt pass: Dagger wrote no DaggerMyApplication_HiltComponents_SingletonC, so Hilt_MyApplication stays out");
        } else if (!Files.exists(app)) {
            System.out.println("Hilt pass: no Hilt_MyApplication (MyApplication or the classes it names do not compile yet, see above)");
        }
        System.out.println("Hilt pass: " + kept + " generated files join the build");
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
