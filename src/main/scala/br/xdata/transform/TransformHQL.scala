package br.xdata.transform

import scala.sys.process._

object TransformHQL {

  /**
   Função para recuperar quantidade de linhas de uma tabela Teradata a partir do comando SQOOP.
  */
  def getCountTable(table: String, dt_foto: String): String = {

    var command: String =
      """
                        | select count(*) from {{table}}
                        | where dt_foto = to_date('{{dt_foto}}', 'dd-mm-yyyy')""".stripMargin

    command = command.replace("{{table}}", table)
    command = command.replace("{{dt_foto}}", dt_foto)

    return execute(command)
  }

  def execute(sql: String): String = {

    val spark_conn_url = ""
    val username_teradata = ""
    val password = ""

    return try {

        // Passing a Seq keeps each element as one argument, so the query's spaces and quotes reach
        // sqoop without shell splitting.
        val command = Seq(
          "sqoop", "eval",
          "--connection-manager", "org.apache.sqoop.teradata.TeradataConnManager",
          "--connect", spark_conn_url,
          "--username", username_teradata,
          "--password", password,
          "--query", sql
        )
        // !! returns standard output and throws on a non-zero exit code.
        val ret = command.!!

        // separa por tudo que não é dígito -> pega o último valor
        ret.split("\\D+").last

      } catch {
        // A failure is raised, with its query, rather than read as an empty table's "0".
        case e: Throwable => throw new RuntimeException(s"sqoop eval failed: $sql", e)
      }

  }

}
