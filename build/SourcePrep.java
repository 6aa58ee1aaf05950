import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Copies the source roots into one tree for kotlinc and javac, leaving out what build/pending.txt names
 * (run with: java build/SourcePrep.java pendingFile outDir srcRoot...).
 * pending.txt: one path per line, relative to a source root; a path ending in "/" names a whole folder;
 * '#' starts a comment. The files left out are not on javac's source path either.
 */
public class SourcePrep {
    public static void main(String[] a) throws IOException {
        Path pendingFile = Paths.get(a[0]), out = Paths.get(a[1]);
        Set<String> files = new HashSet<>();
        List<String> dirs = new ArrayList<>();
        if (Files.exists(pendingFile)) {
            for (String line : Files.readAllLines(pendingFile)) {
                int hash = line.indexOf('#');
                // A '#' anywhere on a line cuts off the rest of it.
                String p = (hash >= 0 ? line.substring(0, hash) : line).trim();
                if (p.isEmpty()) continue;
                // Folder entries match any path that starts with them. File entries must match the
                // relative path exactly, using '/'.
                if (p.endsWith("/")) dirs.add(p); else files.add(p);
            }
        }
        if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) {
            // Reverse order deletes children before their folders, so nothing from an earlier run
            // is left behind.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
        int copied = 0, left = 0;
        for (int i = 2; i < a.length; i++) {
            Path root = Paths.get(a[i]);
            if (!Files.isDirectory(root)) continue;
            List<Path> all;
            try (Stream<Path> s = Files.walk(root)) { all = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : all) {
                // '/' separators let pending.txt entries match on every OS.
                String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
                // Only .java and .kt files are copied; everything else in a root is ignored.
                if (!rel.endsWith(".java") && !rel.endsWith(".kt")) continue;
                if (files.contains(rel) || dirs.stream().anyMatch(rel::startsWith)) { left++; continue; }
                Path t = out.resolve(rel);
                Files.createDirectories(t.getParent());
                // A path found in two roots ends up as the copy from the later root.
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                copied++;
            }
        }
        System.out.println("[SourcePrep] " + copied + " source files -> " + out + ", " + left + " pending");
    }
}
