/*
 * Builds a token base from three cpf values and checks that decryptBase restores each of them from
 * cpf_secret_key in the original row order.
 */
package br.xdata.pii

import org.apache.spark.sql.SparkSession
import org.junit.Assert._
import org.junit.Test

class EncryptionTest {

  @Test def tokenBaseDecryptsBackToTheOriginals(): Unit = {
    val spark = SparkSession.builder().getOrCreate()
    import spark.implicits._
    // The repeated 123 is what lets the test see that tokens are per row, not per value.
    val token_df = Seq("123", "123", "456").toDF("cpf")
      .transform(Encryption.with_collumn_encrypt("cpf"))
      .transform(Encryption.with_collumn_privacy("cpf"))
    // The result is read through a cpf_secret_key column, the name saveTokenBase gives the
    // encrypted cpf.
    val tokenBase = Encryption.saveTokenBase(spark, token_df, Array("cpf"))

    val secrets = tokenBase.collect().map(_.getAs[String]("cpf_secret_key"))
    // equal values under different tokens differ
    assertNotEquals(secrets(0), secrets(1))
    val decrypted = Encryption.decryptBase(spark, tokenBase, Array("cpf_secret_key"))
    assertEquals(Seq("123", "123", "456"), decrypted.collect().map(_.getAs[String]("cpf_secret_key")).toSeq)
    // what is not a token comes back as it is
    assertEquals("not a token", EncryptionFunc.get_decrypt("not a token"))
  }
}
