/*
 * One dialog serves both kinds of record: onCreate reads the arguments and starts loading an
 * interstitial ad, onViewCreated shapes the form by type, and save() runs a name-taken query from
 * the view model and lets the query's observer decide what to write. Groups go to
 * GroupNameCheckObserver, new members to MemberAddObserver, and existing members are handled
 * inline. The ad, if one has been stored in interstitialAd, is shown when the dialog is dismissed.
 */
package app.session;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.calnorex.quickattendance.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import app.attendance.ui.DialogActionClickListener;
import group.AttendGroup;
import member.MemberEntry;
import viewmodel.AdvancedViewModel;
import viewmodel.MainViewModel;

/**
 * Adds or edits a group (type 1) or a member (type 2). Arguments: "type", "object_id" (0 or absent:
 * a new one), "group_id", "name", "short_note".
 */
public final class EditObjectFragment extends DialogFragment {
    public static final int GROUP_TYPE = 1;
    public static final String INTERSTITIAL_AD_UNIT = "editor-interstitial";
    public int type;
    public String name;
    public List groupList;
    public Long groupId;
    public Long objectId;
    public AdvancedViewModel advancedViewModel;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = requireArguments();
        type = arguments.getInt("type");
        // Bundle.getLong yields 0 for a missing key, so a missing "object_id" marks a new record
        // and a missing "group_id" leaves 0.
        objectId = arguments.getLong("object_id");
        groupId = arguments.getLong("group_id");
        name = arguments.getString("name");
        advancedViewModel = new ViewModelProvider(requireActivity()).get(AdvancedViewModel.class);
        InterstitialAd.load(requireContext(), INTERSTITIAL_AD_UNIT, new AdRequest.Builder().build(), new AdvancedDialogCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_object, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextInputEditText) view.findViewById(R.id.object_name_et)).setText(name);
        Spinner spinner = view.findViewById(R.id.object_group_spinner);
        if (type == GROUP_TYPE) {
            spinner.setVisibility(View.GONE);
            view.findViewById(R.id.object_note_layout).setVisibility(View.GONE);
            // Only an existing group can be deleted; a new group (id 0) keeps the delete button
            // hidden.
            if (objectId != 0) {
                View delete = view.findViewById(R.id.object_delete);
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new DialogActionClickListener(this));
            }
        } else {
            ((TextInputEditText) view.findViewById(R.id.object_note_et)).setText(requireArguments().getString("short_note"));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // The spinner is filled from the shared group list; the observer is tied to the view
            // lifecycle, so it stops with the view.
            new ViewModelProvider(requireActivity()).get(MainViewModel.class).groupLiveData
                    .observe(getViewLifecycleOwner(), new GroupListObserver(adapter, this));
        }
        view.findViewById(R.id.object_save).setOnClickListener(v -> save());
    }

    // Every save goes through the name check; an existing member keeps its own name
    public void save() {
        View view = requireView();
        String text = String.valueOf(((TextInputEditText) view.findViewById(R.id.object_name_et)).getText());
        if (type == GROUP_TYPE) {
            advancedViewModel.groupNameTaken(text).observe(getViewLifecycleOwner(), new GroupNameCheckObserver(this, text));
            return;
        }
        int position = ((Spinner) view.findViewById(R.id.object_group_spinner)).getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected; in that case, or while
        // groupList is null, the group id from the arguments stays.
        if (groupList != null && position >= 0) {
            groupId = ((AttendGroup) groupList.get(position)).id;
        }
        String note = String.valueOf(((TextInputEditText) view.findViewById(R.id.object_note_et)).getText());
        // An object id of 0 means a new member, which must not share its name with a member of the
        // chosen group.
        if (objectId == 0) {
            advancedViewModel.memberNameTaken(text, groupId).observe(getViewLifecycleOwner(), new MemberAddObserver(this, text, groupId, note));
        } else {
            // The member itself holds its name in its own group; any other holder is a clash
            boolean unchanged = text.equals(name) && groupId == requireArguments().getLong("group_id");
            advancedViewModel.memberNameTaken(text, groupId).observe(getViewLifecycleOwner(), taken -> {
                if (taken && !unchanged) {
                    ((TextInputEditText) view.findViewById(R.id.object_name_et)).setError(getString(R.string.this_name_already_exist));
                } else {
                    advancedViewModel.updateMember(new MemberEntry(objectId, text, groupId, note));
                    dismiss();
                }
            });
        }
    }

    // The loaded interstitial shows as the editor closes
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing is shown while interstitialAd is null, for instance when no ad has been stored
        // before the dialog closes.
        if (interstitialAd != null) {
            interstitialAd.show(requireActivity());
        }
        super.onDismiss(dialog);
    }
}
