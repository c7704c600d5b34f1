/*
 * Converts between JSON files, JSON strings and Spark DataFrames using one shared Jackson mapper
 * with Scala support. configMap chains the steps: a config key gives a path, jsonToDF reads each
 * whole file as one JSON document, and dfToMapIndex numbers the collected rows from zero.
 */
package br.xdata.utils

import br.xdata.Execute
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.scala.DefaultScalaModule
import org.apache.spark.sql.{DataFrame, SparkSession}

import scala.reflect.ClassTag

object Convert {

  val jacksonMapper: ObjectMapper = new ObjectMapper()
  // Registered at object initialisation so that Scala maps and collections serialise as JSON
  // objects and arrays.
  jacksonMapper.registerModule(DefaultScalaModule)

  def configMap(spark: SparkSession, conf_key: String): Map[Int, Map[String, Any]] = {
    try {
      val config_path = Execute.configManager.getString(conf_key)
      val config_df = jsonToDF(spark, config_path)
      dfToMapIndex(config_df)
    } catch {
      case ex: Exception =>
        Execute.log.error(s"Error not found config_key => ${conf_key} in file *.conf"+ex.getMessage)
        ex.printStackTrace()
        // Any failure ends the JVM with status 134 instead of returning a value.
        sys.exit(134)
    }
  }

  def dfToArray(df: DataFrame): Array[Map[String, Any]] = {
    return df.collect.map(r => Map(df.columns.zip(r.toSeq): _*))
  }

  def dfToMapIndex(df: DataFrame): Map[Int, Map[String, Any]] = {
    val array = dfToArray(df)
    // Row order becomes the key, so rows A and B give Map(0 -> A, 1 -> B).
    return Map(array.zipWithIndex.map(_.swap): _*)
  }

  def yamlToDF() = {
    lazy val sparkSession = SparkSession.builder().master("local").appName("Convert Yaml to Dataframe").getOrCreate()
  }

  def filter (content: String, field: String) = {
    val json = fromJson[Map[String, Any]](content)

    // Throws NoSuchElementException if the field is absent from the parsed JSON.
    toJson(json(field))
  }

  def jsonToDF(spark: SparkSession, jsonPath: String) = {
    // wholeTextFiles keeps each file intact, so multi-line JSON parses as one record.
    val fileContext = spark.sparkContext.wholeTextFiles(jsonPath).values
    spark.read.json(fileContext)
  }

  def toJson(value: Map[Symbol, Any]): String = {
    toJson(value map { case (k,v) => k.name -> v})
  }

  def toJson(value: Any): String = {
    jacksonMapper.writeValueAsString(value)
  }

  def fromJson[T](json: String)(implicit tag: ClassTag[T]): T = {
    jacksonMapper.readValue(json, tag.runtimeClass).asInstanceOf[T]
  }

}
