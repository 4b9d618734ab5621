/*
 * Builds the merged Android resources in a fixed order. main reads key=value arguments into the
 * static arg map and gets the framework's resource names from frameworkNames. It then clears the
 * work tree, refills it with collectAarRes, and rewrites each library's values files against that
 * name set before a single aapt package run. The name set must exist before the rewrite loop,
 * because every android: attribute decision looks it up there. After aapt finishes, the library
 * R.txt symbols gathered in the loop are checked against the R.txt aapt wrote, and the test
 * configuration is written last; fail exits the JVM with status 1.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Run by Maven (exec-maven-plugin, JDK single-file source launcher) in the app module, phase generate-sources.
 *  1. copies the res/ of every AAR (found under META-INF/aar-res/<artifactId>/ on the class path given with -cp,
 *     i.e. in the androidx-libs jar or its target/classes) to WORK/res/<artifactId>/, rewriting
 *     what Debian's aapt v1 (Android 10) cannot read:
 *       <id name="x"/>                        -> <item type="id" name="x"/>   (aapt2-only shorthand)
 *       <attr name="android:X"/> in a declare-styleable, X newer than API 29 (lStar)
 *                                             -> <attr name="android_X" format=".."/>  (app attr; keeps the
 *                                                R.styleable.Foo_android_X field name the library code uses)
 *       <item name="android:X"> in a style, X newer than API 29 -> dropped
 *  2. runs aapt package once over app res + all library res (app first = highest priority), assets, manifest:
 *       -> WORK/resources.ap_ (resources.arsc + assets + binary manifest) for Robolectric
 *       -> GEN/<pkg>/R.java for the app package and every library package that has resources (--extra-packages),
 *          all with the same ids, i.e. the ids of the resources.arsc Robolectric loads
 *  3. checks every symbol listed in the libraries' R.txt exists in the merged table
 *  4. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
 * usage: java AaptRes.java aapt=.. framework=.. manifest=.. res=.. assets=.. work=.. gen=.. testConfig=.. [libRes=all|ids] -cp CLASSPATH
 */
public class AaptRes {
  /**
   * Filled once by main; a key given twice keeps its last value, and -cp stores the following
   * argument under the key cp.
   */
  static Map<String, String> arg = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (int k = 0; k < args.length; k++) {
      if (args[k].equals("-cp")) { arg.put("cp", args[++k]); continue; }
      // Splits at the first '=', so a value may itself contain '='; libRes=ids gives key libRes
      // and value ids.
      int i = args[k].indexOf('='); arg.put(args[k].substring(0, i), args[k].substring(i + 1));
    }
    String aapt = arg.getOrDefault("aapt", "aapt");
    Path framework = Paths.get(arg.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
    Path manifest = Paths.get(arg.get("manifest")).toAbsolutePath();
    Path appRes = Paths.get(arg.get("res")), assets = Paths.get(arg.get("assets"));
    Path work = Paths.get(arg.get("work")).toAbsolutePath();
    Path gen = Paths.get(arg.get("gen")), testConfig = Paths.get(arg.get("testConfig"));
    // Any libRes value other than ids, absent included, keeps the full library resources; with
    // ids, library values files keep only their id declarations and other library files are not
    // copied.
    boolean idsOnly = "ids".equals(arg.getOrDefault("libRes", "all"));   // experiment: library ids only

    if (!Files.isRegularFile(framework))
      fail(framework + " missing: apt-get install aapt android-framework-res");
    // Names come back as type/name pairs, which the rewrite loop looks up as "attr/" + name or
    // type + "/" + name.
    Set<String> fw = frameworkNames(aapt, framework);   // "attr/theme", "style/Theme.Material", ...

    // collectAarRes overwrites files but never removes them, so clearing first keeps files from an
    // earlier run out of the merge and out of the generated R.java files.
    deleteTree(work.resolve("res")); deleteTree(work.resolve("aar-res")); deleteTree(gen);
    Files.createDirectories(work); Files.createDirectories(gen);
    Path aarRes = work.resolve("aar-res");
    int found = collectAarRes(arg.getOrDefault("cp", ""), aarRes);
    if (found == 0) fail("no " + AAR_RES + " entries on the class path (is androidx-libs a dependency?)");

    // -m with -J writes R.java into package directories under gen, and --output-text-symbols
    // writes R.txt into work, which the symbol check reads after aapt exits.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString(),
        "-F", work.resolve("resources.ap_").toString(), "-m", "-J", gen.toString(),
        "--output-text-symbols", work.toString()));
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }

    List<String> extraPackages = new ArrayList<>();
    Set<String> libSymbols = new TreeSet<>();
    List<Path> libs;
    // Sorting by artifactId gives the same -S order, and so the same overlay priority among
    // libraries, on every run.
    try (Stream<Path> s = Files.list(aarRes)) { libs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
    int rewrites = 0;
    for (Path lib : libs) {
      String name = lib.getFileName().toString();
      Path rtxt = lib.resolve("R.txt");
      List<String> syms = Files.isRegularFile(rtxt) ? Files.readAllLines(rtxt) : List.of();
      // An R.txt line reads kind, type, name, value, so "int id foo 0x7f..." in library core is
      // stored as "core id foo".
      syms.stream().filter(l -> !l.isBlank()).forEach(l -> { String[] p = l.split(" "); libSymbols.add(name + " " + p[1] + " " + p[2]); });
      // Only a library with at least one symbol gets its manifest package into --extra-packages; a
      // missing manifest or package attribute skips it, and a repeated package is added once.
      if (syms.stream().anyMatch(l -> !l.isBlank())) {
        String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
        if (pkg != null && !extraPackages.contains(pkg)) extraPackages.add(pkg);
      }
      Path res = lib.resolve("res");
      if (!Files.isDirectory(res)) continue;
      Path out = work.resolve("res").resolve(name);
      List<Path> files;
      try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
      if (files.isEmpty()) continue;
      // Formats of the library's own attr definitions, with format before or after name; a later
      // file overwrites an earlier one for the same name, and names containing ':' are excluded by
      // the pattern.
      Map<String, String> attrFormats = new HashMap<>();
      for (Path f : files) if (isValues(res, f)) {
        Matcher m = Pattern.compile("<attr\\s+(?:format=\"([^\"]+)\"\\s+name=\"([^\":]+)\"|name=\"([^\":]+)\"\\s+format=\"([^\"]+)\")").matcher(read(f));
        while (m.find()) attrFormats.put(m.group(2) != null ? m.group(2) : m.group(3), m.group(1) != null ? m.group(1) : m.group(4));
      }
      for (Path f : files) {
        // Mirrors the path under res, e.g. res/values-v21/values.xml goes to
        // WORK/res/<name>/values-v21/values.xml.
        Path o = out.resolve(res.relativize(f).toString());
        Files.createDirectories(o.getParent());
        // Non-values files go over unchanged; in ids mode they are skipped, so library layouts and
        // drawables never reach aapt.
        if (!isValues(res, f)) { if (!idsOnly) Files.copy(f, o); continue; }
        String x = read(f), y = x;
        if (idsOnly) {
          StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
          // Accepts the three spellings of an id declaration and drops everything else, e.g. <item
          // name="a" type="id"/> becomes <item type="id" name="a"/>.
          Matcher im = Pattern.compile("<id\\s+name=\"([^\"]+)\"|<item\\s+name=\"([^\"]+)\"\\s+type=\"id\"|<item\\s+type=\"id\"\\s+name=\"([^\"]+)\"").matcher(x);
          while (im.find()) ids.append("  <item type=\"id\" name=\"").append(im.group(1) != null ? im.group(1) : im.group(2) != null ? im.group(2) : im.group(3)).append("\"/>\n");
          Files.writeString(o, ids.append("</resources>\n").toString(), StandardCharsets.UTF_8);
          continue;
        }
        // Matches only <id> with a lone name attribute, in self-closing and empty-element form.
        y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // unknown framework attrs inside declare-styleable
        Matcher m = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>").matcher(y);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String a = m.group(1);
          String rep = m.group(0);
          // An attr the framework has keeps its matched text unchanged; otherwise the renamed attr
          // takes the format the library declares for the same name, or the broad union when it
          // declares none.
          if (!fw.contains("attr/" + a)) {
            rep = "<attr name=\"android_" + a + "\" format=\""
                + attrFormats.getOrDefault(a, "reference|string|integer|float|boolean|color|dimension|fraction") + "\"/>";
            System.out.println("AaptRes: " + name + ": styleable attr android:" + a + " (not in API 29) -> app attr android_" + a);
          }
          // quoteReplacement keeps '$' and '\' in the text from being read as group references.
          m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb); y = sb.toString();
        // unknown framework attrs as style items
        m = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>").matcher(y);
        sb = new StringBuilder();
        while (m.find()) {
          // The pattern covers only items with text content and a closing tag, and it takes the
          // whitespace before them, so a dropped item also loses its indentation line.
          boolean drop = !fw.contains("attr/" + m.group(1));
          if (drop) System.out.println("AaptRes: " + name + ": dropped style item android:" + m.group(1) + " (not in API 29) in " + res.relativize(f));
          m.appendReplacement(sb, drop ? "" : Matcher.quoteReplacement(m.group(0)));
        }
        m.appendTail(sb); y = sb.toString();
        // report other references aapt v1 will not resolve
        Matcher r = Pattern.compile("[@?]android:(?:(attr|color|dimen|drawable|style|string|integer|id|bool|layout|anim)/)?([A-Za-z0-9_.]+)").matcher(y);
        while (r.find()) {
          // A reference without a type, such as ?android:colorAccent, is looked up as an attr;
          // these are only warnings and leave the file unchanged.
          String t = r.group(1) == null ? "attr" : r.group(1);
          if (!fw.contains(t + "/" + r.group(2)))
            System.out.println("AaptRes: WARNING " + name + ": " + r.group(0) + " not in API 29 framework (" + res.relativize(f) + ")");
        }
        // Counts changed files for the summary line only.
        if (!y.equals(x)) rewrites++;
        Files.writeString(o, y, StandardCharsets.UTF_8);
      }
      cmd.add("-S"); cmd.add(out.toString());
    }
    // aapt expects the packages joined with ':'.
    if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }

    System.out.println("AaptRes: " + rewrites + " library values files rewritten; R for " + extraPackages);
    // inheritIO sends aapt's output straight into the build log.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) fail("aapt failed: " + String.join(" ", cmd));

    // every library symbol must be in the merged table (else the library R class lacks that field)
    Set<String> merged = new HashSet<>();
    // Keyed by type and name without any library prefix, so a symbol counts as present whichever
    // library or the app defines it.
    for (String l : Files.readAllLines(work.resolve("R.txt"))) { String[] q = l.split(" "); merged.add(q[1] + " " + q[2]); }
    // Strips the library prefix, e.g. "core id foo" is checked as "id foo".
    List<String> missing = libSymbols.stream().filter(s -> !merged.contains(s.substring(s.indexOf(' ') + 1))).collect(Collectors.toList());
    // Lists at most the first eight missing symbols and does not fail the build.
    if (!missing.isEmpty()) System.out.println("AaptRes: " + missing.size() + " library R.txt symbols not in merged table (no R field): "
        + missing.subList(0, Math.min(8, missing.size())) + (missing.size() > 8 ? " ..." : ""));

    Properties tc = new Properties();
    // The manifest and work paths were made absolute in main, so these paths do not depend on the
    // directory the tests run in.
    tc.setProperty("android_merged_manifest", manifest.toString());
    tc.setProperty("android_resource_apk", work.resolve("resources.ap_").toString());
    tc.setProperty("android_custom_package", manifestPackage(manifest));
    Files.createDirectories(testConfig.getParent());
    try (Writer w = Files.newBufferedWriter(testConfig)) { tc.store(w, "written by AaptRes.java for Robolectric (binary resources)"); }
    System.out.println("AaptRes: " + work.resolve("resources.ap_") + ", R.java in " + gen + ", " + testConfig);
  }

  static final String AAR_RES = "META-INF/aar-res/";

  /** Copies META-INF/aar-res/** from every class path element (jar or directory) to OUT; returns files copied. */
  static int collectAarRes(String cp, Path out) throws IOException {
    int n = 0;
    // Splits on the platform's path separator; empty elements from doubled separators are skipped.
    for (String e : cp.split(File.pathSeparator)) {
      if (e.isEmpty()) continue;
      Path p = Paths.get(e);
      // Directories are walked and jars are read in place; for the same relative path, a later
      // class path element overwrites an earlier one, e.g. META-INF/aar-res/core/R.txt lands at
      // out/core/R.txt.
      if (Files.isDirectory(p.resolve(AAR_RES))) {
        Path base = p.resolve(AAR_RES);
        try (Stream<Path> s = Files.walk(base)) {
          for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
            Path o = out.resolve(base.relativize(f).toString());
            Files.createDirectories(o.getParent()); Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); n++;
          }
        }
      } else if (Files.isRegularFile(p) && e.endsWith(".jar")) {
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(p.toFile())) {
          for (var en = z.entries(); en.hasMoreElements();) {
            var ze = en.nextElement();
            // Directory entries carry no data, and only entries under the aar-res prefix are
            // copied, with the prefix cut off.
            if (ze.isDirectory() || !ze.getName().startsWith(AAR_RES)) continue;
            Path o = out.resolve(ze.getName().substring(AAR_RES.length()));
            Files.createDirectories(o.getParent());
            try (InputStream is = z.getInputStream(ze)) { Files.copy(is, o, StandardCopyOption.REPLACE_EXISTING); }
            n++;
          }
        }
      }
    }
    return n;
  }

  static boolean isValues(Path res, Path f) {
    // True for an .xml file whose top folder under res starts with values:
    // res/values-night/colors.xml passes, res/layout/a.xml does not.
    return res.relativize(f).getName(0).toString().startsWith("values") && f.toString().endsWith(".xml");
  }
  static String read(Path f) throws IOException { return Files.readString(f, StandardCharsets.UTF_8); }
  static String manifestPackage(Path m) throws IOException {
    if (!Files.isRegularFile(m)) return null;
    // Takes the first package="..." anywhere in the text, without parsing the XML.
    Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(read(m));
    return x.find() ? x.group(1) : null;
  }
  static Set<String> frameworkNames(String aapt, Path fw) throws Exception {
    Process p;
    // fail exits the JVM, so the null after it is never returned.
    try { p = new ProcessBuilder(aapt, "dump", "resources", fw.toString()).redirectErrorStream(true).start(); }
    catch (IOException e) { fail("cannot run '" + aapt + "' (" + e.getMessage() + "): apt-get install aapt android-framework-res"); return null; }
    Set<String> names = new HashSet<>();
    // Only framework package 0x01 spec lines count, e.g. "spec resource 0x01010000
    // android:attr/theme" yields "attr/theme".
    Pattern sp = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:([a-z]+/[A-Za-z0-9_.]+)");
    // Stderr is merged into stdout, so reading stdout to its end drains both streams before
    // waitFor.
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      for (String l; (l = r.readLine()) != null;) { Matcher m = sp.matcher(l); if (m.find()) names.add(m.group(1)); }
    }
    // An empty name set is treated as a failed dump, because every lookup would then miss.
    if (p.waitFor() != 0 || names.isEmpty()) fail("aapt dump resources " + fw + " failed");
    return names;
  }
  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    // Reverse order deletes children before their parent directories.
    try (Stream<Path> s = Files.walk(d)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
  }
  static void fail(String msg) { System.err.println("AaptRes: " + msg); System.exit(1); }
}
