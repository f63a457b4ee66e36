/*
 * Iterates the lines of the adapter's source, which must be a BufferedReader. hasNext reads one
 * line ahead into pendingLine, and next hands that line out and clears it.
 */
package app.iterable

import java.io.BufferedReader

internal class LineIterator(@JvmField val iterable: IterableAdapter) : Iterator<String> {
   @JvmField
   var pendingLine: String? = null

   @JvmField
   var endOfInput = false

   override fun next(): String {
      if (!hasNext()) {
         throw NoSuchElementException()
      }
      val nextLine = pendingLine
      pendingLine = null
      return nextLine!!
   }

   override fun hasNext(): Boolean {
      // Repeated hasNext calls read at most one line, and once readLine returns null endOfInput
      // stops any further reads.
      if (pendingLine == null && !endOfInput) {
         pendingLine = (iterable.source as BufferedReader).readLine()
         if (pendingLine == null) {
            endOfInput = true
         }
      }
      return pendingLine != null
   }

}
