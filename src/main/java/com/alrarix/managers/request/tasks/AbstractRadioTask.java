/*
 * Base for tasks that request a caller-supplied radio URL unchanged, with method code 0 and the
 * URL fixed at construction.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class AbstractRadioTask<R> extends AbstractRequestTask<R> {

	protected String urlRadios;
	
	public AbstractRadioTask(Context context, @NonNull String urlRadios) {
		super(context);
		this.urlRadios = urlRadios;
	}
	
	@Override
	public int getMethod() {
		return 0;
	}
	
	@Override
	public String getUrl() {
		return urlRadios;
	}
}
