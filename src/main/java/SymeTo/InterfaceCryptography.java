package SymeTo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/** 
 * Interface of AES-Cryptography class
 */


public interface InterfaceCryptography {
    
///////////////////////////////////////////////////////////////////////////////////////////////Get and Set of necessary values for decryption   
        
    /**
     * Get secret key used to encryption and decryption
     * @return secret key
     */
    public SecretKeySpec getSecretKey();
    
    /**
     * Set key used to encryption and decryption
     * @param key secret key
     */
    public void setSecretKey(SecretKeySpec key);
    
    /**
     * Get salt for generate key
     * @return a salt for generate key
     */
    public byte[] getSalt(); 
    
    /**
     * Set salt for generate key
     * @param salt a preexisting salt
     */
    public void setSalt(byte[] salt);
    
    /**
     * Set random salt for generate key
     */
    public void setRandomSalt();
    
    /**
     * Get IVVector for decryption
     * @return the IVVector
     */
    public byte[] getIVVector();  
    
    /**
     * Set IVVector for decryption
     * @param iv iv array
     * @throws GeneralSecurityException  
     */
    public void setIVVector(byte[] iv) throws GeneralSecurityException;  
    
    
///////////////////////////////////////////////////////////////////////////////////////////////Encryption (and decryption) methods

     
    /**
     * Encrypt method
     * @param toBeEncrypted Text to be encrypted
     * @return Encrypted text
     * @throws GeneralSecurityException  
     * @throws UnsupportedEncodingException 
     */
    public byte[] encode(String toBeEncrypted) throws GeneralSecurityException, UnsupportedEncodingException;
    
    
    /**
     * Decrypt method
     * @param toBeDecrypted Text to be decrypted
     * @return Decrypted text
     * @throws GeneralSecurityException  
     * @throws UnsupportedEncodingException 
     */
    public String decode(byte[] toBeDecrypted) throws GeneralSecurityException, UnsupportedEncodingException;
    
    
    /**
     * Method of file encoding (decoding)
     * @param inFile Input file stream
     * @param outFile Output file stream
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidParameterSpecException
     * @throws InvalidAlgorithmParameterException
     * @throws GeneralSecurityException
     */ 
    public void encodeFile(FileInputStream inFile,  FileOutputStream outFile) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException, InvalidAlgorithmParameterException, GeneralSecurityException;
    
    
     /**
      * Counterpart of encodeFile: reads encrypted bytes from inFile and writes the decrypted
      * result to outFile. The key, salt and IV vector set through this interface must be the ones
      * in effect when the file was encoded; getSalt and getIVVector exist so those values can be
      * kept and handed back through setSalt, setIVVector or initSecretParameters before decoding.
      * It declares the same exception list as encodeFile, so callers can wrap both directions in
      * one handler.
      */
     public void decodeFile(FileInputStream inFile,  FileOutputStream outFile) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException, InvalidAlgorithmParameterException, GeneralSecurityException;
     
    
    /**
    * Set pass phrase with random salt
    * @param pass Password
    * @throws GeneralSecurityException
    */
    public void setPass(char[] pass) throws GeneralSecurityException;
    
    

    /**
     * Set pass phrase with known salt
     * @param pass Password
     * @param salt Preexisting salt
     * @throws GeneralSecurityException
     */
    public void setPass(char[] pass, byte[] salt) throws GeneralSecurityException;
    
    
    /**
     * Initialize the passphrase, salt and IVVector
     * @param pass passphrase
     * @param salt salt
     * @param iv IVVector
     * @throws GeneralSecurityException
     */
    public void initSecretParameters(char[] pass, byte[] salt, byte[] iv) throws GeneralSecurityException;
    
      
    /**
    *Create the secret key from the passphrase in a known salt
    * @throws GeneralSecurityException
    */
    public void createKey() throws GeneralSecurityException;
        
    
    /**
    *Create the secret key from passphrase and salt
    * @param pass passphrase 
    * @param salt salt
    * @throws GeneralSecurityException
    */
    public void createKey(char[] pass, byte[] salt) throws GeneralSecurityException;
    
    
    /**
    *Create the Cipher with the appropriate parameters.
    * @param encryptMode true = encrypt mode; false = decrypt mode
    * @throws NoSuchAlgorithmException could not create because of the lack of algorithm
    * @throws InvalidKeySpecException could not encrypt because of inappropriate key
    * @throws NoSuchPaddingException could not decrypt because of the lack of padding
    * @throws InvalidKeyException could not decrypt because of inappropriate key
    * @throws InvalidParameterSpecException could not decrypt because of inappropriate parameters
    * @throws GeneralSecurityException general Encryption / Decryption error
    * @throws InvalidAlgorithmParameterException
    * @return the Cipher non null
    */
    public Cipher createCipher(boolean encryptMode) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException, InvalidAlgorithmParameterException, GeneralSecurityException;
    
}
