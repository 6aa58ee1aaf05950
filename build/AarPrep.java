import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Plain-Java AAR helper for a Maven build (run with: java build/AarPrep.java ...; Java 11+ single-file launch).
 * args: aarDir explodeDir classesOut [aapt manifest appResDir genDir apOut frameworkApk]
 *  - aarDir: where dependency:copy-dependencies (includeTypes=aar) put the .aar files
 *  - every AAR's classes.jar and libs/*.jar are exploded into classesOut (target/classes)
 *  - every AAR's res/ and AndroidManifest.xml go to explodeDir/NAME/
 *  - optional: runs aapt once over app res + all AAR res, writing R.java for app + every AAR package
 */
public class AarPrep {
    /** AGP writes aapt2-only syntax into AAR values: rewrite it for aapt 1. */
    static void fixValuesForAapt1(Path f) throws IOException {
        // Keeps the text as read, so the file is written back only when a pattern actually changed
        // it.
        String x = Files.readString(f), y = x;
        y = y.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Both forms of an empty id, self-closing or open-close, become the same item element.
        y = y.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // aapt 1 rejects a format on a reference to a framework attr inside declare-styleable
        y = y.replaceAll("<attr format=\"[^\"]*\" name=\"android:([^\"]+)\"\\s*/>", "<attr name=\"android:$1\"/>");
        // Same as above with the attributes in the other order; either pattern matches only when
        // name and format are the only attributes.
        y = y.replaceAll("<attr name=\"android:([^\"]+)\" format=\"[^\"]*\"\\s*/>", "<attr name=\"android:$1\"/>");
        // Debian's framework-res.apk (API 29), aapt's -I, has no android:lStar (API 31)
        y = y.replace("<attr name=\"android:lStar\"/>", "");
        if (!y.equals(x)) Files.writeString(f, y);
    }

    public static void main(String[] a) throws Exception {
        Path aarDir = Paths.get(a[0]), explode = Paths.get(a[1]), classes = Paths.get(a[2]);
        Files.createDirectories(explode); Files.createDirectories(classes);
        List<String> pkgs = new ArrayList<>(); List<Path> resDirs = new ArrayList<>();
        List<Path> aars = new ArrayList<>();
        // A missing aarDir means no AARs. The glob takes only files ending in .aar.
        if (Files.isDirectory(aarDir)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) { ds.forEach(aars::add); }
        // The directory stream has no set order. Sorting fixes which AAR's copy of a class wins
        // and the order of the -S folders.
        Collections.sort(aars);
        int nClasses = 0;
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = explode.resolve(name);
            String pkg = null; boolean hasRes = false;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements();) {
                    ZipEntry e = en.nextElement(); String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Nested jars are read as streams and never unpacked to disk.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream jin = new ZipInputStream(z.getInputStream(e))) {
                            for (ZipEntry je; (je = jin.getNextEntry()) != null;) {
                                String jn = je.getName();
                                // META-INF and module descriptors are skipped, so no jar's
                                // manifest, signature or module-info lands in classesOut.
                                if (je.isDirectory() || jn.startsWith("META-INF/") || jn.endsWith("module-info.class")) continue;
                                Path t = classes.resolve(jn); Files.createDirectories(t.getParent());
                                // On a name clash the AAR that sorts last wins. nClasses counts
                                // every copied entry, duplicates included.
                                Files.copy(jin, t, StandardCopyOption.REPLACE_EXISTING); nClasses++;
                            }
                        }
                    } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                        Path t = out.resolve(n); Files.createDirectories(t.getParent());
                        try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
                        if (n.startsWith("res/")) hasRes = true;
                        // Only the copy in explodeDir is rewritten; the .aar stays as it was.
                        if (n.startsWith("res/values") && n.endsWith(".xml")) fixValuesForAapt1(t);
                        // aapt2 takes an @id reference to an id declared later in the file; aapt 1 wants @+id
                        if (n.startsWith("res/layout") && n.endsWith(".xml")) {
                            // Every "@id/ in a layout is changed. aapt 1 also accepts @+id for an
                            // id that already exists.
                            String x = Files.readString(t), y = x.replace("\"@id/", "\"@+id/");
                            if (!y.equals(x)) Files.writeString(t, y);
                        }
                        if (n.equals("AndroidManifest.xml")) {
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(t));
                            // The first package attribute in the manifest is taken.
                            if (m.find()) pkg = m.group(1);
                        }
                    }
                }
            }
            // An AAR without a manifest package or without res/ still gives its classes, but gets
            // no R class and no -S folder.
            if (pkg != null && hasRes) { pkgs.add(pkg); resDirs.add(out.resolve("res")); }
        }
        // Written even when aapt does not run: one package per line in sorted AAR order, empty if
        // there are none.
        Files.write(explode.resolve("packages.txt"), pkgs);
        System.out.println("[AarPrep] " + aars.size() + " AARs, " + nClasses + " class entries -> " + classes + ", " + pkgs.size() + " with res");
        // a[4] to a[8] must all be present once a[3] is "aapt".
        if (a.length > 3 && a[3].equals("aapt")) {
            Path manifest = Paths.get(a[4]), appRes = Paths.get(a[5]), gen = Paths.get(a[6]), ap = Paths.get(a[7]);
            String framework = a[8];
            Files.createDirectories(gen); Files.createDirectories(ap.getParent());
            // -m puts R.java into package folders under gen. --auto-add-overlay lets a later -S
            // folder add resources that earlier ones lack.
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", manifest.toString(), "-I", framework, "-J", gen.toString(), "-F", ap.toString()));
            // aapt takes the first match from left to right, so app resources override those of
            // any AAR.
            if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
            for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
            // aapt 1 keeps only the LAST --extra-packages: merge ours with the caller's; --skip-packages drops some
            LinkedHashSet<String> extra = new LinkedHashSet<>(pkgs); Set<String> skip = new HashSet<>();
            List<String> rest = new ArrayList<>();
            // Arguments after the framework path are optional. A flag given last without a value
            // is passed through unchanged.
            for (int i = 9; i < a.length; i++) {
                if (a[i].equals("--extra-packages") && i + 1 < a.length) extra.addAll(List.of(a[++i].split(":")));
                else if (a[i].equals("--skip-packages") && i + 1 < a.length) skip.addAll(List.of(a[++i].split(":")));
                else rest.add(a[i]);
            }
            // Skips apply to the AAR packages and to the caller's packages alike.
            extra.removeAll(skip); extra.removeIf(String::isBlank);
            if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
            cmd.addAll(rest);
            System.out.println("[AarPrep] " + String.join(" ", cmd));
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            int rc = p.waitFor();
            // Exits with aapt's own code, so the calling build fails as well.
            if (rc != 0) { System.err.println("[AarPrep] aapt failed rc=" + rc); System.exit(rc); }
        }
    }
}
