// Stand-in for the risk engine's class eltavan.riskEngine.GestoreProperties.
package eltavan.riskEngine;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Holds the engine's settings. The first getInstance loads ini/RiskEngine.ini when it exists,
 * because static initializers of the modules read keys before any main runs.
 */
public class GestoreProperties {

	private static GestoreProperties instance;
	private Properties properties = new Properties();

	public static synchronized GestoreProperties getInstance() {
		if (instance == null) {
			instance = new GestoreProperties();
			try (FileInputStream fis = new FileInputStream("ini/RiskEngine.ini")) {
				instance.properties.load(fis);
			} catch (IOException e) {
				// no ini: the keys stay unset until a main loads them
			}
		}
		return instance;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String valoreDefault) {
		return properties.getProperty(key, valoreDefault);
	}

	public Properties getProperties() {
		return properties;
	}
}
