package com.draralor.imk.services;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks (requests, image loading and blurring).
 */
public abstract class AsyncTaskComp<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
