package com.zeus.core.network.api;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 内置的 CA 证书（X.509，PEM）
 */
final class CaCertificateProvider {

    /**
     * PEM text: the BEGIN/END lines and the line breaks must stay intact, so replace the block
     * whole rather than editing inside it.
     */
    private static final String CA_CERTIFICATE = ""
            + "-----BEGIN CERTIFICATE-----\n"
            + "MIIDFzCCAf+gAwIBAgIUSerJu0JtbZNSCXtq7TxmA8xUauswDQYJKoZIhvcNAQEL\n"
            + "BQAwEjEQMA4GA1UEAwwHemV1cy1jYTAgFw0yNjEyMTEyMzE4MjlaGA8yMTI2MTEx\n"
            + "NzIzMTgyOVowEjEQMA4GA1UEAwwHemV1cy1jYTCCASIwDQYJKoZIhvcNAQEBBQAD\n"
            + "ggEPADCCAQoCggEBALfJxug0MCyJg04JUGSTBlsB76XWiUU3fMijgBg5VMPUUpvK\n"
            + "Pi1xnlt34kHA/QdwPU8O//Vxhbo4s9yrisGOll6yl7UB4OLC4H2FeVqljWfHr1yG\n"
            + "w8IXddwljU4zmIiWo4OqGemYOYs28HRxmy/m07nEJO7ggjA+wwL517/fJu8OtfVa\n"
            + "wMRVZfdGPgeLL5+dHVHSowi7hR7VchyMPFB0rt2wkh22gs6hv4t2NacR8sO/TMpk\n"
            + "Jfr3c3EexDj2ZmaCIdnZgvZuw6ryR1d+FJ3MJ3y0c38Uelw95a5Vr4wFLhZ5CJzc\n"
            + "OmbDA/qXHze6Ph5tPtDoIPXDOv7n6hrX9/gnpL0CAwEAAaNjMGEwHQYDVR0OBBYE\n"
            + "FBWHC74P4pvzThIxItbtfTf3j4NXMB8GA1UdIwQYMBaAFBWHC74P4pvzThIxItbt\n"
            + "fTf3j4NXMA8GA1UdEwEB/wQFMAMBAf8wDgYDVR0PAQH/BAQDAgEGMA0GCSqGSIb3\n"
            + "DQEBCwUAA4IBAQAz2ur1StTuko1sE/tZAgpbXd79gyTndL6VBp9rIodJSy7h/ck8\n"
            + "guUNthFvYF7CqcbIG/QeiL6qLg0nX+h2rTgu33yWlicUkhJk00xYN6Vw84YE+SSP\n"
            + "C9IVR/pod6bu8ogaCqgf+EJE+rQpYAeF4Mj5CDqmv+Tr7G04KM0cDn+VHvxY9mbU\n"
            + "5VhDbtE8424NtYagbwkWyVBcXN70i84xQ3KxtYZgR+rPDttmuKcmwTQaoKx+dNwr\n"
            + "hJGSZeu/b6/LvGstepZqBV4J2ivIxMEgSWw5rAb0eVjALdid0fasf4M9OKn6ahDm\n"
            + "rZzlspOznx1R6S59+ld+EJJgL3hGco7UgHlE\n"
            + "-----END CERTIFICATE-----\n";

    /**
     * Static holder only; it is never instantiated.
     */
    private CaCertificateProvider() {
    }

    /**
     * A new stream on each call, so each caller can read and close its own. US-ASCII suffices
     * because PEM is base64 plus header lines.
     */
    static InputStream getCertificateInputStream() {
        return new ByteArrayInputStream(CA_CERTIFICATE.getBytes(Charset.forName("US-ASCII")));
    }
}
