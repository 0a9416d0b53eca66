/*
 * Confirmation dialog for a deletion, labelled from its arguments. onCreateView inflates the
 * layout; onViewCreated clears the window background, sets both the dialog title and the title
 * view from the "title" argument and the subtitle from "subtitle", then attaches
 * ActionClickListener to the confirm button and DialogActionClickListener to the close icon, each
 * given this fragment. deleteListener holds an OnDeleteConfirmedListener to be told of a confirmed
 * deletion.
 */
package app.session;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.attendance.ui.ActionClickListener;
import app.attendance.ui.DialogActionClickListener;

import com.calnorex.quickattendance.R;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteConfirmFragment extends DialogFragment {
    public static final int DEFAULT_STYLE = 0;
    public OnDeleteConfirmedListener deleteListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_delete, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set window background to transparent
        Intrinsics.checkNotNullParameter(view, "view");
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // With the window background transparent, only the inflated layout's own
                // background shows behind the content.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // Set dialog title and specify what u re deleting
        Intrinsics.checkNotNull(dialog);
        // requireArguments throws IllegalStateException when no arguments bundle was supplied.
        dialog.setTitle(requireArguments().getString("title"));

        // Every view lookup below goes through this root.
        View root = getView();
        TextView titleView = (TextView) (root == null ? null : root.findViewById(R.id.delete_title));
        Bundle arguments = getArguments();
        // A missing arguments bundle leaves the title view with null text. The dialog title above
        // reads the same key through requireArguments().
        titleView.setText(arguments == null ? null : arguments.getString("title"));
        ((TextView) (root == null ? null : root.findViewById(R.id.delete_dialog_subtitle)))
                .setText(requireArguments().getString("subtitle"));


        // Let the subtitle text direction follow the locale
        ((TextView) (root == null ? null : root.findViewById(R.id.delete_dialog_subtitle)))
                .setTextDirection(View.TEXT_DIRECTION_LOCALE);


        // Setup action buttons
        ((Button) (root == null ? null : root.findViewById(R.id.delete_dialog_positive)))
                .setOnClickListener(new ActionClickListener(this));

        ((ImageView) (root == null ? null : root.findViewById(R.id.delete_dialog_negative)))
                .setOnClickListener(new DialogActionClickListener(this));
    }

    /**
     * Callback for a confirmed deletion, taking no arguments.
     */
    public interface OnDeleteConfirmedListener {
        void onDeleteConfirmed();
    }
}
