/*
 * Enumerates two storage modes, each named after its own val, append or overwrite.
 */
package br.xdata.utils

object StorageType extends Enumeration {

	val append, overwrite = Value

}
