package com.alrarix.common.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Play's in-app review where the Play Store that serves it is absent: Play Core's own
 * FakeReviewManager, which grants the review and completes its flow without a sheet. It notes the
 * activity the review flow was launched over.
 */
@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {

    public static Activity launchedOver;

    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                launchedOver = activity;
                return super.launchReviewFlow(activity, reviewInfo);
            }
        };
    }
}
