// Stand-in for the Hikvision video platform SDK (not served): HTTPS with the platform's keystore.
package com.hikvision.sdk.net.asynchttp;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

public class SecureSocketFactory extends SSLSocketFactory {
	public SecureSocketFactory(KeyStore keyStore, String alias) throws GeneralSecurityException {
		super(keyStore);
	}
}
