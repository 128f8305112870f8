/*
 * Percent-encodes and decodes strings as UTF-8 form data, and turns null, empty input and any
 * exception into an empty string.
 */
package cn.com.obrafen.lohas.Util

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset

object UrlCode {
     // URLEncoded编码
     fun toURLEncoded(paramString: String?): String {
          try {
               if (paramString == null || paramString == "") {
                    return ""
               }
               val str = String(paramString.toByteArray(charset("UTF-8")), Charset.forName("UTF-8"))
               // URLEncoder encodes spaces as '+', so "a b&c" becomes "a+b%26c".
               return URLEncoder.encode(str, "UTF-8")
          } catch (localException: Exception) {
               localException.printStackTrace()
          }
          return ""
     }
 
 
     // URLEncoded解码
     fun toURLDecoded(paramString: String?): String {
          try {
               if (paramString == null || paramString.equals("")) {
                    return ""
               }
               val str = String(paramString.toByteArray(charset("UTF-8")), Charset.forName("UTF-8"))
               // A malformed escape such as "%zz" throws IllegalArgumentException, which the catch
               // turns into "".
               return URLDecoder.decode(str, "UTF-8")
          } catch (localException: Exception) {
               localException.printStackTrace()
          }
          return ""
     }
}
