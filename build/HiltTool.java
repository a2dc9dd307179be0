import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.tools.*;

/**
 * Hilt pass, run by Maven (java HiltTool.java ...) in two steps.
 *
 * kapt KOTLINC_CLASSPATH KAPT_JAR PROCESSOR_PATH STDLIB CLASS_PATH SOURCE_PATH SOURCES WORK_DIR GEN_DIR
 *   before the Kotlin compile: the Kotlin classes that extend a Hilt_ base the tree lacks (class X : Hilt_X(),
 *   with the base named in @AndroidEntryPoint(Base::class)) go through kapt (kotlinc with the kapt plugin,
 *   correctErrorTypes) with Hilt's entry-point processor alone, together with the Kotlin files of their bases;
 *   the Java classes they need come from SOURCE_PATH (the filtered sources, stubs and generated R). Of what the
 *   processor writes, the classes that SOURCES lacks (the Hilt_ bases) go to GEN_DIR, which both compiles read.
 *   A class whose base does not resolve yet gets no Hilt_ base and so stays out of the build. STDLIB: as below.
 *   Hilt_MyApplication is written here too (javac -proc:only with the same processor over MyApplication.java), since
 *   the Kotlin code that uses MyApplication's members cannot compile while its supertype is missing; the step below
 *   keeps it only when Dagger writes the component. Not when a source root already has one (the probe).
 *
 * after the Kotlin compile and before the Java compile:
 * PROCESSOR_PATH STDLIB CLASS_PATH SOURCE_PATH SOURCES CLASSES WORK_DIR GEN_DIR KAPT_GEN_DIR
 *   runs javac -proc:only with Hilt's entry-point and ViewModel processors and Dagger's component processor
 *   (2.48.1) over MyApplication and its checked-in component holder (read from SOURCES, the unfiltered
 *   src/main/java, while the build leaves them out) and over the compiled @HiltViewModel classes in CLASSES;
 *   SOURCE_PATH is the filtered sources, stubs and generated R. STDLIB, a kotlin-stdlib 1.9, comes first on the
 *   class path: the processors read the Kotlin metadata of the kotlin.* types in the classes' signatures, and that
 *   of the project's kotlin-stdlib is of a version they cannot read. Of what the processors write (WORK_DIR/generated),
 *   the classes that SOURCES does not hold go to GEN_DIR, which the Java compile reads. Hilt_MyApplication needs
 *   the Dagger component (DaggerMyApplication_HiltComponents_SingletonC): when Dagger could not write it, the
 *   base stays out and the build goes on, saying so; the copy the first step wrote to KAPT_GEN_DIR is then deleted too,
 *   and when Dagger did write the component, that copy is the one kept.
 */
public class HiltTool {
    static final String APP_DIR = "com/draralor/imk/application";
    static final List<String> ROOTS = List.of("MyApplication.java", "MyApplication_HiltComponents.java");
    /** Hilt's own aggregation markers; the tree holds its aggregated deps itself, in the hilt_aggregated_deps package. */
    static final List<String> SKIP = List.of("dagger/hilt/internal/", "hilt_aggregated_deps/");

    public static void main(String[] args) throws Exception {
        if (args[0].equals("kapt")) {
            kapt(Arrays.copyOfRange(args, 1, args.length));
            return;
        }
        String processorPath = args[0], classPath = args[1] + File.pathSeparator + args[2], sourcePath = args[3];
        Path sources = Paths.get(args[4]), classes = Paths.get(args[5]), work = Paths.get(args[6]), gen = Paths.get(args[7]);
        Path kaptApp = Paths.get(args[8]).resolve(APP_DIR + "/Hilt_MyApplication.java");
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
        boolean component = Files.exists(gen.resolve(APP_DIR + "/DaggerMyApplication_HiltComponents_SingletonC.java"));
        boolean written = Files.exists(app) || Files.exists(kaptApp);
        // one copy at most, the first step's when it wrote one, and none without the component
        if (Files.exists(app) && (!component || Files.exists(kaptApp))) {
            Files.delete(app);
            kept--;
        }
        if (!component) Files.deleteIfExists(kaptApp);
        if (written && !component) {
            System.out.println("Hilt pass: Dagger wrote no DaggerMyApplication_HiltComponents_SingletonC, so Hilt_MyApplication stays out");
        } else if (!written) {
            System.out.println("Hilt pass: no Hilt_MyApplication (MyApplication or the classes it names do not compile yet, see above)");
        }
        System.out.println("Hilt pass: " + kept + " generated files join the build");
    }

    static final Pattern HILT_CLASS = Pattern.compile("@AndroidEntryPoint\\(([\\w.]+)::class\\)\\s*(?:\\w+\\s+)*class\\s+(\\w+)\\s*:\\s*Hilt_(\\w+)\\s*\\(");

    static void kapt(String[] args) throws Exception {
        String kotlincPath = args[0], kaptJar = args[1], processorPath = args[2], classPath = args[3] + File.pathSeparator + args[4];
        String sourcePath = args[5];
        Path sources = Paths.get(args[6]), work = Paths.get(args[7]), gen = Paths.get(args[8]);
        Path built = Paths.get(sourcePath.split(File.pathSeparator)[0]);
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(gen);

        // the classes whose Hilt_ base the tree lacks, with the files of their bases: the Kotlin ones go through kapt,
        // the Java ones are what javac reads from sources (no more, so that the rest of the tree cannot stop it)
        Set<Path> files = new TreeSet<>(), javaFiles = new TreeSet<>();
        List<String> names = new ArrayList<>();
        try (Stream<Path> s = Files.walk(built)) {
            for (Path p : s.filter(p -> p.toString().endsWith(".kt")).collect(Collectors.toList())) {
                String text = Files.readString(p);
                Matcher m = HILT_CLASS.matcher(text);
                if (!m.find() || !m.group(2).equals(m.group(3))) continue;
                if (Files.exists(sources.resolve(built.relativize(p).getParent()).resolve("Hilt_" + m.group(2) + ".java"))) continue;
                names.add(m.group(2));
                files.add(p);
                for (Path base = sourceFile(built, p, text, m.group(1)); base != null; ) {
                    if (!(base.toString().endsWith(".kt") ? files : javaFiles).add(base)) break;
                    String baseText = Files.readString(base);
                    String name = base.getFileName().toString().replaceAll("\\.(kt|java)$", "");
                    Matcher sup = Pattern.compile("class\\s+" + name + "\\b[^{]*?(?::|\\bextends)\\s*([\\w.]+)\\s*[({<\\s]").matcher(baseText);
                    base = sup.find() ? sourceFile(built, base, baseText, sup.group(1)) : null;
                }
            }
        }
        applicationBase(processorPath, classPath, sourcePath, sources, built, work, gen);

        Path javaSources = work.resolve("java");
        for (Path p : javaFiles) {
            Files.createDirectories(javaSources.resolve(built.relativize(p)).getParent());
            Files.copy(p, javaSources.resolve(built.relativize(p)));
        }
        if (names.isEmpty()) {
            System.out.println("Hilt kapt: no Kotlin class waits for a Hilt_ base");
            return;
        }

        Path generated = work.resolve("generated");
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", kotlincPath, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                "-no-stdlib", "-no-reflect", "-nowarn", "-jvm-target", "17", "-Xmetadata-version=1.9.0",
                "-classpath", classPath, "-d", work.resolve("out").toString(), "-Xplugin=" + kaptJar));
        String kaptOption = "plugin:org.jetbrains.kotlin.kapt3:";
        List<String> options = new ArrayList<>(List.of("aptMode=stubsAndApt", "correctErrorTypes=true",
                "sources=" + generated, "classes=" + work.resolve("classes"), "stubs=" + work.resolve("stubs"),
                "incrementalData=" + work.resolve("incremental"),
                "processors=dagger.hilt.android.processor.internal.androidentrypoint.AndroidEntryPointProcessor",
                "javacOption=--source-path=" + javaSources));
        for (String jar : processorPath.split(File.pathSeparator)) options.add("apclasspath=" + jar);
        for (String option : options) {
            command.add("-P");
            command.add(kaptOption + option);
        }
        for (Path p : files) command.add(p.toString());
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // the diagnostics go to stdout, in the build log's order
        try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) if (!line.startsWith("warning:")) System.out.println(line);
        }
        int exit = process.waitFor();
        System.out.println("Hilt kapt: " + names.size() + " classes, " + files.size() + " Kotlin and " + javaFiles.size() + " Java files"
                + (exit == 0 ? "" : " (with errors, see above)"));

        List<String> kept = new ArrayList<>();
        if (Files.exists(generated)) {
            try (Stream<Path> s = Files.walk(generated)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String rel = generated.relativize(p).toString().replace(File.separatorChar, '/');
                    if (SKIP.stream().anyMatch(rel::startsWith) || Files.exists(sources.resolve(rel))) continue;
                    Files.createDirectories(gen.resolve(rel).getParent());
                    Files.copy(p, gen.resolve(rel));
                    kept.add(p.getFileName().toString().replaceAll("\\.java$", ""));
                }
            }
        }
        Collections.sort(kept);
        System.out.println("Hilt kapt: " + kept.size() + " generated files join the build " + kept);
    }

    /** Hilt_MyApplication from MyApplication.java in the filtered sources, into GEN_DIR, unless a source root has one. */
    static void applicationBase(String processorPath, String classPath, String sourcePath, Path sources, Path built, Path work, Path gen)
            throws IOException {
        Path app = built.resolve(APP_DIR + "/MyApplication.java");
        if (!Files.exists(app)) return;
        for (String root : sourcePath.split(File.pathSeparator)) {
            if (Files.exists(Paths.get(root).resolve(APP_DIR + "/Hilt_MyApplication.java"))) {
                System.out.println("Hilt kapt: " + root + " has a Hilt_MyApplication, so none is written");
                return;
            }
        }
        Path generated = work.resolve("app-generated"), out = work.resolve("app-out");
        Files.createDirectories(generated);
        Files.createDirectories(out);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        List<String> options = List.of("-proc:only", "-nowarn", "-XDshould-stop.ifError=FLOW",
                "-processorpath", processorPath,
                "-processor", "dagger.hilt.android.processor.internal.androidentrypoint.AndroidEntryPointProcessor",
                "-classpath", classPath, "-sourcepath", sourcePath, "-s", generated.toString(), "-d", out.toString());
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            // only whether the base gets written matters here: MyApplication's own errors show in the compiles
            javac.getTask(new PrintWriter(Writer.nullWriter()), fm, null, options, null, fm.getJavaFileObjects(app.toFile())).call();
        }
        Path base = generated.resolve(APP_DIR + "/Hilt_MyApplication.java");
        if (Files.exists(base) && !Files.exists(sources.resolve(APP_DIR + "/Hilt_MyApplication.java"))) {
            Files.createDirectories(gen.resolve(APP_DIR));
            Files.copy(base, gen.resolve(APP_DIR + "/Hilt_MyApplication.java"));
            System.out.println("Hilt kapt: Hilt_MyApplication joins the build (kept only with the Dagger component)");
        } else {
            System.out.println("Hilt kapt: no Hilt_MyApplication (MyApplication.java does not get that far yet)");
        }
    }

    /** The source file in the filtered sources of the class that a file names (by import, in full or in its package), or null. */
    static Path sourceFile(Path built, Path file, String text, String name) {
        String rel;
        if (name.contains(".")) rel = name.replace('.', '/');
        else {
            Matcher imp = Pattern.compile("(?m)^import\\s+([\\w.]+\\." + name + ")\\s*;?\\s*$").matcher(text);
            rel = imp.find() ? imp.group(1).replace('.', '/') : built.relativize(file).resolveSibling(name).toString();
        }
        for (String ext : List.of(".kt", ".java")) {
            Path p = built.resolve(rel + ext);
            if (Files.exists(p)) return p;
        }
        return null;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
