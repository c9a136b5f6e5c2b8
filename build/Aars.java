// Build step, run by maven-antrun-plugin in generate-sources (see pom.xml). Maven puts no AAR on a
// class path, so this unpacks each AAR that it resolved into target/aars, jetifies those still built
// on the old support library, copies their classes into target/classes, links the app's resources
// with theirs through Debian's aapt, writes R for the app and for each library package, and tells
// Robolectric where the manifest and the linked resources are.
// Arguments: the file with the AAR paths, the target folder, framework-res.apk.

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Thrown when framework-res.apk is missing, which is checked first, or when the aapt program
 * cannot be started at all.
 */
public class Aars {
    static final String INSTALL = "Debian's aapt and android-framework-res are needed: apt-get install -y aapt android-framework-res";

    public static void main(String[] args) throws Exception {
        // The target path is made absolute because it is handed to aapt and written into the
        // Robolectric properties, so later readers don't depend on the working directory.
        Path target = Paths.get(args[1]).toAbsolutePath();
        Path work = target.resolve("aars");
        Path classes = target.resolve("classes");
        Path manifest = Paths.get("src/main/AndroidManifest.xml").toAbsolutePath();
        if (!Files.isRegularFile(Paths.get(args[2]))) {
            throw new IllegalStateException(INSTALL);
        }
        String appPackage = packageOf(manifest);
        // -m makes aapt write R.java under one folder per package segment, and -I links against
        // the framework. When there are several -S folders, aapt takes the first match from the
        // left, so the app's own res wins over a library's resource of the same name.
        // --auto-add-overlay accepts library resources that the app never declares.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", args[2], "-S", "src/main/res"));
        // Maps each library package to the "type name" keys from its R.txt. AARs that share a
        // package pool their names into one set.
        Map<String, Set<String>> libraryNames = new TreeMap<>();
        // Holds one declaration line per id name. Because it is a set, an id that several
        // libraries share is declared only once.
        Set<String> ids = new TreeSet<>();
        // The list file holds the AAR paths joined by the platform's path separator, ':' on Linux
        // and ';' on Windows.
        for (String path : Files.readString(Paths.get(args[0])).trim().split(java.io.File.pathSeparator)) {
            Path aar = Paths.get(path);
            // Named with the group too: two artifacts are library-2.4.aar.
            String name = aar.getParent().getParent().getParent().getFileName() + "-" + aar.getFileName();
            // The name is taken from three folders up from the file. For .../y/lib/2.4/lib-2.4.aar
            // that folder is y, so the name is y-lib-2.4.aar and dir becomes aars/y-lib-2.4.
            Path dir = work.resolve(name.replaceAll("\\.aar$", ""));
            unzip(Files.newInputStream(aar), dir);
            // Jetifier writes a rewritten copy of the whole AAR beside dir. Unpacking that copy
            // over dir replaces the original entries with their androidx versions, while files
            // found only in the original stay.
            if (usesSupportLibrary(dir.resolve("classes.jar"))) {
                Path jetified = work.resolve(name);
                Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                        .transform2(Set.of(new FileMapping(aar.toFile(), jetified.toFile())), true, false);
                unzip(Files.newInputStream(jetified), dir);
            }
            // All jars land in one class folder, so a later jar's class overwrites an earlier one
            // with the same name.
            List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                    libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                if (Files.exists(jar)) {
                    unzip(Files.newInputStream(jar), classes);
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                // Each library's res folder follows the app's on the aapt line, in list-file
                // order.
                rewriteValues(dir.resolve("res"));
                aapt.add("-S");
                aapt.add(dir.resolve("res").toString());
            }
            Path symbols = dir.resolve("R.txt");
            if (Files.exists(symbols)) {
                // Keyed by the package in the library's own manifest, which is also the package of
                // the R class written for it later.
                Set<String> names = libraryNames.computeIfAbsent(packageOf(dir.resolve("AndroidManifest.xml")), k -> new TreeSet<>());
                // R.txt lines read like "int id title 7" or "int[] styleable Foo { 1, 2 }". The
                // limit of 4 keeps a braced value whole in parts[3], and shorter lines are
                // skipped. For the first line, names gets "id title" and ids gets an item named
                // title.
                for (String line : Files.readAllLines(symbols)) {
                    String[] parts = line.split(" ", 4);
                    if (parts.length == 4) {
                        names.add(parts[1] + " " + parts[2]);
                        if (parts[1].equals("id")) {
                            ids.add("<item type=\"id\" name=\"" + parts[2] + "\"/>\n");
                        }
                    }
                }
            }
        }
        // Material refers to @id/x before it defines it: every library id is declared up front.
        Path idValues = work.resolve("ids/values/ids.xml");
        // Written even when no library has ids, as an empty resources element, so the extra -S
        // folder always exists.
        Files.createDirectories(idValues.getParent());
        Files.writeString(idValues, "<resources>\n" + String.join("", ids) + "</resources>\n");
        Path generated = target.resolve("generated-sources/r");
        Files.createDirectories(generated);
        // The id folder is added last, behind every library. --output-text-symbols makes aapt
        // write R.txt into target for writeLibraryClasses, and -F names the linked resource
        // package that Robolectric loads.
        aapt.addAll(List.of("-S", work.resolve("ids").toString(), "-J", generated.toString(),
                "--output-text-symbols", target.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process process;
        try {
            // inheritIO sends aapt's messages to the build log. An IOException here means the aapt
            // program could not be started.
            process = new ProcessBuilder(aapt).inheritIO().start();
        } catch (IOException e) {
            throw new IllegalStateException(INSTALL, e);
        }
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // Must follow aapt, which produced target/R.txt with the final values.
        writeLibraryClasses(target.resolve("R.txt"), generated, appPackage, libraryNames);
        // Written under test-classes so that it sits on the test class path, where Robolectric
        // looks for this properties file.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk="
                + target.resolve("resources.ap_") + "\nandroid_custom_package=" + appPackage + "\n");
    }

    static String packageOf(Path manifest) throws IOException {
        // Takes the first package="..." anywhere in the text, or returns null when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void unzip(InputStream zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(zip)) {
            // Directory entries are skipped because each file's parent folders are created as
            // needed. An entry that already exists is overwritten.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.isDirectory()) {
                    Path out = to.resolve(e.getName());
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Built on the old support library: names it and never androidx (androidx core keeps some android/support names). */
    static boolean usesSupportLibrary(Path jar) throws IOException {
        if (!Files.exists(jar)) {
            return false;
        }
        boolean support = false;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // ISO-8859-1 maps every byte to exactly one char, so class names stored inside
                // binary class files can be found with contains.
                String bytes = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                // The first entry that names androidx ends the scan with false, whatever support
                // names were seen before it.
                if (bytes.contains("androidx/")) {
                    return false;
                }
                support |= bytes.contains("android/support/");
            }
        }
        return support;
    }

    /** The two forms in the libraries' values that aapt 1 rejects. */
    static void rewriteValues(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml"))::iterator) {
                String xml = Files.readString(file);
                // For example, <id name="x"/> becomes <item type="id" name="x"/>. <attr
                // name="android:textColor" format="color"/> loses its format in either attribute
                // order, while attrs outside android: keep theirs.
                String fixed = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                        .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
                if (!fixed.equals(xml)) {
                    Files.writeString(file, fixed);
                }
            }
        }
    }

    /** Each library package gets an R with the names of its own R.txt and the app's values. */
    static void writeLibraryClasses(Path appSymbols, Path generated, String appPackage,
                                    Map<String, Set<String>> libraryNames) throws IOException {
        Map<String, String[]> values = new LinkedHashMap<>();
        // The app's R.txt holds every linked symbol with its final value. Each line is keyed by
        // "type name", so "int id title 7" is stored under "id title".
        for (String line : Files.readAllLines(appSymbols)) {
            String[] parts = line.split(" ", 4);
            values.put(parts[1] + " " + parts[2], parts);
        }
        for (Map.Entry<String, Set<String>> library : libraryNames.entrySet()) {
            // The app's own package is skipped because aapt's -J already wrote its R.
            if (library.getKey() == null || library.getKey().equals(appPackage)) {
                continue;
            }
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String name : library.getValue()) {
                String[] parts = values.get(name);
                if (parts != null) {
                    // parts[0] is int or int[] and parts[3] is the value. So "int[] styleable Foo
                    // { 1, 2 }" becomes "public static final int[] Foo = { 1, 2 };" inside class
                    // styleable, and names missing from the linked output are left out.
                    types.computeIfAbsent(parts[1], k -> new StringBuilder()).append("        public static final ")
                            .append(parts[0]).append(' ').append(parts[2]).append(" = ").append(parts[3]).append(";\n");
                }
            }
            StringBuilder java = new StringBuilder("package " + library.getKey() + ";\n\npublic final class R {\n");
            types.forEach((type, fields) -> java.append("    public static final class ").append(type).append(" {\n")
                    .append(fields).append("    }\n"));
            Path file = generated.resolve(library.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
        }
    }
}
