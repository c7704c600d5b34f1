// Stand-in for the SQL Server JDBC driver (mssql-jdbc), which is not declared: a deployment adds the
// real one. Compiled with the tests only. It accepts jdbc:sqlserver: URLs and hands each connection
// on to an in-memory H2 database in its MSSQLServer mode, one for each database/databaseName that a
// URL names. Sign-in is not stood in for: user and password are not checked.
package com.microsoft.sqlserver.jdbc

import java.sql.{Connection, Driver, DriverManager, DriverPropertyInfo}
import java.util.Properties
import java.util.logging.Logger

class SQLServerDriver extends Driver {

  def acceptsURL(url: String): Boolean = url != null && url.startsWith("jdbc:sqlserver:")

  def connect(url: String, info: Properties): Connection = {
    if (!acceptsURL(url)) return null
    val database = url.split(";").map(_.split("=", 2)).collectFirst {
      case Array(key, value) if key.equalsIgnoreCase("database") || key.equalsIgnoreCase("databaseName") => value
    }.getOrElse("master")
    DriverManager.getConnection(s"jdbc:h2:mem:${database};MODE=MSSQLServer;DB_CLOSE_DELAY=-1")
  }

  def getPropertyInfo(url: String, info: Properties): Array[DriverPropertyInfo] = Array()

  def getMajorVersion: Int = 0

  def getMinorVersion: Int = 0

  def jdbcCompliant: Boolean = false

  def getParentLogger: Logger = Logger.getLogger(getClass.getName)
}
