package br.xdata.connection

import java.util.Properties

import org.apache.spark.sql._
import br.xdata.Execute

object SqlServer {
  val secret = "_secret_key"

  def execute(spark:SparkSession, conf_key:String): Unit = {
    Execute.log.info("Decrypto finaly proccess")
  }

  /**
   * Reads bubbletea through jdbcUrl, whose host is the setting sqlserver.host, and writes it through
   * jdbc_url; df is returned unchanged.
   */
  def connectSqlServer(spark: SparkSession, df:DataFrame): DataFrame = {
    val jdbcUsername = "xdata"
    val jdbcPassword = "<jdbc-password>"
    val jdbcHostname = "127.0.0.1"
    val jdbcPort = 1433
    val jdbcDatabase ="XDATA"
    
    val connectionProperties = new Properties()
    connectionProperties.put("user", jdbcUsername)
    connectionProperties.put("password", jdbcPassword)
    connectionProperties.put("driver", "com.microsoft.sqlserver.jdbc.SQLServerDriver")
    
    val jdbcUrl = s"jdbc:sqlserver://${Execute.configManager.getString("sqlserver.host")}:${jdbcPort};instanceName=XDATA;databaseName=XDATA;"
    val jdbc_url = s"jdbc:sqlserver://${jdbcHostname}:${jdbcPort};database=${jdbcDatabase}"

    // copy the source table into the target database
    val bubbletea_table = spark.read.jdbc(jdbcUrl, "bubbletea", connectionProperties)
    // The default save mode makes this write fail if bubbletea_berkeley already exists.
    bubbletea_table.write.jdbc(jdbc_url, "bubbletea_berkeley", connectionProperties)

    df
  }

}
