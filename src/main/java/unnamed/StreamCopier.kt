package unnamed

import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Password encryption of backup files: "MRUIBAK1", the key derivation (0 PBKDF2-SHA256, 1 PBKDF2-SHA1
 * for old phones), a 16-byte salt, a 12-byte nonce, then AES-256-GCM of the data.
 */
object StreamCopier {
    private val MAGIC = "MRUIBAK1".toByteArray(Charsets.US_ASCII)

    private fun key(password: CharArray, salt: ByteArray, kdf: Int): SecretKeySpec {
        val spec = PBEKeySpec(password, salt, 120_000, 256)
        try {
            val algorithm = if (kdf == 1) "PBKDF2WithHmacSHA1" else "PBKDF2WithHmacSHA256"
            return SecretKeySpec(SecretKeyFactory.getInstance(algorithm).generateSecret(spec).encoded, "AES")
        } finally {
            spec.clearPassword()
        }
    }

    @JvmStatic
    fun encrypt(input: InputStream, output: OutputStream, password: CharArray, legacy: Boolean) {
        val kdf = if (legacy) 1 else 0
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val nonce = ByteArray(12).also { SecureRandom().nextBytes(it) }
        output.write(MAGIC)
        output.write(kdf)
        output.write(salt)
        output.write(nonce)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt, kdf), GCMParameterSpec(128, nonce))
        val cipherOut = CipherOutputStream(NonClosing(output), cipher)
        input.copyTo(cipherOut, 65536)
        cipherOut.close()
        output.flush()
    }

    /** Decrypts [input] into [output]; a wrong password or a changed file throws. */
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream, password: CharArray) {
        val data = DataInputStream(input)
        val magic = ByteArray(MAGIC.size).also { data.readFully(it) }
        require(magic.contentEquals(MAGIC)) { "Not a backup file" }
        val kdf = data.readUnsignedByte()
        require(kdf == 0 || kdf == 1)
        val salt = ByteArray(16).also { data.readFully(it) }
        val nonce = ByteArray(12).also { data.readFully(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key(password, salt, kdf), GCMParameterSpec(128, nonce))
        val buffer = ByteArray(65536)
        while (true) {
            val read = data.read(buffer)
            if (read < 0) break
            cipher.update(buffer, 0, read)?.let { output.write(it) }
        }
        // The tag is checked here: a wrong password or a changed file throws AEADBadTagException.
        output.write(cipher.doFinal())
    }

    private class NonClosing(out: OutputStream) : java.io.FilterOutputStream(out) {
        override fun write(b: ByteArray, off: Int, len: Int) = out.write(b, off, len)
        override fun close() = flush()
    }
}
