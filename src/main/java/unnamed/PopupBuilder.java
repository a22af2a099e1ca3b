/*
 * Wraps a content view in a Dialog and, with auto dismiss on (the default), stores that dialog as
 * the view's tag so dismiss(View) can find and close it from the view alone. The dialog can be
 * cancelled only when the content is a CustomRightBluePopup whose cancelable flag is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.prinotro.base.view.custom.CustomRightBluePopup;

/**
 * Shows a popup view in a dialog.
 */
public final class PopupBuilder {

    /**
     * Closes the dialog of a popup shown with auto dismiss, once one of its buttons is tapped.
     */
    public static void dismiss(View content) {
        // instanceof is also false for a null tag, so a view shown without auto dismiss is left
        // alone.
        if (content.getTag() instanceof Dialog) {
            ((Dialog) content.getTag()).dismiss();
        }
    }

    public static class Builder {
        public final Context context;
        public View content;
        public boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(View content) {
            this.content = content;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Dialog show() {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(content);
            dialog.setCancelable(content instanceof CustomRightBluePopup && ((CustomRightBluePopup) content).cancelable);
            // Without auto dismiss the tag is set to null; either way any tag the view already had
            // is replaced.
            content.setTag(autoDismiss ? dialog : null);
            dialog.show();
            return dialog;
        }
    }
}
