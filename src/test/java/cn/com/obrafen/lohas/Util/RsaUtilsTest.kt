/*
 * Checks that RsaUtils round-trips text longer than one RSA block in both directions. It does so
 * against a plain JCE cipher applied block by block with a fresh 2048-bit key pair.
 */
package cn.com.obrafen.lohas.Util

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyPairGenerator
import javax.crypto.Cipher

/** RsaUtils works block by block: text longer than one RSA block must survive both directions. */
class RsaUtilsTest {
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val text = "第三方登录 {\"openid\":\"" + "x".repeat(200) + "\",\"nickname\":\"乐活\"}"

    private fun blocks(mode: Int, key: Key, data: ByteArray, size: Int): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(mode, key) }
        val out = ByteArrayOutputStream()
        // Each chunk is at most size bytes, and the last takes whatever is left. For example, 300
        // bytes at size 117 give chunks of 117, 117 and 66.
        for (off in data.indices step size) out.write(cipher.doFinal(data, off, minOf(size, data.size - off)))
        return out.toByteArray()
    }

    @Test
    fun encryptedWithThePublicKeyOpensWithThePrivateKey() {
        val encrypted = Base64.decode(RsaUtils.encrypt(text, keys.public), Base64.NO_WRAP)
        // A 2048-bit key yields 256-byte blocks, so the output length is a whole number of them.
        assertEquals(0, encrypted.size % 256)
        assertEquals(text, String(blocks(Cipher.DECRYPT_MODE, keys.private, encrypted, 256), Charsets.UTF_8))
    }

    @Test
    fun madeWithThePrivateKeyOpensWithThePublicKeyString() {
        // 117-byte chunks stay under the 245-byte PKCS#1 limit of a 2048-bit key.
        val made = blocks(Cipher.ENCRYPT_MODE, keys.private, text.toByteArray(), 117)
        val publicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        assertEquals(text, RsaUtils.decrypt(Base64.encodeToString(made, Base64.NO_WRAP), RsaUtils.getPublicKey(publicKey)))
    }
}
