package visual.util.gnucrypto;

import java.security.MessageDigest;

public class CommonHash {

	/**
	 * Resumen del texto con el algoritmo dado (MD5, SHA-1, ...), en hexadecimal con letras
	 * mayusculas. Devuelve "" si el algoritmo no existe.
	 */
	protected static String common(String input, String alg) {
		try {
			byte[] resumen = MessageDigest.getInstance(alg).digest(input.getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < resumen.length; i++) {
				hex.append(Character.toUpperCase(Character.forDigit((resumen[i] >> 4) & 0x0F, 16)));
				hex.append(Character.toUpperCase(Character.forDigit(resumen[i] & 0x0F, 16)));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
