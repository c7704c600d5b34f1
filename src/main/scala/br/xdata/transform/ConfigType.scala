/*
 * Enumerates four configuration kinds; withName finds each by the string it was given, not by its
 * val name.
 */
package br.xdata.transform

object ConfigType extends Enumeration {
	type ConfigType = Value
	val BASE = Value("base")
	val LAYOUT_COLLS: ConfigType.Value = Value("collumn")
	val LAYOUT_TYPE: ConfigType.Value = Value("type")
	val COLLS_TOKEN: ConfigType.Value = Value("colls_token")
}
