package br.xdata.transform

import br.xdata.utils.Data.dateToString
import org.junit.Assert._
import org.junit.Test

import scala.sys.process._

// runs through stubs/sqoop, which pom.xml puts first on the PATH, against the PostgreSQL of .ci/run
class TransformHQLTest {

  @Test def getCountTableCountsTodayRowsAndZeroOnFailure(): Unit = {
    val today = s"to_date('${dateToString()}', 'dd-mm-yyyy')"
    val setup = "drop table if exists hql_count; create table hql_count (dt_foto date); " +
      s"insert into hql_count values ($today), ($today), ($today - 1);"
    assertEquals(0, Seq("psql", "-X", "-q", "-v", "ON_ERROR_STOP=1", "-c", setup).!)

    assertEquals("2", TransformHQL.getCountTable("hql_count", ""))
    assertEquals("0", TransformHQL.getCountTable("hql_missing", ""))
  }
}
