/*
 * Replaces each configured column with a generated token and stores the encrypt UDF's result over
 * the token and the original value under the name plus the secret suffix. encryptBase runs both
 * per-column steps in that order, persists the result, prints the pairs and returns only the token
 * columns. decryptBase folds the decrypt step over the given names.
 */
package br.xdata.pii

import org.apache.spark.sql._
import org.apache.spark.sql.functions.col

import br.xdata.Execute
import br.xdata.transform.Transform

object Encryption {
  val secret = "_secret_key"

  def encryptBase(spark:SparkSession, df:DataFrame, conf_key:String) : DataFrame = {
    // Column names are separated by single spaces, so "a b" yields two names, while a double space
    // yields an empty name.
    val colls_token = Execute.configManager.getString(s"${conf_key}.colls_token").split(" ")

    val token_df = colls_token.foldLeft(df) { (df, collName) => 
      df.transform(with_collumn_encrypt(collName))
            .transform(with_collumn_privacy(collName)) 
    }.persist() // computed once, so the token base shown holds the tokens returned

    // Passing false to show prints full cell values; the selected frame itself is discarded.
    saveTokenBase(spark, token_df, colls_token).show(false)

    Execute.log.info("Encrypt base proccess...")
    token_df.drop(colls_token.map(_ + secret): _*)
  }

  def saveTokenBase(spark:SparkSession, df:DataFrame, colls_token:Array[String]): DataFrame = {
    Execute.log.info("Saving token proccess...")

    // For a single column a, sorting puts a before a plus secret, so each token sits next to its
    // secret.
    val cols_secrets = (colls_token.map(_ + secret) ++ colls_token).sorted
    df.select(cols_secrets.map(colName => col(colName)): _*)
  }

  // keeps the original value in <collumn><secret> and replaces the column with a generated UUID
  def with_collumn_encrypt(collumn:String)(df:DataFrame): DataFrame = {
    df.withColumn(collumn+secret, col(collumn))
      .withColumn(collumn, EncryptionFunc.generateUUID_udf())
  }

  def with_collumn_privacy(collumn:String)(df:DataFrame): DataFrame = {
    df.withColumn(collumn+secret, EncryptionFunc.get_encrypt_udf(col(collumn), col(collumn+secret)))
  }

  def with_collumn_decrypt(collumn:String)(df:DataFrame): DataFrame = {
    // Only errors raised while the plan is built, such as a missing column, reach this catch.
    try {
      df.withColumn(collumn, EncryptionFunc.get_decrypt_udf(col(collumn)))
    } catch {
      case e: Throwable =>
        df.transform(Transform.with_collumn_not_exist(collumn))
    }
  }

  def decryptBase(spark:SparkSession, df:DataFrame, colls_token:Array[String]): DataFrame = {

    Execute.log.info("Decrypt base proccess...")
    val decrypt_df = colls_token.foldLeft(df) { (df, collName) => 
          df.transform(with_collumn_decrypt(collName))
      }
    
    decrypt_df
  }
}
