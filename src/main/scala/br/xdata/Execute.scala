package br.xdata

import br.xdata.pii.Encryption
import br.xdata.transform.{ConfigType, Transform}
import br.xdata.utils.StorageType
import com.typesafe.config.{Config, ConfigFactory}
import org.apache.log4j.Logger
import org.apache.spark.sql.SparkSession

object Execute {
  // application.conf from the classpath, or the file that -Dconfig.file names
  val configManager: Config = ConfigFactory.load()

  val log: Logger = Logger.getLogger(getClass)

  /**
   Executa a seção da configuração passada em args(0), ex: clientes.
   Lê a base sem cabeçalho, aplica o layout, troca as colunas de colls_token por tokens e grava em output.
  */
  def main(args: Array[String]): Unit = {
    val conf_key = args(0)
    val spark = SparkSession.builder().appName(s"xdata ${conf_key}").getOrCreate()

    val df = spark.read.csv(configManager.getString(s"${conf_key}.${ConfigType.BASE}"))
    val layout_df = Transform.transformType(spark, df, s"${conf_key}.layout")
    val token_df = Encryption.encryptBase(spark, layout_df, conf_key)

    token_df.write.mode(StorageType.overwrite.toString).option("header", "true")
      .csv(configManager.getString(s"${conf_key}.output"))
  }
}
