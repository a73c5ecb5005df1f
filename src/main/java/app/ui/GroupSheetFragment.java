/*
 * Builds a bottom sheet from the group sheet layout in onCreateDialog, keeps its
 * BottomSheetBehavior, and expands it fully in onStart. onActivityCreated then finds the views
 * through the dialog, wires the order and add buttons, and loads the groups from PomodoroStore
 * into a GroupListAdapter. This works only because onCreateDialog has already set the layout.
 * Adding a group inserts a row into pomodorogroup, reloads the list and sets groupAdded, which
 * onDismiss checks before it calls dismissListener. The order dialog lives under the tag
 * dialogFilter, so its callback can be rebuilt after a restore.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GroupListAdapter;
import app.base.BaseApplication;
import app.statistics.Record;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet listing pomodoro groups, with buttons to add a group and to open an
 * OrderSortDialog; the select listener is told when the order dialog closes.
 */
public class GroupSheetFragment extends BottomSheetDialogFragment {

    /**
     * Taken from the parent of the content view in onCreateDialog, and used by onStart to expand
     * the sheet.
     */
    public BottomSheetBehavior behavior;

    public RecyclerView recycler;

    public TextView filterButton;
    public TextView addButton;

    public GroupListAdapter groupAdapter;
    /**
     * Replaced, not changed in place, on every load, so the adapter has to be handed the new list
     * after each reload.
     */
    public List<Record> groups;

    public boolean groupAdded = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // inflate view
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // No parent is passed to inflate; setContentView gives the view its parent, and
        // BottomSheetBehavior is taken from that parent below.
        @SuppressLint("InflateParams") View view = View.inflate(requireContext(), R.layout.fragment_pomodoro_group_sheet, null);
        dialog.setContentView(view);

        // get behavior
        behavior = BottomSheetBehavior.from((View) view.getParent());

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // reattach the callback to a restored filter dialog
        if (savedInstanceState != null) {
            // getBoolean yields false when the key was never written, and the save step writes it
            // only while the filter dialog is found.
            if (savedInstanceState.getBoolean("dialogFilter")) {
                // The dialog is looked up in the activity's fragment manager, under the same tag
                // the button's show call used.
                OrderSortDialog filterDialog = (OrderSortDialog) getActivity().getSupportFragmentManager().findFragmentByTag("dialogFilter");
                // The callback is a plain field, so a filter dialog recreated after a restart
                // comes back without it and must be given it again here.
                filterDialog.dismissCallback = new OrderSortDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        // selectListener is read when the dialog closes, so a listener set after
                        // the restore is still used.
                        if (selectListener != null) {
                            selectListener.onGroupsChanged();
                        }
                    }
                };
            }
        }

        // getDialog returns the BottomSheetDialog from onCreateDialog, which already holds the
        // inflated layout, so the views below can be found through it.
        AppCompatDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout frameLayout = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);

        // get view references
        recycler = dialog.findViewById(R.id.list_groups);
        addButton = dialog.findViewById(R.id.add_group);
        filterButton = dialog.findViewById(R.id.group_order);

        // customize filterDialog
        filterButton.setOnClickListener(v -> {
            OrderSortDialog dialogFragment = new OrderSortDialog();
            dialogFragment.setDismissCallback(new OrderSortDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                    // Any close of the order dialog counts as a change, whether or not the order
                    // was altered.
                    if (selectListener != null) {
                        selectListener.onGroupsChanged();
                    }
                }
            });
            // Shown in the activity's fragment manager rather than a child manager, so
            // onSaveInstanceState and onActivityCreated have to search that same manager.
            dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFilter");
        });

        // a dialog to add group
        addButton.setOnClickListener(v -> {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity());
            @SuppressLint("InflateParams") View customView =
                    LayoutInflater.from(getActivity()).inflate(R.layout.dialog_group_add, null);
            TextView cancelButton = customView.findViewById(R.id.add_group_cancel);
            TextView confirmButton = customView.findViewById(R.id.add_group_confirm);
            EditText groupInput = customView.findViewById(R.id.group_input);

            Dialog addDialog = builder.create();
            // Set before show so the animation applies when the dialog first appears.
            addDialog.getWindow().getAttributes().windowAnimations = R.style.DialogScaleInAnim;
            addDialog.show();
            addDialog.getWindow().setContentView(customView);
            // Clearing this flag lets the soft keyboard attach to the EditText in the custom view.
            addDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            cancelButton.setOnClickListener(v1 -> addDialog.dismiss());
            // The confirm handler gets the input field and the dialog, so addGroup can read the
            // text and close the dialog itself.
            confirmButton.setOnClickListener(v1 -> addGroup(groupInput, addDialog, v1));
        });

        // populate groups
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // groups must be loaded before the adapter is built, since the adapter takes the list when
        // constructed.
        loadGroups();
        groupAdapter = new GroupListAdapter(getActivity(), groups);
        groupAdapter.groupSelectListener = new GroupActionListener(this);
        recycler.setAdapter(groupAdapter);
    }

    /**
     * Only an empty name is rejected; spaces are kept because nothing is trimmed, and an existing
     * name can be inserted again. The add dialog closes in both branches.
     */
    public void addGroup(EditText editText, Dialog addDialog, View v) {
        String newGroup = editText.getText().toString();
        if (!TextUtils.isEmpty(newGroup)) {
            // Lets onDismiss notify the dismiss listener; it stays true for the rest of this
            // fragment's life.
            groupAdded = true;

            // update database
            PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
            // Only the name column is set; the row's other columns take whatever defaults the
            // table defines.
            ContentValues values = new ContentValues();
            values.put("name", newGroup);
            // The database is used only between open and close.
            store.open();
            // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing,
            // and the list is reloaded either way.
            store.database.insert("pomodorogroup", null, values);
            store.close();

            // reload
            loadGroups();
            // loadGroups assigns whatever getAllGroups returns, so the adapter keeps the old list
            // until it is handed the new one.
            groupAdapter.groups = groups;
            // Every row is redrawn, because the new list may differ from the old one at any
            // position.
            groupAdapter.notifyDataSetChanged();
        } else {
            // Empty input only shows a warning; the dialog still closes below, so the user has to
            // open it again to retry.
            Toast.makeText(BaseApplication.instance, getString(R.string.toast_empty_group), Toast.LENGTH_LONG).show();
        }
        addDialog.dismiss();
    }

    public GroupSheetFragment.GroupDismissCallback dismissListener;
    public interface GroupDismissCallback {
        void onDismiss();
    }

    public void setDismissListener(GroupSheetFragment.GroupDismissCallback listener) {
        dismissListener = listener;
    }

    /**
     * Told when an OrderSortDialog that this sheet started or restored closes; it may be null.
     */
    public GroupSelectListener selectListener;
    /**
     * onGroupsChanged fires whenever an order dialog closes, whether or not the order changed.
     */
    public interface GroupSelectListener {
        void onGroupsChanged();
    }

    public void setSelectListener(GroupSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Called by both onActivityCreated and addGroup; it only assigns the field and touches no view
     * or adapter.
     */
    public final void loadGroups() {
        PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
        groups = store.getAllGroups();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save whether the filter dialog is opened
        if (getActivity().getSupportFragmentManager().findFragmentByTag("dialogFilter") != null) {
            // Written only when the filter dialog is found, so the restore path reads false
            // otherwise.
            outState.putBoolean("dialogFilter", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // behavior was set in onCreateDialog, which runs before onStart. Expanding here opens the
        // sheet at full height each time the fragment starts, instead of at the peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismiss listener hears nothing unless a group was added while the sheet was up.
        if (dismissListener != null) {
            if (groupAdded) {
                dismissListener.onDismiss();
            }
        }
    }
}
