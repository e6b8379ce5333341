/*
 * These JUnit 4 tests check that keys come only from the passphrase and salt, and that text and
 * files larger than the stream buffer round-trip. They also check that a fresh object can decrypt
 * the fixed ciphertext KEPT from kept parameters or from the key and IV. A wrong passphrase must
 * fail, and ciphers from createCipher must work on the caller's own data. TemporaryFolder supplies
 * files for each test.
 */
package SymeTo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.HexFormat;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AESCryptographyTest {

    private static final char[] PASS = "secret".toCharArray();
    private static final byte[] SALT = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * A fixed IV lets KEPT be decrypted without an IV from an earlier encode.
     */
    private static final byte[] IV = new byte[16];
    /** "kept text" encrypted with PASS, SALT and IV */
    private static final byte[] KEPT = HexFormat.of().parseHex("d1ab49be6a3bc0d32738c3db78105384");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void keyComesFromPassphraseAndSalt() throws Exception {
        AESCryptography random = new AESCryptography();
        random.setPass(PASS);
        AESCryptography known = new AESCryptography();
        known.createKey(PASS, random.getSalt());
        // setPass's random salt is 16 bytes, and the derived key is 32 bytes.
        assertEquals(16, random.getSalt().length);
        assertEquals(32, known.getSecretKey().getEncoded().length);
        // SecretKeySpec equality compares the key bytes and algorithm, so the same salt gives
        // equal keys.
        assertEquals(random.getSecretKey(), known.getSecretKey());
        random.setSalt(SALT);
        // createKey() is required here, because setSalt alone does not re-derive the key.
        random.createKey();
        known.createKey(PASS, SALT);
        assertEquals(known.getSecretKey(), random.getSecretKey());
        // A different salt with the same passphrase must give a different key.
        random.createKey(PASS, new byte[8]);
        assertNotEquals(known.getSecretKey(), random.getSecretKey());
    }

    @Test
    public void textRoundTrips() throws Exception {
        AESCryptography crypto = new AESCryptography();
        crypto.setPass(PASS);
        // Non-ASCII text checks UTF-8 in both directions, and the empty string still encrypts to
        // one padded block.
        for (String text : new String[] {"Grüße, 世界", ""}) {
            byte[] encrypted = crypto.encode(text);
            assertEquals(16, crypto.getIVVector().length);
            assertEquals(text, crypto.decode(encrypted));
        }
    }

    @Test
    public void newObjectDecodesFromKeptParameters() throws Exception {
        AESCryptography later = new AESCryptography();
        later.initSecretParameters(PASS, SALT, IV);
        assertEquals("kept text", later.decode(KEPT));
        AESCryptography byKey = new AESCryptography();
        // The key and IV alone suffice to decrypt, with no passphrase or salt.
        byKey.setSecretKey(later.getSecretKey());
        byKey.setIVVector(IV);
        assertEquals("kept text", byKey.decode(KEPT));
    }

    @Test(expected = GeneralSecurityException.class)
    public void wrongPassphraseFails() throws Exception {
        AESCryptography crypto = new AESCryptography();
        crypto.initSecretParameters("wrong".toCharArray(), SALT, IV);
        // The test passes only if decode throws a GeneralSecurityException.
        crypto.decode(KEPT);
    }

    @Test
    public void fileLargerThanBufferRoundTrips() throws Exception {
        // At 20000 bytes, the file exceeds the 8192-byte buffer, so reads come as 8192, 8192 and
        // 3616 bytes.
        byte[] data = new byte[20000];
        new Random(1).nextBytes(data);
        File plain = folder.newFile();
        File encrypted = folder.newFile();
        File decrypted = folder.newFile();
        Files.write(plain.toPath(), data);
        AESCryptography crypto = new AESCryptography();
        crypto.setPass(PASS, SALT);
        try (FileInputStream in = new FileInputStream(plain); FileOutputStream out = new FileOutputStream(encrypted)) {
            crypto.encodeFile(in, out);
        }
        // 20000 is a multiple of 16, so padding adds a whole 16-byte block.
        assertEquals(20016, encrypted.length());
        AESCryptography later = new AESCryptography();
        later.initSecretParameters(PASS, SALT, crypto.getIVVector());
        try (FileInputStream in = new FileInputStream(encrypted); FileOutputStream out = new FileOutputStream(decrypted)) {
            later.decodeFile(in, out);
        }
        assertArrayEquals(data, Files.readAllBytes(decrypted.toPath()));
    }

    @Test
    public void createdCiphersServeCallersOwnData() throws Exception {
        AESCryptography crypto = new AESCryptography();
        crypto.setPass(PASS, SALT);
        // The encrypt cipher must be created first, because it sets the IV that the decrypt cipher
        // reads. KEPT serves here only as 16 bytes of data.
        byte[] encrypted = crypto.createCipher(true).doFinal(KEPT);
        assertArrayEquals(KEPT, crypto.createCipher(false).doFinal(encrypted));
    }
}
