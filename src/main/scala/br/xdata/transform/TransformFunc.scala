/*
 * String-cleaning helpers for Spark DataFrames. Each to_* function tries one conversion on a raw
 * string and, on any exception, returns a fallback: either the input itself or a fixed marker such
 * as "0", "-1", "-2" or "None". The *_udf values wrap these same functions so they can be applied
 * column by column. checkNotCollumn maps a positional column to a named one, and getTypeCollumn
 * reads a type from a metadata DataFrame.
 */
package br.xdata.transform

import org.apache.spark.sql.DataFrame
import org.apache.spark.sql.functions._
import br.xdata.utils.Convert

object TransformFunc {
  val to_string_udf = udf((_str: String) => to_string(_str))

  val to_int_udf = udf((_int: String) => to_int(_int))

  val to_float_udf = udf((_float: String) => to_float(_float))

  val to_normalizer_udf = udf((field: String) => to_normalizer(field))

  val to_data_udf = udf((data: String) => to_data(data))

  val to_null_udf = udf((_null: String) => to_null(_null))

  val to_dt_load_udf = udf((dt_load: String) => to_dt_load(dt_load))

  val to_dt_ref_udf = udf((dt_foto: String) => to_dt_ref(dt_foto))

  val to_timestamp_udf = udf((_timestamp: String, len_ms: String) => to_timestamp(_timestamp, len_ms))

  val to_linetype_udf = udf((linetype: String) => to_linetype(linetype))

  /**
   * When "_c"+position is absent, the rename does nothing, so the new column is added filled with
   * "None"; otherwise its nulls become "None".
   */
  def checkNotCollumn(df: DataFrame, position: String, newCollumn: String) = {
    val column = "_c"+position
    val _df = df.withColumnRenamed(column, newCollumn)
    if (!_df.columns.contains(newCollumn)) _df.withColumn(newCollumn, lit("None"))
    else _df.withColumn(newCollumn, to_null_udf(col(newCollumn)))
  }

  def getTypeCollumn(df: DataFrame, collumn: String): String =  {
    // Throws if no row matches, because first() needs a row.
    val _df = df.filter(col("collumn") === collumn)
    _df.select("type").first().mkString
  }

  def to_string(_str: String) : String = {
    try{
      _str.toString
    }catch {
      case _ => _str
    }
  }

  def to_int(_int: String) : String = {
    try{
      // Non-numeric or null input gives "0".
      _int.toInt.toString
    }catch {
      case _ => "0"
    }
  }

  def to_float(_float: String) : String = {
    try{
      _float.replace(",", ".")
    }catch {
      case _ => "-1"
    }
  }

  def to_normalizer(field: String) : String = {
    import java.text.Normalizer
    try{
      val norm = Normalizer.normalize(field, Normalizer.Form.NFD)
      // Decomposing first splits accented letters into base letter plus mark, so dropping
      // non-ASCII keeps the base letter.
      norm.replaceAll("[^\\p{ASCII}]", "")
    }catch {
      case _ => field
    }
  }

  // Without separators: yyyyMMdd -> dd-MM-yyyy; otherwise dd?MM?yyyy -> yyyyMMdd
  def to_data(data: String): String = {
    try {
      // Example: "20201231" becomes "31-12-2020"; "31/12/2020" becomes "20201231"; too-short input
      // is returned unchanged.
      if(!data.contains("-") && !data.contains("/")) data.substring(6,8) + '-' + data.substring(4, 6) + '-' + data.substring(0,4)
      else data.substring(6,10) + data.substring(3,5) + data.substring(0, 2)
    }catch{
      case _ => data
    }
  }

  def to_null(_null: String): String = {
    try {
      if(_null == null) "None"
      else _null
    } catch {
      case _ => "None"
    }
  }

  def to_dt_load(dt_load: String): String = {
    try{
      // Returns the first run of digits, so "load_2020_x" gives "2020".
      dt_load.split("\\D+").filter(!_.isEmpty).head
    }catch {
      case _ => dt_load
    }
  }

  def to_dt_ref(dt_foto: String): String = {
    try{
      dt_foto.split(" ").head.replace("-", "")
    }catch {
      case _ => dt_foto
    }
  }

  def to_timestamp(_timestamp: String, len_ms: String = "6"): String = {
    try {
      val _ts = _timestamp.split('.')
      // Example: fraction "5" with len_ms "6" gets five zeros, giving ".500000".
      val _len_ms = len_ms.toInt - _ts.last.length
      if (_len_ms > 0)
        _ts.head + "." + _ts.last.concat("0" * _len_ms)
      else _timestamp
    } catch {
      case _ => _timestamp
    }
  }

  def to_linetype(linetype: String): String = {
    try {
      val _json = Convert.fromJson[Map[String, Any]](linetype)
      // An absent "value" yields an empty string via Option.mkString.
      _json("additionalData").asInstanceOf[Iterable[Map[String, Any]]].head.get("value").mkString
    } catch {
      case _ => "-2"
    }
  }
}
