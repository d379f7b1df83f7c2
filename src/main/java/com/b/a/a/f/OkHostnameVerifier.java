/*
 * Decides whether a TLS peer's certificate covers the host being connected to. verify first sorts
 * the host into an IP literal or a host name, then fetches the matching kind of subject
 * alternative names. For host names, the subject CN, read with DistinguishedNameParser, is used
 * only when the certificate has no DNS names at all. Host name matching evens out trailing dots
 * and case, and allows one wildcard that covers exactly the leftmost label.
 */
package com.b.a.a.f;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * IP literals are checked only against IP-address alternative names. Host names are checked
 * against DNS alternative names, and the subject CN is used only when the certificate has none.
 */
public final class OkHostnameVerifier implements HostnameVerifier {
  /**
   * One shared instance serves all callers, since verification keeps no state between calls.
   */
  public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();

  private OkHostnameVerifier() { }

  @Override public boolean verify(String host, SSLSession session) {
    try {
      Certificate[] certificates = session.getPeerCertificates();
      // Only the first peer certificate is checked. An SSLException counts as a failed match.
      return verify(host, (X509Certificate) certificates[0]);
    } catch (SSLException e) {
      return false;
    }
  }

  /** Returns true if {@code hostname} is covered by {@code certificate}. */
  public boolean verify(String hostname, X509Certificate certificate) {
    return verifyAsIpAddress(hostname)
        ? verifyIpAddress(hostname, certificate)
        : verifyHostName(hostname, certificate);
  }

  /** Pattern to match an IPv4 or IPv6 address. Group 1 will be the IPv6 bits if matched. */
  private static final Pattern VERIFY_AS_IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

  /** Subject alternative name type of an IP address. */
  private static final int ALT_IPA_NAME = 7;
  /** Subject alternative name type of a DNS name. */
  private static final int ALT_DNS_NAME = 2;

  /**
   * Returns true if {@code input} looks like an IPv4 or IPv6 address.
   */
  static boolean verifyAsIpAddress(String input) {
    return VERIFY_AS_IP_ADDRESS.matcher(input).matches();
  }

  private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
    // Addresses are compared as text, ignoring case only.
    for (String altName : getSubjectAltNames(certificate, ALT_IPA_NAME)) {
      if (ipAddress.equalsIgnoreCase(altName)) {
        return true;
      }
    }
    return false;
  }

  private boolean verifyHostName(String hostname, X509Certificate certificate) {
    boolean hasDns = false;
    // Lowering the host once here meets the pair matcher's rule that the name arrive in lower
    // case.
    String lowerCaseName = hostname.toLowerCase(Locale.US);
    for (String altName : getSubjectAltNames(certificate, ALT_DNS_NAME)) {
      hasDns = true;
      if (verifyHostName(lowerCaseName, altName)) {
        return true;
      }
    }
    // Once any DNS name is present, the CN is never consulted, even if no DNS name matched.
    if (!hasDns) {
      X500Principal principal = certificate.getSubjectX500Principal();
      String cn = new DistinguishedNameParser(principal).findMostSpecific("cn");
      if (cn != null) {
        return verifyHostName(lowerCaseName, cn);
      }
    }
    return false;
  }

  /**
   * IP names come first, then DNS names. The copy is needed because the helper may return an
   * immutable empty list.
   */
  public static List<String> allSubjectAltNames(X509Certificate certificate) {
    List<String> names = getSubjectAltNames(certificate, ALT_IPA_NAME);
    names = new ArrayList<>(names);
    names.addAll(getSubjectAltNames(certificate, ALT_DNS_NAME));
    return names;
  }

  private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
    List<String> result = new ArrayList<>();
    try {
      Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
      if (subjectAltNames == null) {
        return Collections.emptyList();
      }
      for (List<?> subjectAltName : subjectAltNames) {
        // Entries that are short, untyped, of another type or without a value are skipped. A parse
        // failure gives an empty list.
        if (subjectAltName == null || subjectAltName.size() < 2) {
          continue;
        }
        // Each entry holds the type first and the value second, and for types 2 and 7 the value is
        // a string.
        Integer altNameType = (Integer) subjectAltName.get(0);
        if (altNameType == null || altNameType != type) {
          continue;
        }
        String altName = (String) subjectAltName.get(1);
        if (altName != null) {
          result.add(altName);
        }
      }
      return result;
    } catch (CertificateParsingException e) {
      return Collections.emptyList();
    }
  }

  /**
   * The name is expected in lower case already, and only the pattern is lowered here.
   */
  private boolean verifyHostName(String name, String pattern) {

    // Basic sanity checks
    if ((name == null) || (name.length() == 0) || (name.startsWith("."))
        || (name.endsWith(".."))) {
      // Invalid domain name
      return false;
    }
    if ((pattern == null) || (pattern.length() == 0) || (pattern.startsWith("."))
        || (pattern.endsWith(".."))) {
      // Invalid pattern/domain name
      return false;
    }

    // Normalize name and pattern by adding a trailing dot
    name = name.endsWith(".") ? name : name + '.';
    // A trailing dot is added to both, so "a.com" equals "a.com.".
    pattern = pattern.endsWith(".") ? pattern : pattern + '.';

    pattern = pattern.toLowerCase(Locale.US);
    if (!pattern.contains("*")) {
      // Not a wildcard pattern -- equality match
      // Return true if pattern matches name
      return name.equals(pattern);
    }

    // Patterns such as "a*.com", "*.*.com" or any with a second asterisk fail here.
    if (!pattern.startsWith("*.") || (pattern.indexOf('*', 1) != -1)) {
      // Asterisk (*) is only permitted in the most-left domain name label
      // There can be no more than one asterisk
      return false;
    }

    // With "*.a.com", "a.com" is too short and fails here. "x.a.com" passes, while "y.x.a.com"
    // fails below because the wildcard may cover only one label.
    if ((name.length() < pattern.length()) || "*.".equals(pattern)) {
      // Wildcard cannot match when the domain (without the wildcard) is bigger
      // than the name to match
      return false;
    }

    // So, we start with a wildcard with a suffix specified, match the suffix
    pattern = pattern.substring(1);
    // Once '*' is dropped, "*.a.com." becomes ".a.com.", and the name must end with that.
    if (!name.endsWith(pattern)) {
      // Absolute match failed, no point continuing further
      return false;
    }

    // Absolute match succeeded; just check that there's no dot(.) in the matched portion of the
    // name
    int postfixStart = name.length() - pattern.length();
    // postfixStart is where the suffix begins. For "x.a.com." against ".a.com." it is 1, and the
    // part before it, "x", holds no dot. For "y.x.a.com." it is 3, and the dot at index 1 rejects
    // the match.
    if ((postfixStart > 0) && (name.lastIndexOf('.', postfixStart - 1) != -1)) {
      // Wildcard matched across domain name label boundary
      return false;
    }
    return true;
  }
}
