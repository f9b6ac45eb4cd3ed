/*
 * An AlertDialog whose Builder collects the title, message, custom title or content view, a choice
 * list, up to three buttons, cancelability and link handling. create then applies these to a new
 * dialog. Fields left null are skipped, so the platform defaults remain. Tappable links are set up
 * in onStart, from a flag that create copies over from the builder.
 */
package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The app's alert dialog, built through its {@link Builder}. */
public class ZMAlertDialog extends AlertDialog {
    /**
     * Read in onStart and set only by Builder.create, so a dialog made through the constructor
     * alone never gets tappable links.
     */
    private boolean linkMovement = false;

    protected ZMAlertDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The lookup waits for onStart because the message view exists only once the dialog's
        // content is built; a null result is skipped.
        TextView messageView = findViewById(android.R.id.message);
        if (linkMovement && messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Holds the choices until create is called. Each setter returns the builder for chaining, and
     * calling a setter twice keeps only the last value.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        /**
         * Dialogs can be cancelled unless this is turned off.
         */
        private boolean cancelable = true;
        private boolean linkMovement = false;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence neutralText;
        private DialogInterface.OnClickListener neutralListener;
        private View titleView;
        private ListAdapter adapter;
        private DialogInterface.OnClickListener adapterListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            // The resource variants resolve the text right away through the builder's context,
            // using getText so that styling in the resource is kept.
            return setTitle(context.getText(resId));
        }

        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getText(resId));
        }

        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(@Nullable View view) {
            this.view = view;
            return this;
        }

        /** With true, the links in the message can be tapped. */
        public Builder setMovementMethod(boolean linkMovement) {
            this.linkMovement = linkMovement;
            return this;
        }

        /** A custom view in place of the title. */
        public Builder setTitleView(@Nullable View titleView) {
            this.titleView = titleView;
            return this;
        }

        /** A list of choices; a tap calls the listener with the position and closes the dialog. */
        public Builder setAdapter(@Nullable ListAdapter adapter, @Nullable DialogInterface.OnClickListener listener) {
            this.adapter = adapter;
            this.adapterListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int resId, @Nullable DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(resId), listener);
        }

        public Builder setPositiveButton(CharSequence text, @Nullable DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, @Nullable DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, @Nullable DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(int resId, @Nullable DialogInterface.OnClickListener listener) {
            // Unlike the positive and negative buttons, the neutral button can be set only from a
            // resource id.
            neutralText = context.getText(resId);
            neutralListener = listener;
            return this;
        }

        /** Buttons stacked one above the other; this dialog lays them out as the platform does. */
        public Builder setVerticalOptionStyle(boolean vertical) {
            return this;
        }

        public ZMAlertDialog create() {
            ZMAlertDialog dialog = new ZMAlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (titleView != null) {
                dialog.setCustomTitle(titleView);
            }
            // A custom view takes precedence over the adapter: when both are set, the choice list
            // is never built.
            if (view != null) {
                dialog.setView(view);
            } else if (adapter != null) {
                ListView list = new ListView(context);
                list.setId(android.R.id.list);
                list.setAdapter(adapter);
                // Copying the listener into a final local means the lambda uses the value captured
                // at create time; later changes to the builder do not reach this dialog.
                final DialogInterface.OnClickListener listener = adapterListener;
                list.setOnItemClickListener((parent, v, position, id) -> {
                    if (listener != null) {
                        listener.onClick(dialog, position);
                    }
                    // The dialog closes after each tap, whether or not a listener was given, and
                    // only after the listener has run.
                    dialog.dismiss();
                });
                dialog.setView(list);
            }
            // A button is added only when its text is set; a listener set without text adds
            // nothing.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (neutralText != null) {
                dialog.setButton(BUTTON_NEUTRAL, neutralText, neutralListener);
            }
            // Cancelability and the link flag are applied on every create, unlike the optional
            // fields above.
            dialog.setCancelable(cancelable);
            dialog.linkMovement = linkMovement;
            return dialog;
        }
    }
}
