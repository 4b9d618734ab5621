/*
 * Unpacks each AAR in the input directory in name order. Entries of the jars nested inside go into
 * one merged classes directory, and resource entries are copied per artifact. The owner map
 * records which AAR last wrote each jar entry, so a class shipped by two AARs is reported, and the
 * later AAR's copy is kept.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Run by Maven (exec-maven-plugin, JDK single-file source launcher) in androidx-libs.
 * For every *.aar in IN_DIR (named artifactId.aar by dependency:copy-dependencies -DstripVersion):
 *   classes.jar and libs/*.jar entries -> CLASSES_DIR (merged; META-INF/MANIFEST.MF skipped)
 *   res/**, R.txt, AndroidManifest.xml -> RES_DIR/artifactId/...   (skipped when RES_DIR is "-")
 * usage: java AarExplode.java IN_DIR CLASSES_DIR RES_DIR
 * (maven-dependency-plugin cannot unpack AARs itself: "No such archiver: 'aar'".)
 */
public class AarExplode {
  public static void main(String[] a) throws IOException {
    Path in = Paths.get(a[0]), classes = Paths.get(a[1]);
    // "-" turns resource output off, and the resource branch below is then skipped.
    Path res = a[2].equals("-") ? null : Paths.get(a[2]);
    Files.createDirectories(classes);
    List<Path> aars = new ArrayList<>();
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(in, "*.aar")) { ds.forEach(aars::add); }
    // Sorting fixes which AAR wins when two ship the same entry.
    Collections.sort(aars);
    Map<String, String> owner = new HashMap<>();
    int nClasses = 0, nRes = 0;
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements();) {
          ZipEntry ze = e.nextElement();
          String n = ze.getName();
          if (ze.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            // The nested jar is read as a stream, and Files.copy on it reads only the current
            // entry's bytes.
            try (ZipInputStream jar = new ZipInputStream(z.getInputStream(ze))) {
              for (ZipEntry je; (je = jar.getNextEntry()) != null;) {
                String jn = je.getName();
                if (je.isDirectory() || jn.equals("META-INF/MANIFEST.MF")) continue;
                String prev = owner.put(jn, name);
                // Duplicates that are not class files overwrite without a warning.
                if (prev != null && !prev.equals(name) && jn.endsWith(".class"))
                  System.err.println("WARN duplicate " + jn + " in " + prev + " and " + name);
                Path out = classes.resolve(jn);
                Files.createDirectories(out.getParent());
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                nClasses++;
              }
            }
          } else if (res != null && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
            // E.g. core.aar's res/values/values.xml goes to RES_DIR/core/res/values/values.xml.
            Path out = res.resolve(name).resolve(n);
            Files.createDirectories(out.getParent());
            try (InputStream is = z.getInputStream(ze)) { Files.copy(is, out, StandardCopyOption.REPLACE_EXISTING); }
            nRes++;
          }
        }
      }
    }
    System.out.println("AarExplode: " + aars.size() + " AARs, " + nClasses + " class-path entries -> " + classes
        + (res != null ? ", " + nRes + " resource files -> " + res : ""));
  }
}
