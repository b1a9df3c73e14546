/*
 * Stand-in for the SpotsDialog library (1.x Builder API), which no registry here serves in that form:
 * a plain AlertDialog that shows a spinning loading indicator.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog extends AlertDialog {

    private SpotsDialog(Context context) {
        super(context);
        setView(new ProgressBar(context));
        setCancelable(false);
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context);
        }
    }
}
