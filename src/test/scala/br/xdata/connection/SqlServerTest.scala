/*
 * Checks that connectSqlServer returns the very DataFrame it was given and copies table bubbletea
 * of database XDATA into bubbletea_berkeley. It also checks that a second call fails.
 */
package br.xdata.connection

import java.util.Properties

import org.apache.spark.sql.SparkSession
import org.junit.Assert._
import org.junit.Test

// runs through the SQL Server stand-in in stubs/sqlserver
class SqlServerTest {

  @Test def connectSqlServerCopiesBubbleteaOnce(): Unit = {
    val spark = SparkSession.builder().getOrCreate()
    import spark.implicits._
    val url = "jdbc:sqlserver://127.0.0.1:1433;database=XDATA"
    val properties = new Properties()
    properties.put("driver", "com.microsoft.sqlserver.jdbc.SQLServerDriver")
    val rows = Seq((1, "taro"), (2, "matcha")).toDF("id", "sabor")
    // The source rows are written first so the copy can be compared with them as a set, which
    // ignores row order.
    rows.write.jdbc(url, "bubbletea", properties)

    // A one-row placeholder; only its identity is checked, not its content.
    val df = spark.range(1).toDF()
    assertSame(df, SqlServer.connectSqlServer(spark, df))
    assertEquals(rows.collect().toSet, spark.read.jdbc(url, "bubbletea_berkeley", properties).collect().toSet)

    // the default save mode refuses a table that exists
    val refused = assertThrows(classOf[Exception], () => SqlServer.connectSqlServer(spark, df))
    assertTrue(refused.getMessage.contains("already exists"))
  }
}
