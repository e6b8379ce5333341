/*
 * Derives an AES key from a passphrase and a salt with PBKDF2, then encrypts and decrypts UTF-8
 * strings and file streams with AES/CBC/PKCS5Padding. The key, salt and IV are state shared by all
 * methods. A key must exist, made by setPass, initSecretParameters or setSecretKey, before any
 * cipher is created. Every encrypt-mode cipher replaces the stored IV with a fresh one, and
 * decryption reads the stored IV. A decryption therefore needs the IV of the encryption it
 * reverses. To decrypt later, keep the salt and IV and pass them with the passphrase to
 * initSecretParameters.
 */
package SymeTo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-Cryptography class: AES/CBC encryption and decryption of texts and files
 * with a 256-bit key made by PBKDF2 from a passphrase and a salt
 */
public class AESCryptography implements InterfaceCryptography {

    /**
     * Null until createKey or setSecretKey runs.
     */
    private SecretKeySpec secretKey;
    private byte[] salt;
    /**
     * Overwritten by every createCipher(true) and read by createCipher(false).
     */
    private byte[] iv;
    /**
     * Kept so that createKey() can derive the key again after setSalt.
     */
    private char[] pass;

    @Override
    public SecretKeySpec getSecretKey() {
        return secretKey;
    }

    @Override
    public void setSecretKey(SecretKeySpec key) {
        secretKey = key;
    }

    @Override
    public byte[] getSalt() {
        // Returns the stored array itself, so a caller's changes to it change this object's salt.
        return salt;
    }

    @Override
    public void setSalt(byte[] salt) {
        this.salt = salt;
    }

    @Override
    public void setRandomSalt() {
        // Because setPass(char[]) calls this, each such call gives a different key for the same
        // passphrase.
        salt = new byte[16];
        new SecureRandom().nextBytes(salt);
    }

    @Override
    public byte[] getIVVector() {
        return iv;
    }

    @Override
    public void setIVVector(byte[] iv) throws GeneralSecurityException {
        this.iv = iv;
    }

    @Override
    public byte[] encode(String toBeEncrypted) throws GeneralSecurityException, UnsupportedEncodingException {
        // Encrypts in one doFinal, and PKCS5 padding rounds the length up to the next multiple of
        // 16. For example, 9 bytes become 16, 16 become 32, and an empty string becomes 16.
        return createCipher(true).doFinal(toBeEncrypted.getBytes("UTF-8"));
    }

    @Override
    public String decode(byte[] toBeDecrypted) throws GeneralSecurityException, UnsupportedEncodingException {
        // The key and stored IV must match the encryption, and a wrong key makes doFinal throw in
        // the wrong-passphrase test.
        return new String(createCipher(false).doFinal(toBeDecrypted), "UTF-8");
    }

    @Override
    public void encodeFile(FileInputStream inFile, FileOutputStream outFile) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException, InvalidAlgorithmParameterException, GeneralSecurityException {
        // Stores a new IV like encode does, which the caller must keep for decodeFile. The streams
        // stay open for the caller to close.
        streamFile(createCipher(true), inFile, outFile);
    }

    @Override
    public void decodeFile(FileInputStream inFile, FileOutputStream outFile) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException, InvalidAlgorithmParameterException, GeneralSecurityException {
        streamFile(createCipher(false), inFile, outFile);
    }

    /**
     * Stream all of inFile through the cipher into outFile
     * @param cipher initialized cipher
     * @param inFile Input file stream
     * @param outFile Output file stream
     * @throws IOException
     * @throws GeneralSecurityException
     */
    private void streamFile(Cipher cipher, FileInputStream inFile, FileOutputStream outFile) throws IOException, GeneralSecurityException {
        // Fixed 8192-byte chunks let a file of any size pass through without being held whole in
        // memory.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inFile.read(buffer)) != -1) {
            // update returns output only for complete blocks and buffers the rest, so it can
            // return null.
            byte[] part = cipher.update(buffer, 0, read);
            if (part != null) {
                outFile.write(part);
            }
        }
        // Emits the last, padded block. For 20000 input bytes, a multiple of 16, a full extra
        // block makes 20016.
        outFile.write(cipher.doFinal());
    }

    @Override
    public void setPass(char[] pass) throws GeneralSecurityException {
        this.pass = pass;
        // The salt must be set before createKey, because the key is derived from it.
        setRandomSalt();
        createKey();
    }

    @Override
    public void setPass(char[] pass, byte[] salt) throws GeneralSecurityException {
        this.pass = pass;
        // Reusing a stored salt with the same passphrase rebuilds the same key.
        this.salt = salt;
        createKey();
    }

    @Override
    public void initSecretParameters(char[] pass, byte[] salt, byte[] iv) throws GeneralSecurityException {
        setPass(pass, salt);
        setIVVector(iv);
    }

    @Override
    public void createKey() throws GeneralSecurityException {
        // After setSalt, this call is needed, because setSalt alone leaves the old key in place.
        createKey(pass, salt);
    }

    @Override
    public void createKey(char[] pass, byte[] salt) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        // Uses 65536 HMAC-SHA256 iterations and a 256-bit output, giving a 32-byte AES key. The
        // same passphrase and salt always yield the same key.
        byte[] key = factory.generateSecret(new PBEKeySpec(pass, salt, 65536, 256)).getEncoded();
        secretKey = new SecretKeySpec(key, "AES");
    }

    @Override
    public Cipher createCipher(boolean encryptMode) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException, InvalidAlgorithmParameterException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        if (encryptMode) {
            // With no IV given, the provider picks a random one, which is stored so decryption and
            // getIVVector can use it.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            iv = cipher.getIV();
        } else {
            // Requires iv to have been set, by an encryption or by setIVVector.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
        }
        return cipher;
    }
}
