package com.alrarix.common.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alrarix.common.contract.ShareContract;
import com.alrarix.common.model.Share;
import com.alrarix.common.model.ShareReceiver;
import com.alrarix.common.presenter.SharePresenter;
import com.alrarix.events.ShareIntentEvent;
import com.alrarix.imagemanager.interfaces.ImageListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.interfaces.ShareInfo;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogCustom;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shares a piece of content (track, album, artist, playlist, radio, ...) through the system chooser.
 * The back end is asked for the share first (SharePresenter); while it answers, a ShareIntentEvent
 * tells the screens to show their loader. The chooser offers the content's title, its share
 * subtitle and the back end's link to it, and reports the app the user picked to ShareReceiver.
 */
public class ShareIntent implements ShareContract.View {

    private static ShareIntent instance;

    private FragmentManager fragmentManager;
    private ShareInfo shareInfo;
    private String origin;
    private String link;

    /**
     * Covers for a collage picture (getImageBitmap).
     */
    public interface SharedInfo {
        List<String> getCovers();
    }

    public interface OnBitmapReady {
        void onBitmapReady(@Nullable Bitmap bitmap);
    }

    public static synchronized ShareIntent getInstance() {
        if (instance == null) {
            instance = new ShareIntent();
        }
        return instance;
    }

    /**
     * origin is where the share was asked for (SourceMenuEnum's value), sent with the share event.
     */
    public void prepareShare(FragmentManager fm, ShareInfo shareInfo, String origin) {
        this.fragmentManager = fm;
        this.shareInfo = shareInfo;
        this.origin = origin;
        EventBus.getDefault().post(new ShareIntentEvent(true));
        new SharePresenter(this, MyApplication.getAppContext()).getShareContent(shareInfo);
    }

    @Override
    public void onShareContentReady(Share share) {
        EventBus.getDefault().post(new ShareIntentEvent(false));
        link = share.getShortUrl();
        onShareHistoryReady(shareInfo);
    }

    /**
     * Opens the chooser for the content.
     */
    @Override
    public void onShareHistoryReady(ShareInfo info) {
        Context context = MyApplication.getAppContext();
        // a text key (an artist's, a radio's, a DJ's share) gives its text; a name (a track's
        // artist) is shown as it is
        String subtitle = ApaManager.getInstance().getMetadata().getString(info.getShareSubtitle(), Objects.toString(info.getShareSubtitle(), ""));

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, info.getShareTitle());
        send.putExtra(Intent.EXTRA_TEXT, info.getShareTitle() + "\n" + subtitle + "\n" + link);

        Intent chosen = new Intent(context, ShareReceiver.class);
        chosen.putExtra("Category", info.getShareAnalytic());
        chosen.putExtra("Name", info.getShareTitle());
        chosen.putExtra("typeShare", info.getShareType());
        chosen.putExtra("contentId", info.getShareId());
        chosen.putExtra("title", info.getShareTitle());
        chosen.putExtra("source", origin == null ? "" : origin);
        PendingIntent receiver = PendingIntent.getBroadcast(context, 0, chosen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Intent chooser = Intent.createChooser(send,
                ApaManager.getInstance().getMetadata().getString("title_alert_share"),
                receiver.getIntentSender());
        Activity host = getHostActivity();
        if (host != null) {
            host.startActivity(chooser);
        } else {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }

    @Override
    public void showShareContentError() {
        EventBus.getDefault().post(new ShareIntentEvent(false));
        Activity host = getHostActivity();
        if (host != null) {
            android.app.Dialog dialog = DialogCustom.dialogGenericAcceptError(host, null);
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * The content can't be shared by this user (a private profile's content).
     */
    @Override
    public void showShareContentErrorPrivacy() {
        EventBus.getDefault().post(new ShareIntentEvent(false));
        Activity host = getHostActivity();
        if (host != null) {
            new androidx.appcompat.app.AlertDialog.Builder(host)
                    .setMessage(ApaManager.getInstance().getMetadata().getString("unauthorized_profile_alert"))
                    .setPositiveButton(ApaManager.getInstance().getMetadata().getString("imu_ok"), null)
                    .show();
        }
    }

    /**
     * The activity that holds the fragment manager the share was asked from, or null.
     */
    @Nullable
    private Activity getHostActivity() {
        if (fragmentManager != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment.getActivity() != null) {
                    return fragment.getActivity();
                }
            }
        }
        return null;
    }

    /**
     * A square picture of the covers: one cover fills it, two to four are laid two by two as the
     * playlist covers are. The
     * callback gets null when there is no cover or none loads.
     */
    public static void getImageBitmap(@NonNull SharedInfo info, @NonNull OnBitmapReady callback) {
        List<String> covers = new ArrayList<>();
        if (info.getCovers() != null) {
            for (String cover : info.getCovers()) {
                if (cover != null && !cover.trim().isEmpty() && covers.size() < 4) {
                    covers.add(cover);
                }
            }
        }
        if (covers.isEmpty()) {
            callback.onBitmapReady(null);
            return;
        }
        final Bitmap[] loaded = new Bitmap[covers.size()];
        final int[] pending = {covers.size()};
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 0; i < covers.size(); i++) {
            final int index = i;
            ImageManager.getInstance().loadBitmapWithListener(covers.get(i), new ImageListener() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    done();
                }

                @Override
                public void onLoadPrepare(Drawable placeHolderDrawable) {
                }

                @Override
                public void onLoadSuccess(Bitmap imageBitmap) {
                    loaded[index] = imageBitmap;
                    done();
                }

                private void done() {
                    pending[0]--;
                    if (pending[0] == 0) {
                        main.post(() -> callback.onBitmapReady(collage(loaded)));
                    }
                }
            });
        }
    }

    @Nullable
    private static Bitmap collage(Bitmap[] covers) {
        List<Bitmap> present = new ArrayList<>();
        for (Bitmap cover : covers) {
            if (cover != null) {
                present.add(cover);
            }
        }
        if (present.isEmpty()) {
            return null;
        }
        if (present.size() == 1) {
            return present.get(0);
        }
        int side = present.get(0).getWidth();
        int half = side / 2;
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // As the playlist covers are laid out: two covers go 0 1 / 1 0, three go 0 1 / 2 0.
        int[] order = present.size() == 2 ? new int[]{0, 1, 1, 0}
                : present.size() == 3 ? new int[]{0, 1, 2, 0} : new int[]{0, 1, 2, 3};
        for (int i = 0; i < 4; i++) {
            Bitmap cover = present.get(order[i]);
            int left = (i % 2) * half;
            int top = (i / 2) * half;
            canvas.drawBitmap(cover, null, new Rect(left, top, left + half, top + half), null);
        }
        return result;
    }
}
