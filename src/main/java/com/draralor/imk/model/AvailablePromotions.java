package com.draralor.imk.model;

import java.io.Serializable;

/**
 * Serializable so it can be passed whole. Until the setters run, the strings and the payment type
 * array are null and isEnable is false.
 */
public class AvailablePromotions implements Serializable {

	private String   backgroundImagePath;
	private String   headerText;
	private String   imagePath;
	private String   brandImagePath;
	private String   detailText;
	private String   buttonText;
	private String   notesText;
	private boolean  isEnable;
	private String[] requiredPaymentType;
	
	/**
	 * Devuelve el path de la imagen de fondo que se utiliza para la promocion
	 * @return String background image path
	 */
	public String getBackgroundImagePath() {
		return backgroundImagePath;
	}
	
	/**
	 * Devuelve el texto detallado de su descripcion
	 * @return String description detail text
	 */
	public String getDetailText() {
		return detailText;
	}
	
	/**
	 * Devuelve el texto del encabezado de la promocion
	 * @return String header text
	 */
	public String getHeaderText() {
		return headerText;
	}

	/**
	 * Devuelve el path de la imagen del equipo de la promocion
	 * @return String image path
	 */
	public String getImagePath() {
		return imagePath;
	}

	/**
	 * Devuelve el path de la imagen de la marca
	 * @return String brand image path
	 */
	public String getBrandImagePath() {
		return brandImagePath;
	}

	/**
	 * Devuelve el texto del boton de compra
	 * @return String button text
	 */
	public String getButtonText() {
		return buttonText;
	}

	/**
	 * Devuelve el texto de las notas (terminos y condiciones)
	 * @return String notes text
	 */
	public String getNotesText() {
		return notesText;
	}
	
	/**
	 * Devuelve los tipo de pago para los cuales aplica la promocion
	 * @return array con los tipos de pago
	 */
	public String[] getRequiredPaymentType() {
		// Returns the stored array itself, not a copy; changes made through it are seen by this
		// object.
		return requiredPaymentType;
	}
	
	/**
	 * Devuelve si la promocion esta habilitada o no 
	 * @return true si se puede utilizar, false de otro modo
	 */
	public boolean isEnable() {
		return isEnable;
	}
	
	/**
	 * Inserta en treing que contiene el path de la imagen de fondo
	 * @param backgroundImagePath the backgroundImagePath to set
	 */
	public void setBackgroundImagePath(String backgroundImagePath) {
		this.backgroundImagePath = backgroundImagePath;
	}
	
	/**
	 * Inserta en string que contiene el texto detallado
	 * @param detailText the detailText to set
	 */
	public void setDetailText(String detailText) {
		this.detailText = detailText;
	}
	
	/**
	 * Inserta un valor que indica si se puede utilizar la promocion o no
	 * @param isEnable : true se permite usar, false no se permite usar
	 */
	public void setIsEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	
	/**
	 * Inserta los tipos de pago para los que aplica la promocion
	 * @param requiredPaymentType : array que contiene los tipos de pago
	 */
	public void setRequiredPaymentType(String[] requiredPaymentType) {
		// Keeps a reference to the caller's array, so later edits to that array change this
		// promotion.
		this.requiredPaymentType = requiredPaymentType;
	}
}
