// Stand-in for the app-rating dialog library, which no registry here serves: an AlertDialog built from plain
// views (title, description, star bar, note for the chosen star, comment box) reporting to the host activity.
package com.stepstone.apprating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Here this is a plain wrapper around an AlertDialog, whereas the library's AppRatingDialog is a
 * DialogFragment. No fragment manager holds this one, so it is not rebuilt when the host activity
 * is recreated.
 */
public class AppRatingDialog {

    private static final int NUM_STARS = 5;

    private final AlertDialog dialog;
    private final RatingBar ratingBar;
    private final TextView noteTextView;
    private final EditText commentEditText;
    private final List<String> noteDescriptions;

    private AppRatingDialog(FragmentActivity activity, Builder builder) {
        final RatingDialogListener listener = (RatingDialogListener) activity;
        noteDescriptions = new ArrayList<>(builder.noteDescriptions);
        int padding = dp(activity, 16);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleTextView = new TextView(activity);
        titleTextView.setText(builder.title);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        applyTextColor(activity, titleTextView, builder.titleTextColor);
        layout.addView(titleTextView, matchWidth());

        TextView descriptionTextView = new TextView(activity);
        descriptionTextView.setText(builder.description);
        applyTextColor(activity, descriptionTextView, builder.descriptionTextColor);
        layout.addView(descriptionTextView, matchWidth());

        ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(NUM_STARS);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(Math.max(0, Math.min(NUM_STARS, builder.defaultRating)));
        if (builder.starColor != 0) {
            int starColor = ContextCompat.getColor(activity, builder.starColor);
            if (Build.VERSION.SDK_INT >= 21) {
                ratingBar.setProgressTintList(ColorStateList.valueOf(starColor));
            } else if (ratingBar.getProgressDrawable() != null) {
                ratingBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(starColor, PorterDuff.Mode.SRC_ATOP));
            }
        }
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        starParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(ratingBar, starParams);

        noteTextView = new TextView(activity);
        noteTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        applyTextColor(activity, noteTextView, builder.noteDescriptionTextColor);
        layout.addView(noteTextView, matchWidth());
        showNote((int) ratingBar.getRating());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                showNote((int) rating);
            }
        });

        commentEditText = new EditText(activity);
        commentEditText.setHint(builder.hint);
        commentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        commentEditText.setMinLines(3);
        commentEditText.setGravity(Gravity.TOP | Gravity.START);
        applyTextColor(activity, commentEditText, builder.commentTextColor);
        if (builder.hintTextColor != 0) {
            commentEditText.setHintTextColor(ContextCompat.getColor(activity, builder.hintTextColor));
        }
        if (builder.commentBackgroundColor != 0) {
            commentEditText.setBackgroundColor(ContextCompat.getColor(activity, builder.commentBackgroundColor));
        }
        layout.addView(commentEditText, matchWidth());

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity).setView(layout);
        if (builder.positiveButtonText != null) {
            dialogBuilder.setPositiveButton(builder.positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onPositiveButtonClicked((int) ratingBar.getRating(), commentEditText.getText().toString());
                }
            });
        }
        if (builder.negativeButtonText != null) {
            dialogBuilder.setNegativeButton(builder.negativeButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onNegativeButtonClicked();
                }
            });
        }
        if (builder.neutralButtonText != null) {
            dialogBuilder.setNeutralButton(builder.neutralButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onNeutralButtonClicked();
                }
            });
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null && builder.windowAnimation != 0) {
            window.setWindowAnimations(builder.windowAnimation);
        }
    }

    public void show() {
        dialog.show();
    }

    private void showNote(int rating) {
        if (rating >= 1 && rating <= noteDescriptions.size()) {
            noteTextView.setText(noteDescriptions.get(rating - 1));
        } else {
            noteTextView.setText("");
        }
    }

    private static void applyTextColor(Context context, TextView view, int colorRes) {
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {

        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private List<String> noteDescriptions = new ArrayList<>();
        private int defaultRating;
        private String title;
        private String description;
        private int starColor;
        private int noteDescriptionTextColor;
        private int titleTextColor;
        private int descriptionTextColor;
        private int commentTextColor;
        private int commentBackgroundColor;
        private int windowAnimation;
        private String hint;
        private int hintTextColor;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder setPositiveButtonText(String text) {
            this.positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            this.negativeButtonText = text;
            return this;
        }

        public Builder setNeutralButtonText(String text) {
            this.neutralButtonText = text;
            return this;
        }

        public Builder setNoteDescriptions(List<String> noteDescriptions) {
            this.noteDescriptions = noteDescriptions == null ? new ArrayList<String>() : new ArrayList<>(noteDescriptions);
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            this.defaultRating = defaultRating;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setStarColor(int colorRes) {
            this.starColor = colorRes;
            return this;
        }

        public Builder setNoteDescriptionTextColor(int colorRes) {
            this.noteDescriptionTextColor = colorRes;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            this.titleTextColor = colorRes;
            return this;
        }

        public Builder setDescriptionTextColor(int colorRes) {
            this.descriptionTextColor = colorRes;
            return this;
        }

        public Builder setCommentTextColor(int colorRes) {
            this.commentTextColor = colorRes;
            return this;
        }

        public Builder setCommentBackgroundColor(int colorRes) {
            this.commentBackgroundColor = colorRes;
            return this;
        }

        public Builder setWindowAnimation(int styleRes) {
            this.windowAnimation = styleRes;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setHintTextColor(int colorRes) {
            this.hintTextColor = colorRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public AppRatingDialog create(FragmentActivity activity) {
            if (!(activity instanceof RatingDialogListener)) {
                throw new IllegalArgumentException("The host activity must implement RatingDialogListener");
            }
            return new AppRatingDialog(activity, this);
        }
    }
}
