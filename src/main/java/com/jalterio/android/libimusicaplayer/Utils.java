/*
 * Static helpers for the player library: reading a stream into text, reading the application GUID
 * from the definitions table, device facts, building the 206 response header the proxy writes
 * before audio bytes, and classifying the current network. getNetworkClass returns a label that
 * translateNetworkType turns into the numeric code stored on a Music.
 */
package com.jalterio.android.libimusicaplayer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.alrarix.common.utils.GeneralLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Utils {
	
	/**
	 * Converte o conteudo de um InputStream em uma String
	 * 
	 * @param is input stream to be converted
	 * @return The content of the InputStream as String 
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
        // A null stream gives "". Otherwise the stream is closed in the finally block even if
        // reading fails, and each line gets "\n", so "a\r\nb" becomes "a\nb\n".
        if (is != null) {
        	StringBuilder sb = new StringBuilder();
            String line;

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, StandardCharsets.UTF_8));
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                is.close();
            }
            return sb.toString();
        } else {        
            return "";
        }
    }

	/**
	 * Retorna o Application Guid que foi cadastrado no aplicativo que utiliza a biblioteca.
	 * 
	 * @return Application Guid
	 */
	public static String getApplicationGuid(Context ctx){
		DefinitionsDAO definitionsDAO = new DefinitionsDAO(ctx);

		// The DAO is opened only for this single read and closed right after.
		definitionsDAO.open();
		String guid = definitionsDAO.getApplicationGuid();
	    definitionsDAO.close();
		
		return guid;
	}

	public static String getDeviceVersion() {
		return "" + Build.VERSION.RELEASE;
	}
	
	/**
	 * endByte is exclusive. Example: start 100 and end 1000 give Content-Length 900 and
	 * "Content-Range: bytes 100-999/1000"; the total after the slash is always endByte itself.
	 */
	public static String getHTTPHeader(String type, int startByte, int endByte){
		String http = "HTTP/1.1 206 Partial content\r\n";
		http += "Accept-Ranges: bytes \r\n";
        http += "Keep-Alive: timeout=5, max=100 \r\n";
        http += "Connection: Keep-Alive \r\n";
        http += "Content-Length: " + (endByte-startByte) + "\r\n";
        http += "Content-Range: bytes " + (startByte) + "-" + (endByte - 1) + "/" + endByte + "\r\n";
        http += "Content-Type: " + type + "\r\n";
        http += "Status: 206 \r\n";
        
        // The blank line ends the header block, so the next bytes written are read as the body.
        http += "\r\n";
        
        return http;
	}

	public static String getManufacturer() {
		return android.os.Build.MANUFACTURER; 
	}

	public static String getModelName() {
		return android.os.Build.MODEL; 
	}	

	/**
	 * Verifica qual o tipo de conexão que está sendo usada atualmente.
	 *
	 * @return String 2G 3G 4G WIFI UNKNOWN
	 */
	@Deprecated
    public static String getNetworkClass(Context context) {
        // WiFi is a special case for this test.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first, so a device on both Wi-Fi and mobile data reports "WIFI".
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Check if device is connected to a WIFI hotspot.
        if (info.isConnected()) {
        	return "WIFI";
		}

        // Check if the Read Phone State permission was granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Without READ_PHONE_STATE the method returns before touching TelephonyManager, whose
            // network-type getters need that permission.
            return "UNKNOWN";
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType;

        // getDataNetworkType is used from API 24; older versions fall back to getNetworkType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            networkType = tm.getDataNetworkType();
        } else {

            networkType = tm.getNetworkType();
        }


        // Any type not listed here, such as NR, falls into default and gives "UNKNOWN".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
                
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:                 
                return "3G";
            
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return "UNKNOWN";
        }
    }
	
	public static boolean isConnected(Context context) {
	    ConnectivityManager cm =
	        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	 
	    // All three checks are needed: an active network must exist, be available and be
	    // connected.
	    return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
	            && cm.getActiveNetworkInfo().isConnected());	
	}


	public static void printThread(Thread a, String name){
		GeneralLog.d("fenroFen", name + " - " +a.getName()+"."+a.getId());
	}

	/**
	 * Maps the getNetworkClass labels to codes: "3G" gives 1, "4G" gives 2, "WIFI" gives 3, "2G"
	 * gives 4, and anything else, including "UNKNOWN", gives 99.
	 */
	public static int translateNetworkType(String type) {
		if(type.equals("2G")){
			return 4;
		}else if(type.equals("3G")){
			return 1;
		}else if(type.equals("WIFI")){
			return 3;
		}else if(type.equals("4G")){
			return 2;
		}else {
			return 99;
		}
	}
}
