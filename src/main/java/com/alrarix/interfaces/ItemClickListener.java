package com.alrarix.interfaces;

import java.util.List;

/*
 * Interface para los clics tratados de otra manera que en la clase ClickListener.
 */
public interface ItemClickListener<T> {
	/**
	 * action is an int code, unlike the string action of AddonItemClickListener.
	 */
	void onItemClick(T item, List<T> items, int action);
}
