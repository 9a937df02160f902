/*
 * Reads key=value arguments into a map, then works in a fixed order: unpack the AARs, run aapt,
 * write BuildConfig, and write the Robolectric properties file if one is asked for. The unpack
 * must come first, because the library directories it returns are what the aapt command is built
 * from. The app manifest is read once, and that text supplies the package, the version code and
 * the version name. Each path argument goes through path and req, so a missing or empty required
 * key stops the build before any work starts.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Android part of a Maven-only build of a support-library-era app. Run by exec-maven-plugin in
 * generate-sources as a single-file Java program: {@code java src/build/AndroidBuild.java key=value ...}.
 *
 * <ol>
 *   <li>Unpacks every AAR (file lists from maven-dependency-plugin:build-classpath) into
 *       aarDir/main/GROUP_ARTIFACT-VERSION/ and aarDir/test/... (maven-dependency-plugin itself
 *       cannot unpack *.aar: "No such archiver: 'aar'").</li>
 *   <li>Extracts each AAR's classes.jar and libs/*.jar into classesDir (main AARs) or
 *       testClassesDir (test-only AARs), so javac, surefire and exec all see the classes.</li>
 *   <li>Runs aapt (v1) once over the app's res/ plus every AAR's res/ (app first: it wins), which
 *       writes R.java for the app package and, through --extra-packages, an R.java with the same
 *       ids for every library package, and the resource apk (-F) that Robolectric loads.</li>
 *   <li>Writes BuildConfig.java for the app package next to R.java.</li>
 *   <li>Writes com/android/tools/test_config.properties (Robolectric's build-system API for binary
 *       resources; Robolectric 4.18.1 reads android_merged_manifest, android_resource_apk and
 *       android_custom_package only).</li>
 * </ol>
 *
 * Keys: aars, testAars (path lists), localRepository, aarDir, classesDir, testClassesDir, aapt,
 * framework (framework-res.apk), manifest, res, assets (optional), rDir, resourceApk, testConfig.
 */
public class AndroidBuild {
    /**
     * Each pattern captures the double-quoted value of the attribute inside the manifest start tag
     * only; a single-quoted value does not match, and find then returns null.
     */
    private static final Pattern PACKAGE = attr("package");
    private static final Pattern VERSION_CODE = attr("android:versionCode");
    private static final Pattern VERSION_NAME = attr("android:versionName");

    public static void main(String[] args) throws Exception {
        // The split is at the first '=', so values may hold '=': "res=a=b" gives key "res" and
        // value "a=b". A repeated key keeps its last value.
        Map<String, String> o = new LinkedHashMap<>();
        for (String a : args) {
            int i = a.indexOf('=');
            if (i < 0) throw new IllegalArgumentException("expected key=value, got " + a);
            o.put(a.substring(0, i), a.substring(i + 1));
        }
        Path manifest = path(o, "manifest");
        String manifestXml = read(manifest);
        String appPackage = find(PACKAGE, manifestXml);
        if (appPackage == null) throw new IllegalArgumentException(manifest + " has no package=\"...\"");

        // 1 + 2: AARs
        Path aarDir = path(o, "aarDir");
        // Without localRepository, library directories are named after the AAR file name alone.
        Path repo = o.containsKey("localRepository") ? path(o, "localRepository") : null;
        // Only the main AARs' directories are kept, so test-only AARs give classes but no
        // resources or packages to aapt.
        List<Path> libs = unpack(paths(o.get("aars")), repo, aarDir.resolve("main"), path(o, "classesDir"));
        unpack(paths(o.get("testAars")), repo, aarDir.resolve("test"), path(o, "testClassesDir"));

        // 3: aapt
        Path rDir = path(o, "rDir");
        // Wiped so R.java files of packages that are no longer present do not linger.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path apk = path(o, "resourceApk");
        Files.createDirectories(apk.getParent());
        List<String> cmd = new ArrayList<>(List.of(req(o, "aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-S", path(o, "res").toString()));
        List<String> assets = new ArrayList<>();
        // Assets are added only when the directory holds at least one regular file, so a missing
        // or empty directory is skipped.
        if (o.containsKey("assets") && hasFiles(path(o, "assets"))) assets.add(path(o, "assets").toString());
        // A set drops packages shared by several AARs and keeps the order they were first seen in.
        Set<String> extraPackages = new LinkedHashSet<>();
        for (Path lib : libs) {
            if (hasFiles(lib.resolve("res"))) {
                cmd.add("-S");
                cmd.add(lib.resolve("res").toString());
            }
            if (hasFiles(lib.resolve("assets"))) assets.add(lib.resolve("assets").toString());
            Path libManifest = lib.resolve("AndroidManifest.xml");
            // An AAR without a manifest, or without a package attribute, adds no extra package.
            String pkg = Files.isRegularFile(libManifest) ? find(PACKAGE, read(libManifest)) : null;
            // A library with the app's own package is left out, since the app's R.java already has
            // that package.
            if (pkg != null && !pkg.equals(appPackage)) extraPackages.add(pkg);
        }
        for (String a : assets) {
            cmd.add("-A");
            cmd.add(a);
        }
        // -m, given earlier, writes each R.java under its package directory inside -J, where
        // BuildConfig also goes.
        cmd.addAll(List.of("-I", path(o, "framework").toString(), "-J", rDir.toString(), "-F", apk.toString()));
        if (!extraPackages.isEmpty()) {
            cmd.add("--extra-packages");
            // aapt takes the packages as one ':'-separated argument.
            cmd.add(String.join(":", extraPackages));
        }
        System.out.println("[android] " + String.join(" ", cmd));
        // inheritIO sends aapt's output to the build log; waitFor blocks until aapt exits.
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);

        // 4: BuildConfig
        String versionCode = find(VERSION_CODE, manifestXml);
        String versionName = find(VERSION_NAME, manifestXml);
        // For the package com.smart.longquan this gives rDir/com/smart/longquan/BuildConfig.java.
        Path buildConfig = rDir.resolve(appPackage.replace('.', '/')).resolve("BuildConfig.java");
        // A missing versionCode becomes 1 and a missing versionName becomes empty; values found
        // are inserted as they are.
        write(buildConfig, "/** Generated by src/build/AndroidBuild.java. */\npackage " + appPackage + ";\n\n"
                + "public final class BuildConfig {\n"
                + "  public static final boolean DEBUG = true;\n"
                + "  public static final String APPLICATION_ID = \"" + appPackage + "\";\n"
                + "  public static final String BUILD_TYPE = \"debug\";\n"
                + "  public static final String FLAVOR = \"\";\n"
                + "  public static final int VERSION_CODE = " + (versionCode == null ? "1" : versionCode) + ";\n"
                + "  public static final String VERSION_NAME = \"" + (versionName == null ? "" : versionName) + "\";\n"
                + "}\n");

        // 5: Robolectric test_config.properties
        if (o.containsKey("testConfig")) {
            Path f = path(o, "testConfig");
            // esc doubles backslashes, because a properties file reads a single one as an escape:
            // C:\a is written as C:\\a.
            write(f, "android_merged_manifest=" + esc(manifest) + "\n"
                    + "android_resource_apk=" + esc(apk) + "\n"
                    + "android_custom_package=" + appPackage + "\n");
            System.out.println("[android] wrote " + f);
        }
    }

    /** Unpacks each AAR into dir/NAME, and its classes.jar + libs/*.jar into classesDir; returns the NAME dirs. */
    private static List<Path> unpack(List<Path> aars, Path repo, Path dir, Path classesDir) throws IOException {
        // The result keeps the order of aars.
        List<Path> out = new ArrayList<>();
        // Only dir is wiped; classesDir keeps earlier content, and new files overwrite it.
        deleteTree(dir);
        for (Path aar : aars) {
            // GROUP_ARTIFACT-VERSION: artifactIds alone clash (android.arch.core:runtime vs android.arch.lifecycle:runtime)
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            // In the Maven repository layout, the parents are the version, artifact and group
            // directories: .../android/arch/core/runtime/X/runtime-X.aar gives
            // android.arch.core_runtime-X.
            Path groupDir = aar.getParent().getParent().getParent();
            if (repo != null && groupDir.startsWith(repo) && !groupDir.equals(repo)) {
                name = repo.relativize(groupDir).toString().replace(File.separatorChar, '.') + "_" + name;
            }
            Path lib = dir.resolve(name);
            // Duplicate names get -2, -3 and so on.
            for (int i = 2; Files.exists(lib); i++) lib = dir.resolve(name + "-" + i);
            unzip(aar, lib, false);
            List<Path> jars = new ArrayList<>();
            if (Files.isRegularFile(lib.resolve("classes.jar"))) jars.add(lib.resolve("classes.jar"));
            if (Files.isDirectory(lib.resolve("libs"))) {
                try (Stream<Path> s = Files.list(lib.resolve("libs"))) {
                    // Sorted so the extraction order is stable; a later jar replaces files of the
                    // same path from an earlier one.
                    s.filter(f -> f.getFileName().toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            for (Path jar : jars) unzip(jar, classesDir, true);
            out.add(lib);
        }
        if (!aars.isEmpty()) {
            System.out.println("[android] unpacked " + aars.size() + " AARs into " + dir + ", their classes into " + classesDir);
        }
        return out;
    }

    private static void unzip(Path zip, Path dest, boolean classesOnly) throws IOException {
        try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // For class extraction, skips META-INF/MANIFEST.MF and top-level META-INF
                // signature files, ignoring case; other META-INF entries are copied.
                if (classesOnly && e.getName().matches("(?i)META-INF/(MANIFEST\\.MF|[^/]+\\.(SF|RSA|DSA|EC))")) continue;
                Path t = dest.resolve(e.getName()).normalize();
                // An entry such as ../x resolves outside dest and stops the build.
                if (!t.startsWith(dest)) throw new IOException("bad entry " + e.getName() + " in " + zip);
                if (e.isDirectory()) {
                    Files.createDirectories(t);
                } else {
                    // Parents are created because a zip may omit directory entries.
                    Files.createDirectories(t.getParent());
                    // Copies only the current entry's bytes from the zip stream.
                    Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        // Searches recursively, so a directory holding only empty subdirectories counts as empty.
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    private static Pattern attr(String name) {
        // The name must follow whitespace, so with "package" a token like foo:package= does not
        // match.
        return Pattern.compile("<manifest\\b[^>]*?\\s" + Pattern.quote(name) + "\\s*=\\s*\"([^\"]*)\"", Pattern.DOTALL);
    }

    private static String find(Pattern p, String s) {
        Matcher m = p.matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    private static void write(Path p, String s) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, s.getBytes(StandardCharsets.UTF_8));
    }

    private static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty by the
            // time it is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }

    private static List<Path> paths(String list) {
        List<Path> out = new ArrayList<>();
        if (list == null) return out;
        // Split on the platform separator, ';' on Windows and ':' elsewhere; non-AAR entries such
        // as jars are dropped, and a null list gives an empty result.
        for (String s : list.split(Pattern.quote(File.pathSeparator))) {
            if (s.trim().endsWith(".aar")) out.add(Paths.get(s.trim()).toAbsolutePath().normalize());
        }
        return out;
    }

    private static String esc(Path p) {
        // Backslashes are doubled for the properties format.
        return p.toString().replace("\\", "\\\\");
    }

    private static String req(Map<String, String> o, String k) {
        String v = o.get(k);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing " + k + "=...");
        return v;
    }

    private static Path path(Map<String, String> o, String k) {
        // A relative path is resolved against the working directory.
        return Paths.get(req(o, k)).toAbsolutePath().normalize();
    }
}
