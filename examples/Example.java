/*
 * Encrypts and decrypts the text in args[1] with the passphrase in args[0], then encrypts the file
 * named by args[2] to a ".enc" file. A second object is rebuilt from the same passphrase plus the
 * first object's salt and IV, and it decrypts that file to a ".dec" file.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;

import SymeTo.AESCryptography;

/**
 * Example: encrypts TEXT and FILE with PASSPHRASE, then decrypts both
 */
public class Example {

    public static void main(String[] args) throws Exception {
        AESCryptography crypto = new AESCryptography();
        crypto.setPass(args[0].toCharArray());
        // Decoding works here because encode stored the IV it generated, and decode reads that
        // same IV.
        System.out.println(crypto.decode(crypto.encode(args[1])));
        try (FileInputStream in = new FileInputStream(args[2]); FileOutputStream out = new FileOutputStream(args[2] + ".enc")) {
            crypto.encodeFile(in, out);
        }
        AESCryptography later = new AESCryptography();
        // The IV read here is the one from encodeFile, because each encryption replaces the stored
        // IV.
        later.initSecretParameters(args[0].toCharArray(), crypto.getSalt(), crypto.getIVVector());
        try (FileInputStream in = new FileInputStream(args[2] + ".enc"); FileOutputStream out = new FileOutputStream(args[2] + ".dec")) {
            later.decodeFile(in, out);
        }
        System.out.println("Wrote " + args[2] + ".enc and " + args[2] + ".dec");
    }
}
