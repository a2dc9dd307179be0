package com.alrarix.interfaces;

import java.util.List;

/*
 * Interface para los clics de los add ons
 */
public interface AddonItemClickListener<T> {
	/**
	 * position indexes the clicked item within items; action is a string, unlike
	 * ItemClickListener.
	 */
	void onItemClick(T item, List<T> items, int position, String action);
}
