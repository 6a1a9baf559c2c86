import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Compiles res/ with Debian's aapt (v1) into a resource package (.ap_) whose ids are those of the
 * committed R.java.
 *
 * <p>R.java numbers the types drawable=1, id=2, layout=3, string=5 and has no attr, but aapt v1
 * insists that type 1 is attr. So aapt compiles a copy of res/ whose public.xml has every type id
 * one higher (attr takes 1), and this program then renumbers the package: each type id goes one
 * lower and attr becomes the last type. That touches the type and type-spec chunks of
 * resources.arsc, the order of its type-name string pool, and every 0x7fTTEEEE reference in its
 * values and in the compiled XML files (resource-id map and typed attribute values).
 *
 * <p>Usage: {@code java tools/AaptPackage.java MANIFEST RES FRAMEWORK_APK OUT}
 */
public class AaptPackage {
    private static final int APP_PACKAGE = 0x7f;

    // Chunk types of Android's binary resource formats (ResourceTypes.h).
    private static final int RES_TABLE = 0x0002;
    private static final int RES_XML = 0x0003;
    private static final int RES_XML_START_ELEMENT = 0x0102;
    private static final int RES_XML_CDATA = 0x0104;
    private static final int RES_XML_RESOURCE_MAP = 0x0180;
    private static final int RES_TABLE_PACKAGE = 0x0200;
    private static final int RES_TABLE_TYPE = 0x0201;
    private static final int RES_TABLE_TYPE_SPEC = 0x0202;

    private static final int FLAG_COMPLEX = 0x0001;
    private static final int UTF8_FLAG = 0x100;
    private static final int NO_ENTRY = 0xffffffff;

    private static final Pattern PUBLIC_ID = Pattern.compile("0x7f(\\p{XDigit}{2})(\\p{XDigit}{4})");

    /** Number of types in the package; attr (type 1 in aapt's output) becomes this one. */
    private static int typeCount;

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: java tools/AaptPackage.java MANIFEST RES FRAMEWORK_APK OUT");
            System.exit(2);
        }
        Path manifest = Paths.get(args[0]);
        Path res = Paths.get(args[1]);
        Path framework = Paths.get(args[2]);
        Path out = Paths.get(args[3]).toAbsolutePath();

        Path work = Files.createTempDirectory("aapt-package");
        boolean ok;
        try {
            Path shiftedRes = work.resolve("res");
            copyWithShiftedPublicIds(res, shiftedRes);
            Path shiftedApk = work.resolve("shifted.ap_");
            ok = runAapt(manifest, shiftedRes, framework, shiftedApk, res);
            if (ok) {
                int entries = renumber(shiftedApk, out);
                System.out.println("AaptPackage: " + out + " (" + entries + " entries, ids as in R.java)");
            }
        } finally {
            try (Stream<Path> paths = Files.walk(work)) {
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        if (!ok) {
            System.exit(1);
        }
    }

    // ---- step 1: a copy of res/ whose public.xml has every type id one higher ----

    private static void copyWithShiftedPublicIds(Path res, Path copy) throws IOException {
        List<Path> files;
        try (Stream<Path> paths = Files.walk(res)) {
            files = paths.filter(Files::isRegularFile).toList();
        }
        boolean shifted = false;
        for (Path file : files) {
            Path target = copy.resolve(res.relativize(file).toString());
            Files.createDirectories(target.getParent());
            boolean isPublicXml = file.getFileName().toString().equals("public.xml")
                    && file.getParent().getFileName().toString().startsWith("values");
            if (!isPublicXml) {
                Files.copy(file, target);
                continue;
            }
            Matcher m = PUBLIC_ID.matcher(Files.readString(file, StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                int type = Integer.parseInt(m.group(1), 16) + 1;
                if (type > 0xff) {
                    throw new IllegalStateException("type id 0xff cannot be shifted: " + m.group());
                }
                m.appendReplacement(sb, String.format("0x7f%02x%s", type, m.group(2)));
            }
            m.appendTail(sb);
            Files.writeString(target, sb, StandardCharsets.UTF_8);
            shifted = true;
        }
        if (!shifted) {
            throw new IllegalStateException("no values/public.xml in " + res + ": nothing fixes the ids");
        }
    }

    /** Runs aapt on the shifted copy; on failure shows its output with the copy's paths as res/'s. */
    private static boolean runAapt(Path manifest, Path res, Path framework, Path apk, Path originalRes)
            throws IOException, InterruptedException {
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(),
                "-S", res.toString(), "-I", framework.toString(), "-F", apk.toString())
                .redirectErrorStream(true).start();
        byte[] output = p.getInputStream().readAllBytes();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.print(new String(output, StandardCharsets.UTF_8)
                    .replace(res.toString(), originalRes.toString()));
            System.err.println("aapt failed with exit code " + rc);
        }
        return rc == 0;
    }

    // ---- step 2: renumber the package aapt wrote ----

    /** Writes OUT with the entries of the shifted package, renumbered; returns the entry count. */
    private static int renumber(Path shiftedApk, Path out) throws IOException {
        Map<ZipEntry, byte[]> entries = new LinkedHashMap<>();
        byte[] table = null;
        try (ZipFile zip = new ZipFile(shiftedApk.toFile())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                byte[] data = zip.getInputStream(entry).readAllBytes();
                entries.put(entry, data);
                if (entry.getName().equals("resources.arsc")) {
                    table = data;
                }
            }
        }
        if (table == null) {
            throw new IllegalStateException("aapt wrote no resources.arsc");
        }
        rewriteTable(le(table)); // first: it sets typeCount, which the XML files need
        for (Map.Entry<ZipEntry, byte[]> e : entries.entrySet()) {
            byte[] data = e.getValue();
            if (e.getKey().getName().endsWith(".xml") && data.length >= 8 && le(data).getShort(0) == RES_XML) {
                rewriteXml(le(data));
            }
        }

        Files.createDirectories(out.getParent());
        try (OutputStream os = Files.newOutputStream(out); ZipOutputStream zip = new ZipOutputStream(os)) {
            for (Map.Entry<ZipEntry, byte[]> e : entries.entrySet()) {
                byte[] data = e.getValue();
                ZipEntry entry = new ZipEntry(e.getKey().getName());
                entry.setTime(e.getKey().getTime());
                if (e.getKey().getMethod() == ZipEntry.STORED) { // resources.arsc and PNGs
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(data.length);
                    entry.setCompressedSize(data.length);
                    entry.setCrc(crc.getValue());
                }
                zip.putNextEntry(entry);
                zip.write(data);
                zip.closeEntry();
            }
        }
        return entries.size();
    }

    private static int newTypeId(int type) {
        return type == 1 ? typeCount : type - 1;
    }

    /** Renumbers a reference 0x7fTTEEEE; any other value is returned unchanged. */
    private static int mapId(int id) {
        int type = (id >>> 16) & 0xff;
        if ((id >>> 24) != APP_PACKAGE || type == 0) {
            return id;
        }
        return (id & 0xff00ffff) | (newTypeId(type) << 16);
    }

    /** Renumbers the Res_value at offset v if it is a reference (plain, attribute or dynamic). */
    private static void mapValue(ByteBuffer b, int v) {
        int dataType = b.get(v + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(v + 4, mapId(b.getInt(v + 4)));
        }
    }

    // ---- resources.arsc ----

    private static void rewriteTable(ByteBuffer b) {
        require(b.getShort(0) == RES_TABLE, "resources.arsc is not a resource table");
        for (int p = b.getShort(2); p < b.limit(); p += b.getInt(p + 4)) {
            if (b.getShort(p) == RES_TABLE_PACKAGE) {
                rewritePackage(b, p);
            }
        }
    }

    private static void rewritePackage(ByteBuffer b, int pkg) {
        require(b.getInt(pkg + 8) == APP_PACKAGE, "package id is not 0x7f");
        int end = pkg + b.getInt(pkg + 4);
        int typeStrings = pkg + b.getInt(pkg + 268);
        int keyStrings = pkg + b.getInt(pkg + 276);

        // Type names: string i names type i + 1, so "attr" moves from first to last.
        int count = b.getInt(typeStrings + 8);
        require(poolString(b, typeStrings, 0).equals("attr"), "aapt's type 1 is not attr");
        typeCount = count;
        int offsets = typeStrings + b.getShort(typeStrings + 2);
        int attrOffset = b.getInt(offsets);
        for (int i = 0; i < count - 1; i++) {
            b.putInt(offsets + 4 * i, b.getInt(offsets + 4 * (i + 1)));
        }
        b.putInt(offsets + 4 * (count - 1), attrOffset);
        b.putInt(typeStrings + 16, b.getInt(typeStrings + 16) & ~1); // no longer sorted

        // Type-spec and type chunks follow the key strings: renumber them, then put them in the
        // new id order (a stable sort keeps each spec before its types).
        int first = keyStrings + b.getInt(keyStrings + 4);
        List<int[]> chunks = new ArrayList<>(); // {offset, size, new type id}
        for (int p = first; p < end; p += b.getInt(p + 4)) {
            int kind = b.getShort(p);
            require(kind == RES_TABLE_TYPE_SPEC || kind == RES_TABLE_TYPE,
                    "unexpected chunk 0x" + Integer.toHexString(kind) + " in the package");
            int id = newTypeId(b.get(p + 8) & 0xff);
            b.put(p + 8, (byte) id);
            if (kind == RES_TABLE_TYPE) {
                rewriteTypeEntries(b, p);
            }
            chunks.add(new int[] {p, b.getInt(p + 4), id});
        }
        chunks.sort(Comparator.comparingInt(c -> c[2]));
        byte[] sorted = new byte[end - first];
        int at = 0;
        for (int[] c : chunks) {
            b.get(c[0], sorted, at, c[1]);
            at += c[1];
        }
        b.put(first, sorted);
    }

    private static void rewriteTypeEntries(ByteBuffer b, int type) {
        require(b.get(type + 9) == 0, "sparse or 16-bit-offset type chunks are not supported");
        int headerSize = b.getShort(type + 2);
        int entryCount = b.getInt(type + 12);
        int entriesStart = type + b.getInt(type + 16);
        for (int i = 0; i < entryCount; i++) {
            int offset = b.getInt(type + headerSize + 4 * i);
            if (offset == NO_ENTRY) {
                continue;
            }
            int e = entriesStart + offset;
            int size = b.getShort(e) & 0xffff;
            if ((b.getShort(e + 2) & FLAG_COMPLEX) == 0) {
                mapValue(b, e + size);
                continue;
            }
            // A bag (style, array...): its parent, and each item's attribute name and value.
            b.putInt(e + 8, mapId(b.getInt(e + 8)));
            int items = b.getInt(e + 12);
            for (int j = 0, m = e + size; j < items; j++, m += 12) {
                b.putInt(m, mapId(b.getInt(m)));
                mapValue(b, m + 4);
            }
        }
    }

    /** String i of the string pool at offset pool (UTF-8 or UTF-16). */
    private static String poolString(ByteBuffer b, int pool, int i) {
        int start = pool + b.getInt(pool + 20) + b.getInt(pool + b.getShort(pool + 2) + 4 * i);
        if ((b.getInt(pool + 16) & UTF8_FLAG) != 0) {
            int p = start + ((b.get(start) & 0x80) != 0 ? 2 : 1); // skip the UTF-16 length
            int len = b.get(p) & 0xff;
            p++;
            if ((len & 0x80) != 0) {
                len = ((len & 0x7f) << 8) | (b.get(p++) & 0xff);
            }
            byte[] bytes = new byte[len];
            b.get(p, bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
        int p = start + 2;
        int len = b.getShort(start) & 0xffff;
        if ((len & 0x8000) != 0) {
            len = ((len & 0x7fff) << 16) | (b.getShort(start + 2) & 0xffff);
            p += 2;
        }
        byte[] bytes = new byte[2 * len];
        b.get(p, bytes);
        return new String(bytes, StandardCharsets.UTF_16LE);
    }

    // ---- compiled XML (manifest, layouts, drawables) ----

    private static void rewriteXml(ByteBuffer b) {
        for (int p = b.getShort(2); p < b.limit(); p += b.getInt(p + 4)) {
            int kind = b.getShort(p);
            int body = p + b.getShort(p + 2);
            if (kind == RES_XML_RESOURCE_MAP) { // the resource ids of the attribute names
                for (int q = body; q < p + b.getInt(p + 4); q += 4) {
                    b.putInt(q, mapId(b.getInt(q)));
                }
            } else if (kind == RES_XML_START_ELEMENT) {
                int attributeStart = b.getShort(body + 8);
                int attributeSize = b.getShort(body + 10);
                int attributeCount = b.getShort(body + 12);
                for (int i = 0; i < attributeCount; i++) {
                    mapValue(b, body + attributeStart + i * attributeSize + 12); // typedValue
                }
            } else if (kind == RES_XML_CDATA) {
                mapValue(b, body + 4);
            }
        }
    }

    private static ByteBuffer le(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void require(boolean ok, String message) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
