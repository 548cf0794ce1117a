package com.zeus.core.network.api;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 内置的 CA 证书（X.509，PEM）
 */
final class CaCertificateProvider {

    private static final String CA_CERTIFICATE = ""
            + "-----BEGIN CERTIFICATE-----\n"
            + "MIIDBzCCAe+gAwIBAgIUTZJxQz5RdZ47Ol4x3EgFwrjVmuAwDQYJKoZIhvcNAQEL\n"
            + "BQAwEjEQMA4GA1UEAwwHemV1cy1jYTAgFw0yNjEyMTAxOTE2MDhaGA8yMTI2MTEx\n"
            + "NjE5MTYwOFowEjEQMA4GA1UEAwwHemV1cy1jYTCCASIwDQYJKoZIhvcNAQEBBQAD\n"
            + "ggEPADCCAQoCggEBAMT8uxKM99prRlaoZyFQU/hfRmzOh5Av1lLdZRxRhYYu3lrN\n"
            + "/mUZpll77eL5S/RS6zyuzjBEJrRF+Ew+Pw5pIuWS69zlfK809zevrvgZd6Pi2C7H\n"
            + "DyDQjIEAoCf0Ac1UZZy+5iiTnuMHrxchcvnXY8skVoPGxEatOA5hld0poO53BevE\n"
            + "namgbis/gHUhMJeftS88DZOGRx254zWOQV+btJRVMSmMhu1AlvP5uXQ8iYVL1rEf\n"
            + "cGGSobQpV8Y268alTBvkkM6jPVhr1O4N+KsAHVDvi+xWUd30PP9E/X6umlJ2YosA\n"
            + "2M0Gy/wmMdkX3shbFn3wrK1HFZXUz7bq2oQRkm8CAwEAAaNTMFEwHQYDVR0OBBYE\n"
            + "FLa4Ri+JYHFq4kUQOfwJb9kzRgtRMB8GA1UdIwQYMBaAFLa4Ri+JYHFq4kUQOfwJ\n"
            + "b9kzRgtRMA8GA1UdEwEB/wQFMAMBAf8wDQYJKoZIhvcNAQELBQADggEBADVlduiw\n"
            + "Cl07BjK9Hh9VGkn6aMZhJPkIdh8faaXqn/14uZ7/J1/+dKGdjT0BZmBDRfITb0CK\n"
            + "uGuajr2vnWJbwSgCgvJwuD8KJekLuWtquV38UeFo9AebNFM0F1Bkyy55sW51oM+1\n"
            + "4m0NgeA3O04V2YLcPSrM6XUs5q2fl0ayYp4kY0dIH9Oc+V3xa76FOHlhRYXeuSy3\n"
            + "OblGM1MX58sMDEbhXVWa60dI9eiue52FmjE6mKj8S02OpNRWjOqqKrQ4u0rcMRPL\n"
            + "eEeG0xldc/GXOoIExrL+umaeM9rOaZs4ZVCBR62aqCD8isOdwodk6VYHis7cd0En\n"
            + "nq/KJMiB4xqWKP8=\n"
            + "-----END CERTIFICATE-----\n";

    private CaCertificateProvider() {
    }

    static InputStream getCertificateInputStream() {
        return new ByteArrayInputStream(CA_CERTIFICATE.getBytes(Charset.forName("US-ASCII")));
    }
}
