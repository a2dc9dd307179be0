/*
 * Holds seven mutable string labels, each empty by default, with data-class equality and copy.
 */
package com.fenrofen.entity.mydata

data class MyDataFields(
	var nameLabel:String = "",
	var dateLabel:String = "",
	var emailLabel:String = "",
	var buttonLabel:String = "",
	var addressLabel:String = "",
	var addressMaskLabel:String = "",
	var addressDescriptionLabel:String = ""
)
