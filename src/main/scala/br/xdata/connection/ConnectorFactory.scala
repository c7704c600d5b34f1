/*
 * Declares ConnectorFactory as a singleton object that has no members or behavior.
 */
package br.xdata.connection

object ConnectorFactory {
}
