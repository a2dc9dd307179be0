import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by Maven (java AarTool.java MODE ...), since Maven can't unpack an AAR.
 *
 * unpack AARS_DIR CLASSES_OUT RES_OUT
 *   puts the classes of every AAR (classes.jar and libs/*.jar, with META-INF/*.kotlin_module) into CLASSES_OUT,
 *   its res/ into RES_OUT/NAME/res, and writes RES_OUT/packages.txt (one "NAME PACKAGE" line an AAR).
 *   Resource folders for API levels above the framework aapt links against (29) are left out, and so are
 *   the attributes aapt 1 does not know (android:lStar); the forms aapt 1 does not read are rewritten
 *   (&lt;id&gt; tags, formats given again for android: attributes, references to ids declared further down).
 * aapt MANIFEST APP_RES AAR_RES GEN_DIR APK ASSETS TEST_CONFIG_DIR SOURCES PACKAGE EXTRA_PACKAGES
 *   links the app's and the AARs' resources with aapt, writes the whole R for PACKAGE and EXTRA_PACKAGES (comma
 *   separated) into GEN_DIR, and for each AAR package an R with the names of its R.txt, pointing at PACKAGE's R
 *   (not for a package whose R.java SOURCES holds); the linked resources go to APK, and Robolectric's
 *   test_config.properties to TEST_CONFIG_DIR.
 */
public class AarTool {
    static final int MAX_API = 29;
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(-|$)");

    public static void main(String[] args) throws Exception {
        if (args[0].equals("unpack")) unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        else if (args[0].equals("aapt")) aapt(args);
        else throw new IllegalArgumentException(args[0]);
    }

    static void unpack(Path aars, Path classesOut, Path resOut) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            // the support library 28 AARs first: androidx media and core carry newer copies of some
            // android.support.v4 classes (MediaSessionCompat takes androidx.media.VolumeProviderCompat), and those win
            files = s.filter(p -> p.toString().endsWith(".aar"))
                    .sorted(Comparator.comparing((Path p) -> !p.getFileName().toString().endsWith("-28.0.0.aar"))
                            .thenComparing(Comparator.naturalOrder()))
                    .collect(Collectors.toList());
        }
        Path stamp = resOut.resolve("packages.txt");
        String names = files.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        Path stampNames = resOut.resolve("aars.txt");
        if (Files.exists(stamp) && Files.exists(stampNames) && Files.readString(stampNames).equals(names)) return;
        // another set of AARs: what an earlier set unpacked goes first
        for (Path dir : List.of(classesOut, resOut)) {
            if (!Files.exists(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        }
        StringBuilder packages = new StringBuilder();
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        extractJar(zip.getInputStream(e), classesOut);
                    } else if (n.startsWith("res/")) {
                        String[] parts = n.split("/");
                        if (parts.length < 3 || tooNew(parts[1])) continue;
                        Path target = resOut.resolve(name).resolve(n);
                        Files.createDirectories(target.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (parts[1].startsWith("values") && n.endsWith(".xml")) {
                            String xml = new String(data, StandardCharsets.UTF_8);
                            xml = xml.replaceAll("[ \\t]*<attr name=\"android:lStar\"/>\\r?\\n?", "")
                                    .replaceAll("<id name=", "<item type=\"id\" name=")
                                    .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                            data = xml.getBytes(StandardCharsets.UTF_8);
                        } else if (n.endsWith(".xml") && !parts[1].startsWith("values")) {
                            // aapt 1 takes no reference to an id that the file only declares further down
                            data = new String(data, StandardCharsets.UTF_8).replace("\"@id/", "\"@+id/")
                                    .getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(target, data);
                    } else if (n.equals("R.txt")) {
                        Files.createDirectories(resOut.resolve(name));
                        Files.write(resOut.resolve(name).resolve("R.txt"), zip.getInputStream(e).readAllBytes());
                    } else if (n.equals("AndroidManifest.xml")) {
                        String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                        if (m.find()) packages.append(name).append(' ').append(m.group(1)).append('\n');
                    }
                }
            }
        }
        Files.createDirectories(resOut);
        Files.writeString(stamp, packages.toString());
        Files.writeString(stampNames, names);
    }

    static boolean tooNew(String folder) {
        Matcher m = VERSION_QUALIFIER.matcher(folder);
        return m.find() && Integer.parseInt(m.group(1)) > MAX_API;
    }

    static void extractJar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path target = out.resolve(n);
            Files.createDirectories(target.getParent());
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void aapt(String[] a) throws Exception {
        Path manifest = Paths.get(a[1]), appRes = Paths.get(a[2]), aarRes = Paths.get(a[3]);
        Path gen = Paths.get(a[4]), apk = Paths.get(a[5]), assets = Paths.get(a[6]), testConfig = Paths.get(a[7]);
        Path sources = Paths.get(a[8]);
        String pkg = a[9];
        Set<String> extra = new LinkedHashSet<>();
        for (String p : a.length > 10 ? a[10].split(",") : new String[0]) if (!p.isBlank()) extra.add(p.trim());
        List<String> resDirs = new ArrayList<>();
        Map<String, List<Path>> libraries = new TreeMap<>();
        for (String line : Files.readAllLines(aarRes.resolve("packages.txt"))) {
            String[] p = line.split(" ");
            Path dir = aarRes.resolve(p[0]);
            if (Files.exists(dir.resolve("R.txt"))) libraries.computeIfAbsent(p[1], k -> new ArrayList<>()).add(dir.resolve("R.txt"));
            // the support library's resources clash with AndroidX's (same attributes, other formats):
            // its R classes are written from the AndroidX resources of the same names
            if (p[1].startsWith("android.support.")) continue;
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
        }
        Files.createDirectories(assets);
        long newest = Math.max(Math.max(newest(appRes), newest(assets)), Math.max(manifest.toFile().lastModified(),
                aarRes.resolve("packages.txt").toFile().lastModified()));
        Path props = testConfig.resolve("com/android/tools/test_config.properties");
        if (Files.exists(apk) && apk.toFile().lastModified() >= newest && Files.exists(props)) return;
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", apk.toString(), "-A", assets.toString(), "--custom-package", pkg));
        if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
        // aapt 1 knows no navigation/ folder: its graphs are linked as xml/ resources from a copy of the
        // app's res, and R gets a navigation class with the same values
        List<String> navigation = new ArrayList<>();
        Path linkRes = appRes;
        if (Files.isDirectory(appRes.resolve("navigation"))) {
            linkRes = apk.getParent().resolve("res-linked");
            deleteTree(linkRes);
            try (Stream<Path> s = Files.walk(appRes)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Path rel = appRes.relativize(f);
                    if (rel.getName(0).toString().equals("navigation")) {
                        navigation.add(rel.getFileName().toString().replaceFirst("\\.xml$", ""));
                        rel = Paths.get("xml").resolve(rel.subpath(1, rel.getNameCount()));
                    }
                    Files.createDirectories(linkRes.resolve(rel).getParent());
                    Files.copy(f, linkRes.resolve(rel));
                }
            }
        }
        if (Files.isDirectory(linkRes)) cmd.addAll(List.of("-S", linkRes.toString()));
        for (String r : resDirs) cmd.addAll(List.of("-S", r));
        Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        for (String l : out.split("\n")) if (!l.startsWith("nothing matches overlay")) System.out.println(l);
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");
        if (!navigation.isEmpty()) {
            Set<String> rPackages = new LinkedHashSet<>(extra);
            rPackages.add(pkg);
            for (String p : rPackages) {
                Path r = gen.resolve(p.replace('.', '/')).resolve("R.java");
                if (!Files.exists(r)) continue;
                String java = Files.readString(r);
                StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
                for (String n : navigation) {
                    Matcher v = Pattern.compile("public static final int " + n + "=(0x[0-9a-f]+);").matcher(
                            java.substring(java.indexOf("public static final class xml {")));
                    if (v.find()) nav.append("        public static final int ").append(n).append('=').append(v.group(1)).append(";\n");
                }
                java = java.substring(0, java.lastIndexOf('}')) + nav.append("    }\n}\n");
                Files.writeString(r, java);
            }
        }

        // Each library's R holds the names its R.txt lists, pointing at the linked values of the app's R
        Path appR = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Set<String> linked = new HashSet<>();
        String type = null;
        Matcher m = Pattern.compile("public static final class (\\w+)|public static final int(?:\\[\\])? (\\w+)")
                .matcher(Files.readString(appR));
        while (m.find()) if (m.group(1) != null) type = m.group(1); else linked.add(type + " " + m.group(2));
        for (Map.Entry<String, List<Path>> lib : libraries.entrySet()) {
            String libPkg = lib.getKey();
            Path dir = gen.resolve(libPkg.replace('.', '/'));
            if (libPkg.equals(pkg) || extra.contains(libPkg) || Files.exists(sources.resolve(libPkg.replace('.', '/')).resolve("R.java"))) continue;
            Map<String, Set<String>> fields = new TreeMap<>();
            for (Path rTxt : lib.getValue()) {
                for (String line : Files.readAllLines(rTxt)) {
                    String[] f = line.split(" ");
                    if (f.length < 3) continue;
                    if (!linked.contains(f[1] + " " + f[2])) {
                        // an android: attribute newer than API 29 (lStar) is not linked: its index reads the
                        // library's own attribute of the same name
                        String own = f[2].replace("_android_", "_");
                        if (f[1].equals("styleable") && !own.equals(f[2]) && linked.contains("styleable " + own))
                            fields.computeIfAbsent(f[1], k -> new TreeSet<>()).add(f[0] + " " + f[2] + " " + own);
                        continue;
                    }
                    fields.computeIfAbsent(f[1], k -> new TreeSet<>()).add(f[0] + " " + f[2]);
                }
            }
            StringBuilder java = new StringBuilder("package " + libPkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> t : fields.entrySet()) {
                java.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String f : t.getValue()) {
                    String[] kn = f.split(" ");
                    java.append("    public static final ").append(kn[0]).append(' ').append(kn[1]).append(" = ")
                        .append(pkg).append(".R.").append(t.getKey()).append('.').append(kn[kn.length - 1]).append(";\n");
                }
                java.append("  }\n");
            }
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("R.java"), java.append("}\n").toString());
        }
        Files.createDirectories(props.getParent());
        Files.writeString(props, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static long newest(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
        }
    }
}
