/*
 * Maps a code point position in UTF-8 bytes to the matching UTF-16 char position while rejecting
 * malformed or unwanted text, and offers small hex and buffer-write helpers. The decoder walks the
 * bytes once. It classifies each lead byte by its high bits and checks the continuation bytes,
 * counting one UTF-16 unit per code point below U+10000 and two above. Hex decoding maps a
 * character to its nibble value, and the shared digit table maps nibble values back to lowercase
 * characters.
 */
package okio.internal

import okio.Buffer
import okio.ByteString

/**
 * Returns the UTF-16 char index of the code point at [i] in the UTF-8 bytes [bs], or the whole
 * UTF-16 length if there are fewer code points. Returns -1 if a code point before it is malformed,
 * U+FFFD or a control character other than '\n' and '\r'.
 */
internal fun codePointIndexToCharIndex(bs: ByteArray, i: Int): Int = utf16IndexOf(bs, i)

/**
 * Two counters move together: utf8Index counts decoded code points and utf16Index sums their
 * UTF-16 widths. The requested index is checked before each code point is validated, so a bad code
 * point at i itself still yields its position. Example: bytes 61 C3 A9 ('a', 'é') with i = 1
 * return 1; a four-byte emoji followed by 'a' with i = 1 returns 2.
 */
private fun utf16IndexOf(bs: ByteArray, i: Int): Int {
  val length = bs.size
  var utf16Index = 0
  var utf8Index = 0 // index of the current code point
  var pos = 0 // current byte offset
  while (pos < length) {
    val c0 = bs[pos]

    if (c0 >= 0) {
      // ASCII
      val codePoint = c0.toInt()
      if (utf8Index++ == i) return utf16Index
      if (codePoint != 10 && codePoint != 13 && (codePoint in 0..31 || codePoint in 127..159) ||
        codePoint == 65533) return -1
      utf16Index += if (codePoint < 0x10000) 1 else 2
      ++pos

      // Consumes a run of ASCII bytes in a tight loop before going back to the general lead-byte
      // dispatch.
      while (pos < length && bs[pos] >= 0) {
        val byte = bs[pos++].toInt()
        if (utf8Index++ == i) return utf16Index
        if (byte != 10 && byte != 13 && (byte in 0..31 || byte in 127..159) || byte == 65533) return -1
        utf16Index += if (byte < 0x10000) 1 else 2
      }

      continue
    }

    // An arithmetic shift of the sign-extended byte gives -2 only when the top bits are 110, the
    // lead of a two-byte sequence; the later branches test 1110 and 11110 the same way.
    if (c0.toInt() shr 5 == -2) {
      // 2-byte sequence
      if (pos + 1 >= length) {
        if (utf8Index == i) return utf16Index
        return -1
      }

      val c1 = bs[pos + 1].toInt()
      if (c1 and 0xc0 != 0x80) {
        if (utf8Index == i) return utf16Index
        return -1
      }

      // The xor constant cancels the lead-byte marker, its sign-extension bits and the
      // continuation marker, leaving only the payload bits.
      val codePoint = c1 xor 0xf80 xor (c0.toInt() shl 6)
      if (codePoint < 0x80) { // Reject overlong encodings.
        if (utf8Index == i) return utf16Index
        return -1
      }

      if (utf8Index++ == i) return utf16Index
      if (codePoint != 10 && codePoint != 13 && (codePoint in 0..31 || codePoint in 127..159) ||
        codePoint == 65533) return -1
      utf16Index += if (codePoint < 0x10000) 1 else 2
      pos += 2
    } else if (c0.toInt() shr 4 == -2) {
      // 3-byte sequence
      if (pos + 2 >= length) {
        if (utf8Index == i) return utf16Index
        return -1
      }

      val c1 = bs[pos + 1].toInt()
      if (c1 and 0xc0 != 0x80) {
        if (utf8Index == i) return utf16Index
        return -1
      }
      val c2 = bs[pos + 2].toInt()
      if (c2 and 0xc0 != 0x80) {
        if (utf8Index == i) return utf16Index
        return -1
      }

      val codePoint = c2 xor 0xfffe1f80.toInt() xor (c1 shl 6) xor (c0.toInt() shl 12)
      if (codePoint < 0x800) { // Reject overlong encodings.
        if (utf8Index == i) return utf16Index
        return -1
      }
      if (codePoint in 0xd800..0xdfff) { // Surrogates are invalid.
        if (utf8Index == i) return utf16Index
        return -1
      }

      if (utf8Index++ == i) return utf16Index
      if (codePoint != 10 && codePoint != 13 && (codePoint in 0..31 || codePoint in 127..159) ||
        codePoint == 65533) return -1
      utf16Index += if (codePoint < 0x10000) 1 else 2
      pos += 3
    } else if (c0.toInt() shr 3 == -2) {
      // 4-byte sequence
      if (pos + 3 >= length) {
        if (utf8Index == i) return utf16Index
        return -1
      }

      val c1 = bs[pos + 1].toInt()
      if (c1 and 0xc0 != 0x80) {
        if (utf8Index == i) return utf16Index
        return -1
      }
      val c2 = bs[pos + 2].toInt()
      if (c2 and 0xc0 != 0x80) {
        if (utf8Index == i) return utf16Index
        return -1
      }
      val c3 = bs[pos + 3].toInt()
      if (c3 and 0xc0 != 0x80) {
        if (utf8Index == i) return utf16Index
        return -1
      }

      val codePoint = c3 xor 0x381f80 xor (c2 shl 6) xor (c1 shl 12) xor (c0.toInt() shl 18)
      if (codePoint > 0x10ffff) { // Beyond the Unicode range.
        if (utf8Index == i) return utf16Index
        return -1
      }
      if (codePoint in 0xd800..0xdfff) { // Surrogates are invalid.
        if (utf8Index == i) return utf16Index
        return -1
      }
      if (codePoint < 0x10000) { // Reject overlong encodings.
        if (utf8Index == i) return utf16Index
        return -1
      }

      if (utf8Index++ == i) return utf16Index
      if (codePoint != 10 && codePoint != 13 && (codePoint in 0..31 || codePoint in 127..159) ||
        codePoint == 65533) return -1
      utf16Index += if (codePoint < 0x10000) 1 else 2
      pos += 4
    } else {
      // Reject invalid UTF-8.
      if (utf8Index == i) return utf16Index
      return -1
    }
  }

  // Reached when i is at or past the number of code points, so the total UTF-16 length is
  // returned.
  return utf16Index
}

internal fun ByteString.commonWrite(buffer: Buffer, offset: Int, byteCount: Int) {
  buffer.write(this, offset, byteCount)
}

internal fun decodeHexDigit(char: Char): Int = hexDigitValue(char)

/**
 * Accepts upper- and lowercase letters, so 'B' and 'b' both give 11; any other character throws
 * IllegalArgumentException.
 */
private fun hexDigitValue(character: Char): Int {
  return when (character) {
    in '0'..'9' -> character - '0'
    in 'a'..'f' -> character - 'a' + 10
    in 'A'..'F' -> character - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $character")
  }
}

private val HEX_DIGIT_CHARS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

/**
 * Returns the shared array itself, so a caller that writes into it changes the table for every
 * later caller.
 */
internal fun hexDigitChars(): CharArray = HEX_DIGIT_CHARS
