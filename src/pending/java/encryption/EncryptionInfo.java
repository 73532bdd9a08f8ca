/*
 * XML object holding encryption parameters as paired getters and setters: block size, key bits,
 * hash size, salt, spin count, verifier hash and algorithm, encrypted verifier, intermediate key,
 * key data, settings and data length.
 */
package encryption;

import com.microsoft.schemas.office.x2006.encryption.g_2;
import com.microsoft.schemas.office.x2006.encryption.h_2;
import com.microsoft.schemas.office.x2006.encryption.i_2;

import org.apache.xmlbeans.XmlObject;

public interface EncryptionInfo extends XmlObject {

    int getBlockSize();

    void setBlockSize(int blockSize);

    g_2 getKeyData();

    void setVerifierHashAlgorithm(h_2.a_2 algo);

    void setKeyData(g_2 keyData);

    void setSalt(byte[] salt);

    void setSpinCount(int spinCount);

    /**
     * Data length is read and written as a long, while the other sizes use int.
     */
    long getDataLength();

    void setEncryptionSettings(i_2 encryptionSettings);

    h_2.a_2 getVerifierHashAlgorithm();

    int getKeyBits();

    byte[] getSalt();

    void setDataLength(long dataLength);

    i_2 getEncryptionSettings();

    int getHashSize();

    byte[] getVerifierHash();

    /**
     * The intermediate key, salt and verifier values are passed as raw byte arrays.
     */
    void setIntermediateKey(byte[] secretKey);

    void setKeyBits(int keyBits);

    byte[] getEncryptedVerifier();

    void setVerifierHash(byte[] encryptedVerifier);

    byte[] getIntermediateKey();

    void setHashSize(int hashSize);

    void setEncryptedVerifier(byte[] verifier);
}
