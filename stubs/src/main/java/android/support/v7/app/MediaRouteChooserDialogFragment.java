// Stand-in for the support library's android.support.v7.app.MediaRouteChooserDialogFragment
// (mediarouter-v7, which no registry serves), the same API as androidx.mediarouter 1.3.0's: shows the
// chooser dialog with the fragment's route selector.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouteSelector;

import androidx.fragment.app.DialogFragment;

public class MediaRouteChooserDialogFragment extends DialogFragment {
    private static final String ARGUMENT_SELECTOR = "selector";
    private MediaRouteSelector selector;

    public MediaRouteSelector getRouteSelector() {
        if (selector == null) {
            Bundle args = getArguments();
            java.util.ArrayList<String> categories = args == null ? null : args.getStringArrayList(ARGUMENT_SELECTOR);
            selector = categories == null ? MediaRouteSelector.EMPTY
                    : new MediaRouteSelector.Builder().addControlCategories(categories).build();
        }
        return selector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        if (!getRouteSelector().equals(selector)) {
            this.selector = selector;
            Bundle args = getArguments() == null ? new Bundle() : getArguments();
            // The arguments keep only the selector's control categories, so getRouteSelector
            // rebuilds a selector from those alone; the library's fragment stores the selector's
            // whole bundle instead.
            args.putStringArrayList(ARGUMENT_SELECTOR, new java.util.ArrayList<>(selector.getControlCategories()));
            setArguments(args);
            MediaRouteChooserDialog dialog = (MediaRouteChooserDialog) getDialog();
            if (dialog != null) {
                dialog.setRouteSelector(selector);
            }
        }
    }

    public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
        return new MediaRouteChooserDialog(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MediaRouteChooserDialog dialog = onCreateChooserDialog(getContext(), savedInstanceState);
        dialog.setRouteSelector(getRouteSelector());
        return dialog;
    }
}
