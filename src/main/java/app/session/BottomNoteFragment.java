/*
 * Shows a bottom-sheet dialog for editing a short note. onCreateView reads the "short_note"
 * argument into shortNote and installs a show listener on the dialog; onViewCreated then pre-fills
 * the editor with that note when it is non-empty and wires the save button to a
 * DialogActionClickListener holding this fragment. noteListener holds an OnNoteSavedListener to
 * receive the saved text.
 */
package app.session;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import app.attendance.ui.DialogActionClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.calnorex.quickattendance.R;

import kotlin.jvm.internal.Intrinsics;

public final class BottomNoteFragment extends BottomSheetDialogFragment {
    public static final int DEFAULT_STYLE = 0;
    public String shortNote;
    public OnNoteSavedListener noteListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so DialogStyle applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Bundle extras = getArguments();
        if (extras != null)
            extras.getLong("member_id");
        // Obtain the member ID and only it's note
        Bundle arguments = getArguments();
        // shortNote is null when there is no arguments bundle or no "short_note" key, and the
        // editor is then left as inflated.
        shortNote = arguments == null ? null : arguments.getString("short_note");

        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not hosted as a dialog, and the show
        // listener is then skipped.
        if (dialog != null)
            dialog.setOnShowListener(new BottomSheetShowListener(this));
        return inflater.inflate(R.layout.fragment_bottom_note, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Null and empty notes are treated alike: both leave the editor untouched.
        boolean textIsEmpty = shortNote == null || shortNote.length() == 0;
        if (!textIsEmpty) {
            // getView() must be non-null here, otherwise setText is called on a null lookup result.
            View root = getView();
            ((TextInputEditText) (root == null ? null : root.findViewById(R.id.bottom_note_editor))).setText(shortNote);
        }


        // Save handling is delegated to DialogActionClickListener, which receives this fragment.
        View rootView = getView();
        ((Button) (rootView == null ? null : rootView.findViewById(R.id.bottom_note_save)))
                .setOnClickListener(new DialogActionClickListener(this));
    }

    public interface OnNoteSavedListener {
        void onNoteSaved(String note);
    }
}
