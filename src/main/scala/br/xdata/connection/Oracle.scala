/*
 * Declares a singleton object named Oracle with no members, inside the connection package.
 */
package br.xdata.connection

object Oracle
{
}
