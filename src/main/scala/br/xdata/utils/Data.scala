package br.xdata.utils

import java.text.SimpleDateFormat
import java.util.Date

object Data {

  // today as dd-MM-yyyy, the dt_ref that Transform fills in
  def dateToString(): String = new SimpleDateFormat("dd-MM-yyyy").format(new Date())

}
