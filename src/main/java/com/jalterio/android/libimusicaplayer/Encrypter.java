/*
 * Encrypts and decrypts byte buffers with one AES key held under the alias "cryptKey" in a BKS
 * keystore file in the app's private storage. setupKeyStore must run before crypt or decrypt. It
 * creates that file when it is missing, starting from a keystore shipped in the assets and either
 * a fresh key or the key copied from an older keystore file. crypt and decrypt then read the key
 * once through getKey and keep it in a static field for later calls. Every keystore load and entry
 * uses the password returned by getPasswordFromJNI.
 */
package com.jalterio.android.libimusicaplayer;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class Encrypter {
	/**
	 * Filled on the first getKey call and never cleared, so a keystore rewritten later in the same
	 * process is not read again.
	 */
	private static Key key = null;
	/**
	 * This one name is used for the asset template and for the stored keystore file.
	 */
	public static String keyStoreStr = "imk.mus";
	/**
	 * The older keystore file, read only to move its key into the new one.
	 */
	public static String oldKeyStoreStr = "imk.keystore";

	private static void createNewKeystore(Context context, char[] password)
			throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException {
		// The template from the assets gets a newly generated key and is then written to private
		// storage.
		KeyStore keystore = Encrypter.getKeyStoreFromAssets(password, context);

		SecretKey secretKey = Encrypter.generateKey();
		keystore.setEntry("cryptKey", new KeyStore.SecretKeyEntry(secretKey),
				new KeyStore.PasswordProtection(password));
		storeKeyStore(context, keystore, password);
		// The loaded result is discarded; this reload only makes the method throw if the written
		// file cannot be read back with the password.
		Encrypter.getKeyStoreFromStorage(password, context);

	}

	private static void storeKeyStore(Context context, KeyStore keystore, char[] password)
			throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException {
		// Mode 0 is Context.MODE_PRIVATE, so any existing file is replaced and only this app can
		// read it.
		FileOutputStream outputStream = context.openFileOutput(keyStoreStr,
				0x00000000);
		try {
			keystore.store(outputStream, password);
		} finally {
			outputStream.close();
		}
	}

	/**
	 * @param buff
	 *            Buffer do conteudo a ser criptografado.
	 * @return Buffer do conteudo criptografado, ou o original se toUse for
	 *         falso.
	 */
	public static byte[] crypt(byte[] buff, Context context, boolean toUse)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			KeyStoreException, CertificateException, IOException,
			UnrecoverableKeyException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {

		// With toUse false the same array is returned untouched, and no key is loaded.
		if (toUse == true) {
			Cipher cipher = Cipher.getInstance("AES");
			// On the first call getKey opens the stored keystore, which throws
			// FileNotFoundException if setupKeyStore has not created it.
			cipher.init(Cipher.ENCRYPT_MODE, getKey(context));
			buff = cipher.doFinal(buff);
		}

		return buff;
	}

	/**
	 * @param buff
	 *            Buffer do conteudo a ser descriptografado.
	 * @return Buffer do conteudo descriptografado, ou o original se toUse for
	 *         falso.
	 */
	public static byte[] decrypt(byte[] buff, Context context, boolean toUse)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			KeyStoreException, CertificateException, IOException,
			UnrecoverableKeyException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {

		if (toUse == true) {
			// This must be the same transformation string as in crypt, so that both sides use the
			// same provider defaults.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, getKey(context));
			buff = cipher.doFinal(buff);
		}

		return buff;
	}

	private static SecretKey generateKey() throws NoSuchAlgorithmException {
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		// Generates a 128-bit AES key.
		keyGenerator.init(128);
		return keyGenerator.generateKey();
	}

	private static Key getKey(Context context) throws UnrecoverableKeyException,
			KeyStoreException, NoSuchAlgorithmException, CertificateException,
			IOException {
		if (key == null) {
			String JKeyStore = getPasswordFromJNI();
			char[] password = JKeyStore.toCharArray();

			KeyStore keystore = Encrypter.getKeyStoreFromStorage(password,
					context);
			// The same password protects the file and the entry.
			key = keystore.getKey("cryptKey", password);
		}

		return key;
	}

	private static KeyStore getKeyStoreFromAssets(char[] password,
			Context context) throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException {
		KeyStore keystore;
		InputStream inputStream = null;
		// Loads with "BKS", the Bouncy Castle keystore type available on Android.
		keystore = KeyStore.getInstance("BKS");
		try {
			inputStream = context.getAssets().open(keyStoreStr);
			keystore.load(inputStream, password);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return keystore;
	}

	private static KeyStore getKeyStoreFromStorage(char[] password,
			Context context) throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException {
		KeyStore keystore;
		InputStream inputStream = null;
		keystore = KeyStore.getInstance("BKS");
		try {
			inputStream = context.openFileInput(keyStoreStr);
			keystore.load(inputStream, password);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return keystore;
	}

	private static KeyStore getOldKeyStoreFromStorage(char[] password,
			Context context) throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException {
		KeyStore keystore;
		InputStream inputStream = null;
		keystore = KeyStore.getInstance("BKS");
		try {
			inputStream = context.openFileInput(oldKeyStoreStr);
			keystore.load(inputStream, password);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return keystore;
	}

	/**
	 * Checks for the old file by opening it; the stream is closed at once and only the outcome is
	 * kept.
	 */
	private static boolean oldKeystoreExists(Context context) {
		boolean isExist = false;
		FileInputStream inputStream = null;
		try {
			inputStream = context.openFileInput(oldKeyStoreStr);
		} catch (FileNotFoundException e) {
			GeneralLog.d("fenroFen", "Not Found " + oldKeyStoreStr);
		}
		if(inputStream != null) {
			isExist = true;
			try {
				inputStream.close();
			} catch (IOException e) {
				GeneralLog.e(e);
			}
		}
		return isExist;
	}

	private static void patchLastKeystore(Context context, char[] password)
			throws UnrecoverableKeyException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException {
		/* cria novo keystore e copia nele a chave do keystore antigo */
		createNewKeystore(context, password);
		KeyStore oldKeystore = Encrypter.getOldKeyStoreFromStorage(password,
				context);

		KeyStore keystore = Encrypter.getKeyStoreFromStorage(password,
				context);
		Key key = oldKeystore.getKey("cryptKey", password);

		// For a secret-key entry getCertificateChain returns null, which setKeyEntry accepts for
		// secret keys.
		keystore.setKeyEntry("cryptKey", key, password,
				keystore.getCertificateChain("cryptKey"));
		storeKeyStore(context, keystore, password);
		// Reloads the file so that a store that cannot be read back fails here, with the password.
		Encrypter.getKeyStoreFromStorage(password, context);
	}

	/**
	 * Efetua a criacao do KeyStore caso ainda nao exista no armazenamento,
	 * migrando a chave do KeyStore antigo quando houver.
	 * 
	 * @param context
	 *            Contexto da execucao da APK
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 * @throws IOException
	 */
	public static void setupKeyStore(Context context)
			throws NoSuchAlgorithmException, CertificateException,
			IOException {
		String JKeyStore = getPasswordFromJNI();
		char[] password = JKeyStore.toCharArray();
		try {
			// If the file exists it is loaded to check it. A load failure is only logged, and then
			// the open below succeeds, so an unreadable file is left in place.
			final File keystoreFile = context.getFileStreamPath(keyStoreStr);
			if (keystoreFile.exists()) {
				getKeyStoreFromStorage(password, context);
				return;
			}
		} catch (Exception e) {
			GeneralLog.e(e);
		}

		/* Cria o Keystore caso nao exista. */
		try {
			InputStream inputStream = null;
			try {
				inputStream = context.openFileInput(keyStoreStr);
			} catch (FileNotFoundException e) {
				GeneralLog.d("fenroFen", "Not Found " + keyStoreStr);
			}

			// A new keystore is written only when no stored file opens: the old key is migrated if
			// the old file exists, otherwise a new key is made.
			if(inputStream == null) {
				if(oldKeystoreExists(context)) {
					patchLastKeystore(context, password);
				} 
				else {
					Encrypter.createNewKeystore(context, password);
				}
			} else {
				inputStream.close();
			}
		} catch (KeyStoreException e) {
			GeneralLog.e(e);
		} catch (UnrecoverableKeyException e) {
			GeneralLog.e(e);
		}
	}

	/**
	 * Senha do KeyStore.
	 * 
	 * @return
	 */
	public static String getPasswordFromJNI() {
		// Every keystore file and entry is protected with this value, so changing it makes
		// existing files unreadable.
		return "<KEYSTORE_PASSWORD>";
	}
}
