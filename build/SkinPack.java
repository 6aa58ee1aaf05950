import app.crypto.AesCrypto;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the app's built-in skins from their plain sources, run by hand once a source changes,
 * after the app is compiled (it takes the app's key from the compiled AesCrypto.getKey):
 *
 *   java -cp target/classes build/SkinPack.java src/main/skins src/main/assets
 *
 * Each folder src/main/skins/NAME (theme/skin.json and its pictures) becomes the zip that
 * AutoSkinManager.downloadSkin installs from assets/zip/NAME.zip: stored with fixed times, so the
 * same sources give the same zip, then encrypted as FileCrypto.decryptVerified reads it (AES/CBC/
 * PKCS5 with the app's key, the 16-byte IV in front; the IV is the zip's md5, so the same zip gives
 * the same file). The zip's md5, which decryptVerified checks, goes into the "zipMd5" that follows
 * "skinZip": "zip/NAME.zip" in assets/config.json.
 */
public class SkinPack {
    public static void main(String[] args) throws Exception {
        Path sources = Path.of(args[0]);
        Path assets = Path.of(args[1]);
        Path config = assets.resolve("config.json");
        String json = Files.readString(config);
        List<Path> skins;
        try (Stream<Path> s = Files.list(sources)) {
            // Sorted, so the zips and the config.json updates come out in the same order on every
            // run.
            skins = s.filter(Files::isDirectory).sorted().toList();
        }
        for (Path skin : skins) {
            String name = skin.getFileName().toString();
            byte[] zip = zip(skin);
            // The md5 of the plain zip is 16 bytes, one AES block, so it also serves as the IV.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(zip);
            Files.createDirectories(assets.resolve("zip"));
            Files.write(assets.resolve("zip/" + name + ".zip"), encrypt(zip, md5));
            // "zipMd5" must follow "skinZip" directly, with only whitespace and a comma between
            // them. The old value may be lowercase hex or empty.
            Matcher m = Pattern.compile("(\"skinZip\"\\s*:\\s*\"zip/" + Pattern.quote(name) + "\\.zip\"\\s*,\\s*\"zipMd5\"\\s*:\\s*\")[0-9a-f]*\"").matcher(json);
            if (!m.find()) {
                // config.json is left unwritten, but the zips of skins handled before this one are
                // already written.
                throw new IllegalStateException("config.json has no \"skinZip\": \"zip/" + name + ".zip\", \"zipMd5\": ...");
            }
            json = m.replaceFirst(Matcher.quoteReplacement(m.group(1) + hex(md5) + "\""));
            System.out.println("zip/" + name + ".zip " + hex(md5));
        }
        // Written once, after every skin has been packed.
        Files.writeString(config, json);
    }

    /** The folder's files, by their path in it, in sorted order, stored and dated 1 Jan 2000. */
    static byte[] zip(Path root) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(root)) {
            // Sorted paths fix the entry order inside the zip.
            files = s.filter(Files::isRegularFile).sorted().toList();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path file : files) {
                byte[] bytes = Files.readAllBytes(file);
                // Backslashes become '/', so the entry names are the same on every OS.
                ZipEntry entry = new ZipEntry(root.relativize(file).toString().replace('\\', '/'));
                CRC32 crc = new CRC32();
                crc.update(bytes);
                // A STORED entry needs its size and CRC set before putNextEntry, or
                // ZipOutputStream throws.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(bytes.length);
                entry.setCrc(crc.getValue());
                // The fixed time makes the zip's bytes, and so its md5, depend only on the file
                // contents.
                entry.setTimeLocal(LocalDateTime.of(2000, 1, 1, 0, 0));
                zip.putNextEntry(entry);
                zip.write(bytes);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static byte[] encrypt(byte[] plain, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long for AES.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AesCrypto.getKey().getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain);
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        // read back as the app reads it
        if (!Arrays.equals(plain, AesCrypto.decryptAes(AesCrypto.getKey().getBytes(StandardCharsets.UTF_8), out))) {
            throw new IllegalStateException("the app does not read the encrypted zip back");
        }
        return out;
    }

    static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Two lowercase digits per byte, for example 0x0a gives "0a"; a 16-byte md5 gives 32
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
