/*
 * Shows a download's state as an icon and swaps the click listener to match it. setState drives
 * everything: it installs a no-op listener, runs the per-state method that sets visibility, image
 * and that state's stored listener, and only afterwards records the new state, so those methods
 * still see the previous one in the field. Icons come from overridable get_R_ methods, which lets
 * subclasses change the set without touching the state logic.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.draralor.imk.lib.R;

/**
 * Botón que muestra la información visual de estado de descarga
 */
public class DownloadIconView extends LottieAnimationView {

    /**
     * Codes for setState and the state attribute; any other value changes no image or visibility
     * but still installs the no-op listener and is stored.
     */
    public static final  int STATE_TO_DOWNLOAD = 0;
    public static final int STATE_INCOMPLETE = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETE = 3;
    public static final int STATE_GONE = 4;
    public static final int STATE_QUEUED = 5;
    public static final int STATE_INIT = 6;

    public boolean enable = true;
    protected int state = STATE_TO_DOWNLOAD;
    protected boolean showToDownload = false;

    protected OnClickListener deleteClick;
    protected OnClickListener downloadingClick;
    protected OnClickListener incompleteClick;
    protected OnClickListener queuedClick;
    protected OnClickListener downloadClick;

    private int toDownloadIconRes = R.drawable.ic_new_download;
    private int incompleteIconRes = R.drawable.icon_download_loading_16;
    private int queueIconRes = R.drawable.ic_new_download_enqueued_small;
    private int downloadingIconRes = R.drawable.anim_downloading;
    private int completeIconRes = R.drawable.ic_new_download_complete_small;

    /**
     * Installed first by setState, so a state without a stored listener does not keep the previous
     * state's action.
     */
    protected OnClickListener nullClick = (o) -> {
    };

    public DownloadIconView(Context context) {
        super(context);
    }

    public DownloadIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DownloadIconView,
                0, 0
        );
        try {
            state = a.getInteger(3, state);
            enable = a.getBoolean(1, enable);
            showToDownload = a.getBoolean(2, showToDownload);
            toDownloadIconRes = a.getResourceId(5, toDownloadIconRes);
        } finally {
            a.recycle();
        }
        // Applies the parsed state at once so an inflated view shows its icon and listener; the
        // one- and three-argument constructors apply no state.
        setState(state);
        setEnabled(enable);
    }

    public DownloadIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reached only through STATE_INIT; shows the queue icon but attaches no listener, leaving
     * setState's no-op one in place.
     */
    private void init() {
        setVisibility(VISIBLE);
        setImageResource(get_R_queue());
    }

    public void complete() {
        setVisibility(VISIBLE);
        setImageResource(get_R_complete());
        clearColorFilter();
        if (deleteClick != null)
            setOnClickListener(deleteClick);
    }

    public void downloading() {
        setVisibility(VISIBLE);
        setImageResource(get_R_downloading());
        clearColorFilter();
        if (downloadingClick != null)
            setOnClickListener(downloadingClick);
        // The cast requires the downloading resource to inflate to an AnimationDrawable; a
        // subclass using any other drawable must override this method, as SmallRedDownloadIconView
        // does.
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        animationDrawable.start();
    }

    public void gone() {
        setVisibility(GONE);
        setImageResource(0);
    }

    public void incomplete() {
        setVisibility(VISIBLE);
        setImageResource(get_R_incomplete());
        clearColorFilter();
        if (incompleteClick != null)
            setOnClickListener(incompleteClick);
    }

    /**
     * Keeps repeated queued() calls during a download to one pending check.
     */
    private boolean posted = false;

    public void queued() {
        // Si sólo estamos descargando el revisar en 2 segundos
        if (state == STATE_DOWNLOADING) {
            if (posted)
                return;
            posted = true;
            // Until the check runs, the view keeps the downloading image with setState's no-op
            // listener; the field still reads downloading here because setState stores QUEUED only
            // after this returns.
            postDelayed(() -> {
                posted = false;
                // Example: setState(5) while downloading posts this and stores 5; if setState(3)
                // follows within 2000 ms, the check finds 3 and leaves the complete icon alone.
                if (state != STATE_QUEUED)
                    return;
                setVisibility(VISIBLE);
                setImageResource(get_R_queue());
                if (queuedClick != null) {
                    setOnClickListener(queuedClick);
                }
            }, 2000);
        } else {
            setVisibility(VISIBLE);
            setImageResource(get_R_queue());
            if (queuedClick != null)
                setOnClickListener(queuedClick);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Filters are dropped in the complete, downloading and incomplete states, whose methods
        // also clear any filter on entry.
        if (state != STATE_COMPLETE && state != STATE_DOWNLOADING && state != STATE_INCOMPLETE) {
            super.setColorFilter(cf);
        }
    }

    /**
     * The delete, download and incomplete setters attach their listener at once only if the view
     * is already in that state; the downloading and queued setters only store theirs, used from
     * the next matching state.
     */
    public void setDeleteClick(OnClickListener deleteClick) {
        this.deleteClick = deleteClick;
        if (state == STATE_COMPLETE)
            setOnClickListener(deleteClick);
    }

    public OnClickListener getDownloadClick() {
        return downloadClick;
    }

    public OnClickListener getDownloadingClick() {
        return downloadingClick;
    }

    public void setDownloadClick(OnClickListener downloadClick) {
        this.downloadClick = downloadClick;
        if (state == STATE_TO_DOWNLOAD)
            setOnClickListener(downloadClick);
    }

    public void setIncompleteClick(OnClickListener incompleteClick) {
        this.incompleteClick = incompleteClick;
        if (state == STATE_INCOMPLETE)
            setOnClickListener(incompleteClick);
    }

    public void setState(int state) {
        this.setOnClickListener(nullClick);
        switch (state) {
            case STATE_TO_DOWNLOAD:
                toDownload();
                this.setTag(getTag());
                break;
            case STATE_INCOMPLETE:
                incomplete();
                break;
            case STATE_DOWNLOADING:
                downloading();
                this.setTag(getTag());
                break;
            case STATE_COMPLETE:
                complete();
                this.setTag(getTag());
                break;
            case STATE_GONE:
                gone();
                break;
            case STATE_QUEUED:
                queued();
                break;
            case STATE_INIT:
                init();
            default:
                break;
        }
        // Stored last, which queued() depends on to see the state being left.
        this.state = state;
    }

    public void toDownload() {
        setVisibility(VISIBLE);
        setImageResource(get_R_to_download());
        if (downloadClick != null)
            setOnClickListener(downloadClick);
    }

    /**
     * Returns a string chosen by the state field rather than any stored tag: downloading and
     * queued share one, complete has its own, all others get the download string.
     */
    public Object getTag() {
        switch (state) {
            case DownloadIconView.STATE_DOWNLOADING:
            case DownloadIconView.STATE_QUEUED:
                return getResources().getString(R.string.tag_button_downloading);
            case DownloadIconView.STATE_COMPLETE:
                return getResources().getString(R.string.tag_button_downloaded);
                default:
                    return getResources().getString(R.string.tag_button_download);
        }
    }
    //<editor-fold ="desc">Getters & Setters
    public int getState() {
        return state;
    }

    public int get_R_complete() {
        return completeIconRes;
    }

    public int get_R_downloading() {
        return downloadingIconRes;
    }

    public int get_R_incomplete() {
        return incompleteIconRes;
    }

    public int get_R_queue() {
        return queueIconRes;
    }

    /**
     * No subclass here overrides this and there is no setter, so attribute index 5 is the only way
     * to change the to-download icon.
     */
    public int get_R_to_download() {
        return toDownloadIconRes;
    }

    public void setDownloadingClick(OnClickListener downloadingClick) {
        this.downloadingClick = downloadingClick;
    }

    public void setQueuedClick(OnClickListener queuedClick) {
        this.queuedClick = queuedClick;
    }
    //</editor-fold>
}
