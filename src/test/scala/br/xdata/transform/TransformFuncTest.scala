/*
 * Pins the fallbacks of the TransformFunc converters on unreadable or null input, and how
 * to_timestamp writes fractions of a second.
 */
package br.xdata.transform

import br.xdata.transform.TransformFunc._
import org.junit.Assert._
import org.junit.Test

class TransformFuncTest {

  @Test def layoutTypesFallBackOnWhatTheyCannotRead(): Unit = {
    // A comma decimal is unreadable as an int and becomes "0"; a null float becomes "-1".
    assertEquals("0", to_int("1,5"))
    assertEquals("-1", to_float(null))
    assertNull(to_string(null))
    assertNull(to_dt_ref(null))
  }

  @Test def timestampFractionIsPaddedNeverCut(): Unit = {
    assertEquals("2023-01-05 10:00:00.100", to_timestamp("2023-01-05 10:00:00.1", "3"))
    assertEquals("2023-01-05 10:00:00.1234567", to_timestamp("2023-01-05 10:00:00.1234567"))
    assertEquals("2023-01-05 10:00:00", to_timestamp("2023-01-05 10:00:00"))
  }
}
