// Build step (run by exec-maven-plugin as a single-file Java program):
// unpacks the AARs that maven-dependency-plugin copied, puts their classes into target/classes,
// runs Debian's aapt once to make the app's R and the binary resources Robolectric reads,
// writes an R class for each library package, and Robolectric's test_config.properties.
// Usage: java AndroidRes.java <basedir> <build dir> <app package> [<extra full-R packages, ':'-joined>]
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Each run reads only what earlier build steps left in the build dir, so main must run after the
 * AARs are copied and before the sources in generated-sources/r are compiled.
 */
public class AndroidRes {
    /**
     * The steps run in a fixed order: unpack the AARs (which gathers the res dirs and library
     * packages), run aapt (which writes the app's R.java and R.txt), then write the library R
     * classes from that R.txt. Missing arguments 0 to 2 end the run with
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path build = Paths.get(args[1]).toAbsolutePath();
        String appPackage = args[2];
        // When the fourth argument is absent this is "", so no --extra-packages flag is passed.
        // Splitting "" later adds "" to done, which does no harm because packageOf never returns
        // an empty name.
        String extra = args.length > 3 ? args[3] : "";
        Path aarFiles = build.resolve("aar-files");
        Path aars = build.resolve("aars");
        Path classes = build.resolve("classes");
        Files.createDirectories(classes);

        List<Path> resDirs = new ArrayList<>();
        Map<Path, String> libManifests = new LinkedHashMap<>();
        // listFiles returns null when aar-files is missing or unreadable. The empty array lets the
        // build go on with only the app's own resources.
        File[] list = aarFiles.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        if (list == null) list = new File[0];
        // Sorting by file name makes the run repeatable. It fixes the order of the -S flags, which
        // AAR's class wins in extractClasses (the first copy is kept), and which AAR writes the R
        // of a package that two AARs share.
        Arrays.sort(list);
        for (File aar : list) {
            // Only a trailing ".aar" is stripped, so "lib-1.0.aar" unpacks into aars/lib-1.0.
            Path dir = aars.resolve(aar.getName().replaceAll("\\.aar$", ""));
            unzip(aar.toPath(), dir);
            Path cj = dir.resolve("classes.jar");
            // Classes already in target/classes, from the app or from an earlier AAR, are not
            // overwritten.
            if (Files.exists(cj)) extractClasses(cj, classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                    for (Path j : ds) extractClasses(j, classes);
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            Path mf = dir.resolve("AndroidManifest.xml");
            // A manifest without a package attribute maps to null, and that entry is skipped when
            // the R classes are written.
            if (Files.exists(mf)) libManifests.put(dir, packageOf(mf));
        }

        Path rOut = build.resolve("generated-sources/r");
        Path rTxtDir = build.resolve("r-txt");
        Files.createDirectories(rOut);
        Files.createDirectories(rTxtDir);
        // -f overwrites existing output, and -m puts R.java in package directories under -J.
        // --auto-add-overlay lets the library -S dirs add new resources, and -I supplies the
        // android: framework resources to link against.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk"));
        Path appRes = base.resolve("src/main/res");
        // The app's res dir goes first, followed by each library res dir in sorted AAR order.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // -J receives R.java, -F receives the resource APK that Robolectric loads, and
        // --output-text-symbols writes the R.txt read just below.
        cmd.addAll(Arrays.asList("-J", rOut.toString(), "-F", build.resolve("resources.ap_").toString(),
                "--output-text-symbols", rTxtDir.toString()));
        // aapt writes full R classes for these ':'-joined packages itself, which is why they go
        // into done and get no library R.
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extra); }
        // inheritIO sends aapt's messages to the build log. A non-zero exit stops the build before
        // any library R or config is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The app's symbols, by "type name" -> its R.txt line.
        Map<String, String> appSymbols = new HashMap<>();
        // R.txt lines look like "int id title 0x7f080001" or "int[] styleable Foo { 0x7f010000,
        // 0x7f010001 }". With limit 4 the whole array text stays in field 3. The key is "id
        // title", and lines with fewer than four fields are ignored.
        for (String line : Files.readAllLines(rTxtDir.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) appSymbols.put(f[1] + " " + f[2], line);
        }
        // done holds the packages that must not get a generated R. Because add returns false for a
        // package already present, only the first AAR in sorted order writes the R of a shared
        // package.
        Set<String> done = new HashSet<>(Arrays.asList(appPackage));
        done.addAll(Arrays.asList(extra.split(":")));
        for (Map.Entry<Path, String> e : libManifests.entrySet()) {
            Path rTxt = e.getKey().resolve("R.txt");
            String pkg = e.getValue();
            if (pkg == null || !Files.exists(rTxt) || Files.size(rTxt) == 0 || !done.add(pkg)) continue;
            writeLibraryR(pkg, Files.readAllLines(rTxt), appSymbols, rOut);
        }

        // Robolectric looks for com/android/tools/test_config.properties on the test classpath.
        // These keys point it at the manifest, at the resources.ap_ that aapt just made, and at
        // the package whose R it should use.
        Path cfg = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.write(cfg, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + build.resolve("resources.ap_"),
                "android_custom_package=" + appPackage));
    }

    // An R class holding the symbols the library's R.txt lists, with the values the app's R got.
    static void writeLibraryR(String pkg, List<String> lines, Map<String, String> app, Path rOut) throws IOException {
        // The TreeMap sorts the nested classes by type name so the output is stable, and each
        // type's fields keep their R.txt order.
        Map<String, List<String>> byType = new TreeMap<>();
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            // A library symbol that is missing from the app's R.txt is dropped, so every field
            // carries an id that exists in resources.ap_.
            String own = app.get(f[1] + " " + f[2]);
            if (own == null) continue;
            String[] o = own.split(" ", 4);
            // The name and value both come from the app's line. "int[] styleable Foo { 0x7f010000
            // }" becomes "final int[] Foo = new int[]{ 0x7f010000 };", and "int id title
            // 0x7f080001" becomes "final int title = 0x7f080001;".
            String decl = "        public static " + ("int[]".equals(o[0]) ? "final int[] " : "final int ")
                    + o[2] + " = " + ("int[]".equals(o[0]) ? "new int[]" + o[3] : o[3]) + ";";
            byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(decl);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> t : byType.entrySet()) {
            sb.append("    public static final class ").append(t.getKey()).append(" {\n");
            for (String d : t.getValue()) sb.append(d).append('\n');
            sb.append("    }\n");
        }
        sb.append("}\n");
        // A package such as a.b.c is written to rOut/a/b/c/R.java, next to the R.java that aapt
        // writes, and overwrites any file already there.
        Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.write(f, sb.toString().getBytes("UTF-8"));
    }

    static String packageOf(Path manifest) throws IOException {
        String s = new String(Files.readAllBytes(manifest), "UTF-8");
        // The file is searched as text for the first package="..." attribute, without parsing the
        // XML. The result is null when no such attribute is present.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(s);
        return m.find() ? m.group(1) : null;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip.toFile()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // The entry path is normalized before the check, so a name such as "../x" resolves
                // outside dir and is skipped rather than written.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a rerun unpack over the previous run. Files.copy reads
                // only up to the end of the current entry.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // Library classes go in once; a class the app compiled under the same name is kept.
    static void extractClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar.toFile()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Jar manifests are not copied because every jar has one, and they would clash in
                // target/classes.
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path out = classes.resolve(e.getName()).normalize();
                // An existing file means an earlier jar or the app already supplied it. Skipping
                // it also keeps Files.copy, which has no REPLACE_EXISTING here, from throwing.
                if (!out.startsWith(classes) || Files.exists(out)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out);
            }
        }
    }
}
