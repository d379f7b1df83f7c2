/*
 * Finds one attribute's value in a certificate subject's distinguished name, using a single
 * forward scan over a char copy of its RFC 2253 text. findMostSpecific drives the loop. nextAT
 * reads a type, then quotedAV, hexAV or escapedAV reads the value according to its first
 * character, and then a separator is consumed. All readers share the cursor c and the token bounds
 * d, e and f, and the value readers unescape into g in place, so each search must start from a
 * fresh copy. The first matching attribute wins, and RFC 2253 text lists the most specific RDN
 * first.
 */
package com.b.a.a.f;

import javax.security.auth.x500.X500Principal;

/** Looks up attribute values in an RFC 2253 distinguished name. */
final class DistinguishedNameParser {
  /** The distinguished name being parsed. */
  private final String a;
  /** Length of the distinguished name. */
  private final int b;
  /** Current parse position. */
  private int c;
  /** Start of the current token. */
  private int d;
  /** End of the current token. */
  private int e;
  /** End of the current value without its trailing spaces. */
  private int f;
  /** Working copy of the distinguished name. */
  private char[] g;

  /**
   * Only the RFC 2253 text is kept here. Parsing happens on each call to findMostSpecific(String),
   * which rebuilds the working copy first.
   */
  public DistinguishedNameParser(X500Principal principal) {
    a = principal.getName("RFC2253");
    b = a.length();
  }

  /** Reads the next attribute type, or returns null at the end of the name. */
  private String nextAT() {
    // Leading spaces are skipped. Reaching the end here means no further attribute, so null is
    // returned rather than an error.
    while (c < b && g[c] == ' ') {
      c++;
    }
    if (c == b) {
      return null;
    }
    d = c;
    c++;
    // The type ends at '=' or at a space, so both "CN=x" and "CN =x" give CN.
    while (c < b && g[c] != '=' && g[c] != ' ') {
      c++;
    }
    // An attribute type must be followed by '='. Running out of input first is malformed.
    if (c >= b) {
      throw new IllegalStateException("Unexpected end of DN: " + a);
    }
    e = c;
    // Spaces between the type and '=' are allowed only when an '=' follows them.
    if (g[c] == ' ') {
      while (c < b && g[c] != '=' && g[c] == ' ') {
        c++;
      }
      if (g[c] != '=' || c == b) {
        throw new IllegalStateException("Unexpected end of DN: " + a);
      }
    }
    c++; //skip '='
    // Spaces after '=' are skipped so that c rests on the value's first character, which
    // findMostSpecific uses to choose a reader.
    while (c < b && g[c] == ' ') {
      c++;
    }
    // A type such as "OID.1.2" becomes "1.2", with the prefix matched in any case. The length test
    // leaves at least one character after the prefix.
    if ((e - d > 4) && (g[d + 3] == '.')
        && (g[d] == 'O' || g[d] == 'o')
        && (g[d + 1] == 'I' || g[d + 1] == 'i')
        && (g[d + 2] == 'D' || g[d + 2] == 'd')) {
      d += 4;
    }
    // For "cn=x" the result is "cn". The case is kept as written, and the caller compares ignoring
    // case.
    return new String(g, d, e - d);
  }

  /** Reads a value enclosed in quotation marks. */
  private String quotedAV() {
    // Unescaping writes at e while reading at c. Since c never falls behind e, the value is
    // compacted in place.
    c++; // skip quotation mark
    d = c;
    e = d;
    while (true) {
      if (c == b) {
        throw new IllegalStateException("Unexpected end of DN: " + a);
      }
      if (g[c] == '"') {
        c++;
        break;
      } else if (g[c] == '\\') {
        // getEscaped reads through the whole escape, which may span several hex pairs, and leaves
        // c on its final character for the c++ below.
        g[e] = getEscaped();
      } else { // shift char: c is always larger than e
        g[e] = g[c];
      }
      c++;
      e++;
    }
    // Spaces after the closing quote are skipped so that c lands on the separator.
    while (c < b && g[c] == ' ') {
      c++;
    }
    return new String(g, d, e - d);
  }

  /** Reads a hex-encoded value starting with '#'. */
  private String hexAV() {
    // A hex value needs '#' plus at least two hex pairs. For example "#0403" has length 5, and an
    // even length means a dangling digit.
    if (c + 4 >= b) {
      throw new IllegalStateException("Unexpected end of DN: " + a);
    }
    d = c;
    c++;
    while (true) {
      // The value ends at a separator or at the end of input without consuming it, leaving c on
      // the separator.
      if (c == b || g[c] == '+' || g[c] == ',' || g[c] == ';') {
        e = c;
        break;
      }
      // A space also ends the value. Any further spaces are skipped so that c reaches the
      // separator.
      if (g[c] == ' ') {
        e = c;
        c++;
        while (c < b && g[c] == ' ') {
          c++;
        }
        break;
      }
      // Upper-case hex digits are rewritten in the working copy. The returned text is the
      // lower-cased '#' form, not decoded bytes.
      if (g[c] >= 'A' && g[c] <= 'F') {
        g[c] += 32; // to lower case
      }
      c++;
    }
    int hexLen = e - d; // verify length
    if (hexLen < 5 || (hexLen & 1) == 0) {
      throw new IllegalStateException("Unexpected end of DN: " + a);
    }
    // hexLen counts the '#', so 5 gives 2 bytes, read from the pairs that follow it.
    byte[] encoded = new byte[hexLen / 2];
    // getByte(p) throws on any non-hex digit, so this loop rejects a malformed value.
    for (int i = 0, p = d + 1; i < encoded.length; p += 2, i++) {
      encoded[i] = (byte) getByte(p);
    }
    return new String(g, d, hexLen);
  }

  /** Reads an unquoted value, resolving escapes and dropping trailing spaces. */
  private String escapedAV() {
    d = c;
    e = c;
    while (true) {
      if (c >= b) {
        return new String(g, d, e - d);
      }
      switch (g[c]) {
        case '+':
        case ',':
        case ';':
          return new String(g, d, e - d);
        case '\\':
          // escaped value
          g[e++] = getEscaped();
          // As in quotedAV, this steps past the escape's last character.
          c++;
          break;
        // A run of spaces is trimmed only when it ends the value. For "a b ,", f marks the end of
        // "a b", which is returned, while inner spaces are kept.
        case ' ':
          // need to figure out whether space defines
          // the end of the value
          f = e;
          c++;
          // The spaces are copied in case more text follows, while f keeps the end before them for
          // the case where the value stops here.
          g[e++] = ' ';
          while (c < b && g[c] == ' ') {
            g[e++] = ' ';
            c++;
          }
          if (c == b || g[c] == ',' || g[c] == '+' || g[c] == ';') {
            return new String(g, d, f - d);
          }
          break;
        default:
          g[e++] = g[c];
          c++;
      }
    }
  }

  /** Reads the character following a backslash. */
  private char getEscaped() {
    // Listed characters are literal escapes. Anything else must start a hex pair.
    c++;
    if (c == b) {
      throw new IllegalStateException("Unexpected end of DN: " + a);
    }
    switch (g[c]) {
      case '"':
      case '\\':
      case ',':
      case '=':
      case '+':
      case '<':
      case '>':
      case '#':
      case ';':
      case ' ':
      case '*':
      case '%':
      case '_':
        return g[c];
      default:
        return getUTF8();
    }
  }

  /** Decodes a UTF-8 character written as escaped hex pairs. */
  private char getUTF8() {
    // Lead bytes 192–223, 224–239 and 240–247 need 1, 2 and 3 escaped continuation bytes. For
    // example "\C3\A9" gives (0xC3 & 31) << 6 + (0xA9 & 63) = 192 + 41 = 233. A bad sequence
    // yields '?'.
    int res = getByte(c);
    c++;
    // A single byte below 128 is its own character.
    if (res < 128) {
      return (char) res;
    } else if (res >= 192 && res <= 247) {
      int count;
      if (res <= 223) {
        count = 1;
        // The mask keeps the lead byte's payload bits: 5, 4 or 3 bits for 2-, 3- or 4-byte
        // sequences.
        res = res & 31;
      } else if (res <= 239) {
        count = 2;
        res = res & 15;
      } else {
        count = 3;
        res = res & 7;
      }
      for (int i = 0; i < count; i++) {
        c++;
        if (c == b || g[c] != '\\') {
          return '?';
        }
        c++;
        int v = getByte(c);
        c++;
        // Each continuation byte must have the form 10xxxxxx, which is checked through its top two
        // bits.
        if ((v & 192) != 128) {
          return '?';
        }
        res = (res << 6) + (v & 63);
      }
      return (char) res;
    } else {
      return '?';
    }
  }

  /** Returns the byte value of the hex pair at position {@code p}. */
  private int getByte(int p) {
    // Two characters are needed from p. 'a' - 87 and 'A' - 55 both give 10.
    if (p + 1 >= b) {
      throw new IllegalStateException("Malformed DN: " + a);
    }
    int res = 0;
    if (g[p] >= '0' && g[p] <= '9') {
      res = g[p] - '0';
    } else if (g[p] >= 'a' && g[p] <= 'f') {
      res = g[p] - 87;
    } else if (g[p] >= 'A' && g[p] <= 'F') {
      res = g[p] - 55;
    } else {
      throw new IllegalStateException("Malformed DN: " + a);
    }
    res = res << 4;
    if (g[p + 1] >= '0' && g[p + 1] <= '9') {
      res += g[p + 1] - '0';
    } else if (g[p + 1] >= 'a' && g[p + 1] <= 'f') {
      res += g[p + 1] - 87;
    } else if (g[p + 1] >= 'A' && g[p + 1] <= 'F') {
      res += g[p + 1] - 55;
    } else {
      throw new IllegalStateException("Malformed DN: " + a);
    }
    return res;
  }

  /** Returns the value of the first attribute named {@code attributeName}, or null. */
  public String findMostSpecific(String attributeName) {
    // State is reset and the name copied again because parsing rewrites g. Repeated calls
    // therefore start from clean input.
    this.c = 0;
    this.d = 0;
    this.e = 0;
    this.f = 0;
    this.g = a.toCharArray();

    // A name with no attributes at all yields null.
    String attType = nextAT();
    if (attType == null) {
      return null;
    }
    while (true) {
      String attValue = "";
      if (c == b) {
        return null;
      }
      // The first character of the value picks the reader. A separator right after '=' means an
      // empty value, which stays "".
      switch (g[c]) {
        case '"':
          attValue = quotedAV();
          break;
        case '#':
          attValue = hexAV();
          break;
        case '+':
        case ',':
        case ';':
          // empty value
          break;
        default:
          attValue = escapedAV();
      }
      // verify that requested attribute is found
      if (attributeName.equalsIgnoreCase(attType)) {
        return attValue;
      }
      if (c >= b) {
        return null;
      }
      // ',' and ';' separate RDNs, and '+' joins the attributes of one RDN. All three are passed
      // over alike, so every attribute of a multi-valued RDN is searched as well.
      if (g[c] == ',' || g[c] == ';') {
        // separator
      } else if (g[c] != '+') {
        throw new IllegalStateException("Malformed DN: " + a);
      }
      c++; // skip separator
      attType = nextAT();
      if (attType == null) {
        break;
      }
    }
    // Reached when a separator is followed by nothing but spaces. A trailing separator counts as
    // malformed.
    throw new IllegalStateException("Malformed DN: " + a);
  }
}
