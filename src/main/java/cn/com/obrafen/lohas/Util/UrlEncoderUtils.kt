/*
 * Guesses whether a string is already percent-encoded by looking at the first '%' that has two
 * characters after it.
 */
package cn.com.obrafen.lohas.Util

class UrlEncoderUtils private constructor() {

    init {
        // Throwing in init blocks instances even when the private constructor is reached by
        // reflection.
        throw IllegalStateException("you can't instantiate me!")
    }

    companion object {
        // 只检查第一个带两位后续字符的 '%'
        @JvmStatic
        fun hasUrlEncoded(str: String): Boolean {
            for (i in str.indices) {
                val ch = str[i]
                if (ch == '%') {
                    if (i + 2 < str.length) {
                        val char1 = str[i + 1]
                        val char2 = str[i + 2]
                        // The first such '%' decides the result: "a%zz%41" returns false at "%zz"
                        // without reaching "%41".
                        return isValidHexChar(char1) && isValidHexChar(char2)
                    }
                }
            }
            return false
        }

        private fun isValidHexChar(c: Char): Boolean {
            return (c in '0'..'9') || (c in 'a'..'f') || (c in 'A'..'F')
        }
    }

}
