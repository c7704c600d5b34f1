/*
 * Runs the teste job end to end and reads its CSV back. It checks that the columns are in layout
 * order, that id and nome were replaced by UUID tokens that main also printed, and that valor and
 * dt_ref were carried through.
 */
package br.xdata

import java.io.ByteArrayOutputStream

import br.xdata.utils.Data.dateToString
import org.apache.spark.sql.SparkSession
import org.junit.Assert._
import org.junit.Test

class ExecuteTest {

  @Test def mainWritesTokensOfTheTokenBaseShown(): Unit = {
    val shown = new ByteArrayOutputStream()
    Console.withOut(shown) { Execute.main(Array("teste")) }

    val spark = SparkSession.builder().getOrCreate()
    val output = spark.read.option("header", "true").csv("target/teste/output")
    assertEquals(Seq("id", "nome", "valor", "dt_hr", "dt_foto", "dt_ref"), output.columns.toSeq)

    val row = output.first()
    for (token <- Seq(row.getAs[String]("id"), row.getAs[String]("nome"))) {
      // The pattern is the 8-4-4-4-12 hex form that UUID.toString produces.
      assertTrue(token.matches("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}"))
      assertTrue(shown.toString.contains(token))
    }
    assertEquals(Seq("10.5", dateToString()), Seq(row.getAs[String]("valor"), row.getAs[String]("dt_ref")))
  }
}
