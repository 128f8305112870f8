/*
 * Converts text to Base64 RSA ciphertext and back, using a public key stored as a Base64 string.
 * Callers read or replace that string, parse it with the one-argument getPublicKey, then pass the
 * PublicKey to encrypt or decrypt, which run one doFinal per fixed-size slice and join the results
 * in order.
 */
package cn.com.obrafen.lohas.Util

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RsaUtils {
    /**
     * Largest plaintext slice, in bytes, given to one encrypt doFinal call.
     */
    private const val MAX_ENCRYPT_BLOCK = 117
    /**
     * Ciphertext slice length for decrypt; each slice must be one whole block the key produced, or
     * doFinal throws.
     */
    private const val MAX_DECRYPT_BLOCK = 256
    /**
     * setPublicKey replaces this for every later caller, since the object is one shared instance.
     */
    private var publicKey =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwzsR6tQFCJriCn+DN6AWD6V9A/i2FdVrcSM9Pggx5LSQT73UfJL08+k/UVkzFEaZCM62bt4e//1eNGWioyGLsmakkoT9h06e7Lyq58I6MeYQf13jpgBSfcxHR0w208GKShSjFxaPD9VJuTOcJjLfa8WSmAwDeXq6lxAnFvaOCgUiHjc3eIKV2cP7TEr74aobu90jkZPFk7vVCv114NViQKpr5rqz89Qeqeb4pMFZqpq39SQcQvqKRASF8xNDHXrqMVxLVdKfkj8MT94X+8+Fg+3A8tLBeqb40BL5SyIHqzuGJtCz4mHnu76h1b+zJYK59h/KwEV7R+WjXqT7+OFi1wIDAQAB"

    fun getPublicKey(): String {
        return publicKey
    }

    fun setPublicKey(publicKey: String){
        this.publicKey = publicKey
    }

    /**
     * Decodes unwrapped Base64 and reads the bytes as an X.509 key; malformed input makes
     * generatePublic throw.
     */
    fun getPublicKey(publicKey: String): PublicKey {
        val keyFactory = KeyFactory.getInstance("RSA")
        val keySpec = X509EncodedKeySpec(Base64.decode(publicKey.toByteArray(), Base64.NO_WRAP))
        return keyFactory.generatePublic(keySpec)
    }

    fun encrypt(data: String, publicKey: PublicKey): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // toByteArray uses UTF-8, so slicing splits bytes, not characters; decrypt decodes only
        // after rejoining every slice.
        val datas = data.toByteArray()

        var inputLength = datas.size
        var offSet = 0
        var cache: ByteArray
        var i = 0
        val out = ByteArrayOutputStream()
        // encrypt block by block
        while (inputLength - offSet > 0) {
            // Example: 300 bytes give slices of 117, 117 and 66; empty data skips the loop and
            // returns an empty string.
            if (inputLength - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data.toByteArray(), offSet, MAX_ENCRYPT_BLOCK)
            } else {
                cache = cipher.doFinal(data.toByteArray(), offSet, inputLength - offSet)
            }
            out.write(cache, 0, cache.size)
            i++
            offSet = i * MAX_ENCRYPT_BLOCK
        }
        val encryptedData: ByteArray = out.toByteArray()
        out.close()
        val result: ByteArray = Base64.encode(encryptedData, Base64.NO_WRAP)
        return String(result)
    }

    fun decrypt(data: String, publicKey: PublicKey): String {
        val incodedData: ByteArray = Base64.decode(data, Base64.NO_WRAP)
        val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, publicKey)
        var cache: ByteArray

        val inputLength = incodedData.size
        var offSet = 0
        var i = 0
        val out = ByteArrayOutputStream()
        // decrypt block by block
        while (inputLength - offSet > 0) {
            // Example: 512 bytes of ciphertext run as two 256-byte slices.
            if (inputLength - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(incodedData, offSet, MAX_DECRYPT_BLOCK)
            } else {
                cache = cipher.doFinal(incodedData, offSet, inputLength - offSet)
            }
            out.write(cache, 0, cache.size)
            i++
            offSet = i * MAX_DECRYPT_BLOCK
        }
        val decryptedData: ByteArray = out.toByteArray()
        out.close()
        return String(decryptedData, StandardCharsets.UTF_8)
    }

}
