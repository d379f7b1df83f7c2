/*
 * Checks OkHostnameVerifier.INSTANCE and DistinguishedNameParser against hand-made certificates.
 * Cert answers only its subject and subject alternative names; every other X509Certificate method
 * returns a fixed empty value. Each alternative name is written "type:name", where the type is the
 * X.509 GeneralName tag the list entry carries (2 for a DNS name, 7 for an IP address). Cert
 * appends two malformed entries to every list, and the verifier must skip them. session() wraps
 * certificates in a proxy SSLSession so verify(String, SSLSession) can be tested the same way.
 */
package com.b.a.a.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

import org.junit.Test;

public class HostnameVerifierTest {
    /** A certificate that has only a subject and alternative names, given as "type:name" (null: none). */
    static final class Cert extends X509Certificate {
        /**
         * Parsed by X500Principal on every getSubjectX500Principal call, so a malformed name
         * throws there, not in the constructor.
         */
        final String subject;
        /**
         * null makes getSubjectAlternativeNames return null, as for a certificate without the
         * extension; the single entry "bad" makes it throw CertificateParsingException instead.
         */
        final String[] altNames;

        Cert(String subject, String... altNames) {
            this.subject = subject;
            this.altNames = altNames;
        }

        @Override public X500Principal getSubjectX500Principal() { return new X500Principal(subject); }
        @Override public Collection<List<?>> getSubjectAlternativeNames() throws CertificateParsingException {
            if (altNames == null) return null;
            if (altNames.length == 1 && altNames[0].equals("bad")) throw new CertificateParsingException();
            List<List<?>> out = new ArrayList<>();
            // The type is the digit before the first colon and the name is everything after it:
            // "7:FE80::A" gives [7, "FE80::A"], because substring(2) keeps the later colons.
            for (String n : altNames) out.add(Arrays.asList(Integer.valueOf(n.substring(0, 1)), n.substring(2)));
            // An entry with a type but no name, then one with a null type; the tests expect the
            // verifier to skip both, so untyped.com never matches.
            out.add(Arrays.asList(2));
            out.add(Arrays.asList(null, "untyped.com"));
            return out;
        }
        @Override public void checkValidity() { }
        @Override public void checkValidity(Date date) { }
        @Override public int getVersion() { return 3; }
        @Override public BigInteger getSerialNumber() { return BigInteger.ONE; }
        @Override public Principal getIssuerDN() { return null; }
        @Override public Principal getSubjectDN() { return null; }
        @Override public Date getNotBefore() { return null; }
        @Override public Date getNotAfter() { return null; }
        @Override public byte[] getTBSCertificate() { return null; }
        @Override public byte[] getSignature() { return null; }
        @Override public String getSigAlgName() { return null; }
        @Override public String getSigAlgOID() { return null; }
        @Override public byte[] getSigAlgParams() { return null; }
        @Override public boolean[] getIssuerUniqueID() { return null; }
        @Override public boolean[] getSubjectUniqueID() { return null; }
        @Override public boolean[] getKeyUsage() { return null; }
        @Override public int getBasicConstraints() { return -1; }
        @Override public byte[] getEncoded() { return null; }
        @Override public void verify(PublicKey key) { }
        @Override public void verify(PublicKey key, String sigProvider) { }
        @Override public String toString() { return subject; }
        @Override public PublicKey getPublicKey() { return null; }
        @Override public boolean hasUnsupportedCriticalExtension() { return false; }
        @Override public Set<String> getCriticalExtensionOIDs() { return null; }
        @Override public Set<String> getNonCriticalExtensionOIDs() { return null; }
        @Override public byte[] getExtensionValue(String oid) { return null; }
    }

    static final OkHostnameVerifier verifier = OkHostnameVerifier.INSTANCE;

    @Test
    public void ipAddressesMatchOnlyIpNames() {
        // The CN is an IP address too, but for an IP host only the type-7 entries are expected to
        // count.
        Cert cert = new Cert("CN=10.0.0.1", "7:10.0.0.2", "7:FE80::A", "2:10.0.0.3", "2:www.example.com");
        assertTrue(verifier.verify("10.0.0.2", cert));
        // The host matches FE80::A although the letter case differs.
        assertTrue(verifier.verify("fe80::a", cert));
        assertFalse(verifier.verify("10.0.0.3", cert));
        // An IP host never falls back to the CN, even when the certificate has no alternative
        // names.
        assertFalse(verifier.verify("10.0.0.1", new Cert("CN=10.0.0.1", (String[]) null)));
        // Only names of types 2 and 7 are listed, in certificate order; the nameless and untyped
        // entries are dropped.
        assertEquals(Arrays.asList("10.0.0.2", "FE80::A", "10.0.0.3", "www.example.com"), OkHostnameVerifier.allSubjectAltNames(cert));
    }

    @Test
    public void hostNamesMatchDnsNamesAndSingleLabelWildcards() {
        // An exact name, a wildcard in mixed case, a wildcard inside a label and a bare "*."; the
        // CN stays outside the DNS list.
        Cert cert = new Cert("CN=cn.example.com", "2:www.example.com", "2:*.Example.ORG", "2:a*.example.net", "2:*.");
        // Host and pattern are compared without regard to case.
        assertTrue(verifier.verify("WWW.Example.com", cert));
        // A trailing dot, as in an absolute name, is ignored on the host.
        assertTrue(verifier.verify("www.example.com.", cert));
        assertTrue(verifier.verify("a.example.org", cert));
        // The wildcard covers exactly one whole leftmost label: not two labels here, and not zero
        // on the next line.
        assertFalse(verifier.verify("b.a.example.org", cert));
        assertFalse(verifier.verify("example.org", cert));
        // A wildcard inside a label is not honoured, even though ab would fit a*.
        assertFalse(verifier.verify("ab.example.net", cert));
        // A host with an empty leftmost label is refused.
        assertFalse(verifier.verify(".example.com", cert));
        // untyped.com appears only in the entry with a null type, which must be skipped.
        assertFalse(verifier.verify("untyped.com", cert));
        assertFalse("the CN is not used beside DNS names", verifier.verify("cn.example.com", cert));
    }

    @Test
    public void theMostSpecificCnServesOnlyWithoutDnsNames() {
        // In an RFC 2253 string the leftmost RDN is the most specific, so a.com is the CN that
        // counts and b.com is ignored.
        assertTrue(verifier.verify("a.com", new Cert("OU=x,CN=a.com,CN=b.com", (String[]) null)));
        assertFalse(verifier.verify("b.com", new Cert("OU=x,CN=a.com,CN=b.com", (String[]) null)));
        // The only alternative name is an IP address, so for a host name the CN still applies, and
        // its wildcard matches x.a.com.
        assertTrue(verifier.verify("x.a.com", new Cert("CN=*.a.com", "7:10.0.0.1")));
        // An unreadable alternative-name extension is treated as having no names, so the CN
        // decides.
        assertTrue(verifier.verify("a.com", new Cert("CN=a.com", "bad")));
        // Without any CN and any DNS names there is nothing to match.
        assertFalse(verifier.verify("a.com", new Cert("O=a.com", (String[]) null)));
    }

    @Test
    public void aSessionIsJudgedByItsFirstCertificate() {
        // Only the first peer certificate, the leaf, is checked; b.com in second place in the
        // chain does not count.
        assertTrue(verifier.verify("a.com", session(new Cert("CN=a.com", (String[]) null), new Cert("CN=b.com", (String[]) null))));
        assertFalse(verifier.verify("b.com", session(new Cert("CN=a.com", (String[]) null), new Cert("CN=b.com", (String[]) null))));
        // An empty chain makes the proxy throw SSLPeerUnverifiedException, which verify is
        // expected to turn into false.
        assertFalse(verifier.verify("a.com", session()));
    }

    /** A session with these peer certificates; none makes it unverified. */
    static SSLSession session(X509Certificate... certs) {
        // Every method on the proxy returns the certificate array, or throws when it is empty;
        // this serves getPeerCertificates, the call the verifier is expected to make.
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[] {SSLSession.class}, (p, m, args) -> {
            if (certs.length == 0) throw new SSLPeerUnverifiedException("none");
            return certs;
        });
    }

    @Test
    public void dnParserReadsEscapedHexAndMultiValuedValues() {
        // Escapes are undone, so the escaped comma and plus stay inside the value, and the
        // attribute type matches in any case (cn finds CN).
        assertEquals("a,b+c", dn("CN=a\\,b\\+c,O=x").findMostSpecific("cn"));
        // Escaped leading and trailing spaces are kept in the value.
        assertEquals(" a b ", dn("CN=\\ a b\\ ").findMostSpecific("CN"));
        DistinguishedNameParser hex = dn("1.2.3.4=#0403616263,CN=x");
        // A value written as # followed by hex comes back as that same text, not decoded.
        assertEquals("#0403616263", hex.findMostSpecific("1.2.3.4"));
        assertEquals("x", hex.findMostSpecific("cn"));
        DistinguishedNameParser multi = dn("CN=a+OU=b,O=c");
        // CN=a+OU=b is one multi-valued RDN, and each of its attributes is still found by its own
        // type.
        assertEquals("b", multi.findMostSpecific("ou"));
        assertEquals("c", multi.findMostSpecific("o"));
        // A type absent from the name gives null.
        assertNull(multi.findMostSpecific("l"));
    }

    static DistinguishedNameParser dn(String name) {
        return new DistinguishedNameParser(new X500Principal(name));
    }
}
