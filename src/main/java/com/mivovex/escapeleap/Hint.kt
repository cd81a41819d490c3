/*
 * Holds a hint's image name with two optional start flags and an optional end flag.
 */
package com.mivovex.escapeleap

class Hint(val imageName: String, val startFlag1: String?, val startFlag2: String?, val endFlag: String?
) {
}
