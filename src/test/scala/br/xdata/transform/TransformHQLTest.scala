package br.xdata.transform

import org.junit.Assert._
import org.junit.Test

import scala.sys.process._

// runs through stubs/sqoop, which pom.xml puts first on the PATH, against the PostgreSQL of .ci/run
class TransformHQLTest {

  @Test def getCountTableCountsTheDateRowsAndRaisesOnFailure(): Unit = {
    val setup = "drop table if exists hql_count; create table hql_count (dt_foto date); " +
      "insert into hql_count values ('2023-02-01'), ('2023-02-01'), (current_date);"
    assertEquals(0, Seq("psql", "-X", "-q", "-v", "ON_ERROR_STOP=1", "-c", setup).!)

    assertEquals("2", TransformHQL.getCountTable("hql_count", "01-02-2023"))
    assertThrows(classOf[RuntimeException], () => TransformHQL.getCountTable("hql_missing", "01-02-2023"))
  }
}
