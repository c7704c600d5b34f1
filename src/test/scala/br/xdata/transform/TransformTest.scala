/*
 * Reads src/test/resources/base.csv without a header, so the columns arrive as _c0 and so on, and
 * maps them through teste.layout.
 */
package br.xdata.transform

import br.xdata.utils.Data.dateToString
import org.apache.spark.sql.SparkSession
import org.junit.Assert._
import org.junit.Test

class TransformTest {

  @Test def transformTypeRenamesByPositionAndTypesByLayout(): Unit = {
    val spark = SparkSession.builder().getOrCreate()
    val df = Transform.transformType(spark, spark.read.csv("src/test/resources/base.csv"), "teste.layout")

    // "ausente" is in the layout but not in the data: left alone
    assertEquals(Seq("id", "nome", "valor", "dt_hr", "dt_foto", "dt_ref"), df.columns.toSeq)
    // dt_hr gains a six-digit fraction, dt_foto comes out as yyyyMMdd, and dt_ref is today's date.
    assertEquals(Seq("7", "Ana", "10.5", "2023-01-05 10:00:00.120000", "20230105", dateToString()), df.first().toSeq)
  }
}
