package br.xdata.transform

import br.xdata.transform.TransformFunc._
import br.xdata.utils.Convert.configMap
import br.xdata.utils.Data.dateToString
import org.apache.spark.sql.functions.{col, lit}
import org.apache.spark.sql.{DataFrame, SparkSession}

object Transform {

  /**
   Função apenas para renomear o cabeçalho do dataframe a partir do mapa de configuração
   e especificamente de acordo com a ordem das colunas.
   Cada coluna na posição N recebe o nome definido em "collumn" na entrada N do mapa.
   Ex:
   col_001|col_002|col_003
  */
  def transformHearder(df: DataFrame, layout_map: Map[Int, Map[String, Any]]): DataFrame = {

      // Position starts at -1 and is incremented before use, so the first column takes entry 0.
      // The layout must have a key for every index from 0 to the column count minus one, or
      // layout_map(position) throws.
      var position = -1
      val newHeader_df = df.columns.foldLeft(df) {(_df, existingName) =>
      position += 1
      // get returns an Option, and mkString turns it into the configured name as text.
      val newName = layout_map(position).get("collumn").mkString
      _df.withColumnRenamed(existingName, newName)
    }

    newHeader_df
  }

  /**
   Função apenas para formatar o cabeçalho do dataframe a partir do mapa de configuração,
   e especificamente de acordo com a ordem das colunas e seu respectivo type.
   Cada função específica será chamada de acordo com o type definido.
  */
  def transformType(spark: SparkSession, df: DataFrame, layout_key: String): DataFrame = {

    val layout_map = configMap(spark, layout_key)

    return transformType(spark, df, layout_map)

  }

  def transformType(spark: SparkSession, df: DataFrame, layout_map: Map[Int, Map[String, Any]]): DataFrame = {

    // Renaming comes first so that the names read from the layout match the dataframe's columns in
    // the fold below.
    val bulk = transformHearder(df, layout_map)

    // Map iteration order is not tied to the keys, but each step touches only its own column, so
    // order does not change the result.
    val bulk_transf = layout_map.foldLeft(bulk) {(_df, coll) =>

      val collName = coll._2.get("collumn").mkString
      val collType = coll._2.get("type").mkString
      collType match {
        case "string"    => _df.transform(with_collumn_string(collName))
        case "float"     => _df.transform(with_collumn_float(collName))
        case "integer"   => _df.transform(with_collumn_integer(collName))
        case "timestamp" => _df.transform(with_collumn_timestamp(collName))
        case "date"      => _df.transform(with_collumn_date(collName))
        case _           => _df.transform(with_collumn_not_exist(collName)) // cria a coluna dt_ref, se for o caso
      }

    }

    return bulk_transf

  }

  def with_collumn_not_exist(collumn: String)(df: DataFrame): DataFrame = {

    // Only "dt_ref" is created when missing. Any other name leaves the dataframe unchanged.
    if (collumn == "dt_ref") {
      return df.withColumn(collumn, lit(dateToString())) 
    }

    return df

  }

  def with_collumn_string(collumn: String)(df: DataFrame): DataFrame = {

    return try {
      df.withColumn(collumn, to_string_udf(col(collumn)))

    } catch {
      // Referencing a column that does not exist fails when withColumn runs, and this falls back
      // to creating "dt_ref" or skipping. The typed functions below follow the same rule.
      case _: Throwable => df.transform(with_collumn_not_exist(collumn))
    }

  }

  def with_collumn_float(collumn: String)(df: DataFrame): DataFrame = {

    return try {
      df.withColumn(collumn, to_float_udf(col(collumn)))

    } catch {
      case _: Throwable => df.transform(with_collumn_not_exist(collumn))
    }

  }

  def with_collumn_integer(collumn: String)(df: DataFrame): DataFrame = {

    return try {
      df.withColumn(collumn, to_int_udf(col(collumn)))

    } catch {
      case _: Throwable => df.transform(with_collumn_not_exist(collumn))
    }

  }

  def with_collumn_timestamp(collumn: String)(df: DataFrame): DataFrame = {

    return try {
      df.withColumn(collumn, to_timestamp_udf(col(collumn), lit("6")))

    } catch {
      case _: Throwable => df.transform(with_collumn_not_exist(collumn))
    }

  }

  def with_collumn_date(collumn: String)(df: DataFrame): DataFrame = {

    return try {
      df.withColumn(collumn, to_dt_ref_udf(col(collumn)))

    } catch {
      case _: Throwable => df.transform(with_collumn_not_exist(collumn))
    }

  }

}
