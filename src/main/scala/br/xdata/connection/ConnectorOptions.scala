/*
 * Holds two integer constants in one object: SQL_SERVER as 0 and ORACLE as 1.
 */
package br.xdata.connection

object ConnectorOptions {
  val SQL_SERVER = 0
  val ORACLE = 1
}
