/*
 * Encrypts text with AES under a key derived from a passphrase string and returns the ciphertext
 * as uppercase hex; decrypt and decryptToString reverse this. Both directions build the key
 * through generateKey from the passphrase bytes, so a hex string decrypts only when that
 * derivation gives back the key used to encrypt it. Strings and passphrases are turned into bytes
 * with the platform default charset.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto {
    public static final char[] EMPTY_CHARS = {};

    public static String encrypt(String data, String originString) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = generateKey(data.getBytes());
        byte[] needToDecryptBytes = originString.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 1 is Cipher.ENCRYPT_MODE; the IV is one block of zero bytes, and decrypt builds the
        // same IV so the two calls match.
        cipher.init(1, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] decryptedBytes = cipher.doFinal(needToDecryptBytes);
        return toHex(decryptedBytes);
    }

    public static byte[] decrypt(String data, String encryptedString) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = generateKey(data.getBytes());
        byte[] encryptedBytes = new byte[encryptedString.length() / 2];

        for (int i = 0; i < encryptedBytes.length; ++i) {
            // Each pair of hex digits becomes one byte, for example "FF" gives 255, whose
            // byteValue is -1; an odd trailing digit is dropped by the length / 2 sizing, and a
            // non-hex pair throws NumberFormatException.
            encryptedBytes[i] = Integer.valueOf(encryptedString.substring(i * 2, i * 2 + 2), 16).byteValue();
        }

        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // Mode 2 is Cipher.DECRYPT_MODE, with the same block-sized IV that encrypt uses.
        cipher.init(2, key, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
        return decryptedBytes;
    }

    public static String decryptToString(String data, String encryptedString) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Decodes with the platform default charset, the same one encrypt used to get the
        // plaintext bytes.
        return new String(decrypt(data, encryptedString));
    }

    // Derives the AES key from a SecureRandom seeded with the given bytes
    private static byte[] generateKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = SecureRandom.getInstance("", "Crypto");
        secureRandom.setSeed(seed);
        // A 128-bit key size, so getEncoded returns 16 bytes.
        keygen.init(128, secureRandom);
        return keygen.generateKey().getEncoded();
    }

    private static String toHex(byte[] data) {
        String dataAfterHex;
        if (data == null) {
            // A null array gives an empty string rather than an exception.
            dataAfterHex = "";
        } else {
            StringBuffer buffer = new StringBuffer(data.length * 2);

            for (int i = 0; i < data.length; ++i) {
                byte b = data[i];
                // The high nibble is masked after the shift because bytes are signed; for 0xAF
                // (-81), -81 >> 4 is -6, and & 15 gives 10 ('A'), while -81 & 15 gives 15 ('F').
                buffer.append("0123456789ABCDEF".charAt(b >> 4 & 15)).append("0123456789ABCDEF".charAt(b & 15));
            }
            dataAfterHex = buffer.toString();
        }

        return dataAfterHex;
    }

}
