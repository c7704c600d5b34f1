/*
 * Spark UDFs for pseudonymising columns: a random UUID per row as token, AES/CBC encryption of a
 * value under that token, and decryption back. The AES key is the SHA-256 of the configured
 * secret_key, read on first use. Neither direction throws: a failed encryption yields "None", and
 * a failed decryption returns its input unchanged.
 */
package br.xdata.pii

import java.nio.charset.StandardCharsets.UTF_8
import java.security.MessageDigest
import java.util.{Base64, UUID}

import br.xdata.Execute
import javax.crypto.Cipher
import javax.crypto.spec.{IvParameterSpec, SecretKeySpec}
import org.apache.spark.sql.functions._

object EncryptionFunc {
  // non-deterministic, so that Spark computes one UUID a row, once
  val generateUUID_udf = udf(() => generateUUID()).asNondeterministic()

  val get_encrypt_udf = udf((token: String, value: String) => get_encrypt(token, value))

  val get_decrypt_udf = udf((value: String) => get_decrypt(value))

  // AES-256 key: the SHA-256 of secret_key from the configuration
  lazy val secret_key = new SecretKeySpec(digest("SHA-256", Execute.configManager.getString("secret_key")), "AES")

  def digest(algorithm: String, text: String): Array[Byte] = {
    MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF_8))
  }

  def cipher(mode: Int, iv: Array[Byte]): Cipher = {
    val _cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    _cipher.init(mode, secret_key, new IvParameterSpec(iv))
    _cipher
  }

  def generateUUID(): String = {
    UUID.randomUUID().toString
  }

  // Base64 of the IV (the MD5 of the token) followed by the ciphertext
  def get_encrypt(token: String, value: String): String = {
    try {
      // The 16-byte MD5 of the token is the IV, so the same token and value always give the same
      // ciphertext. Prepending the IV is what lets get_decrypt take it back with take(16).
      val iv = digest("MD5", token)
      Base64.getEncoder.encodeToString(iv ++ cipher(Cipher.ENCRYPT_MODE, iv).doFinal(value.getBytes(UTF_8)))
    } catch {
      case _: Throwable => "None"
    }
  }

  def get_decrypt(value: String): String = {
    try {
      val bytes = Base64.getDecoder.decode(value)
      new String(cipher(Cipher.DECRYPT_MODE, bytes.take(16)).doFinal(bytes.drop(16)), UTF_8)
    } catch {
      case _: Throwable => value
    }
  }
}
