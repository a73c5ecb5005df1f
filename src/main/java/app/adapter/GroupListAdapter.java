/*
 * Lists groups (Record entries) and puts a check icon on the group whose id matches the group id
 * stored in preferences. A row tap reports the group id through selectGroup. A tap on the row's
 * edit icon reports the id together with that icon through showGroupMenu. Both paths look up the
 * id in groups by the position captured when the row was bound, and both do nothing while
 * groupSelectListener is null.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.statistics.Record;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.sp.PreferenceUtils;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    /**
     * Each Record's id is compared with the stored group id, and its title becomes the row text.
     */
    public List<Record> groups;

    public GroupSelectListener groupSelectListener;
    public interface GroupSelectListener {
        void selectGroup(int groupId);
        void showGroupMenu(int groupId, ImageView more);
    }

    public GroupListAdapter(Context context, List<Record> groups) {
        this.context = context;
        this.groups = groups;
    }

    // 列表项数量
    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        // Click handlers are set again on every bind, so a recycled row reports its new position
        // rather than the old one.
        groupViewHolder.container.setOnClickListener(v -> onGroupClick(position, v));

        // The stored id is read again for each bound row. After the selection changes, the check
        // icon moves only on rows that are rebound, for example after notifyDataSetChanged.
        PreferenceUtils sp = PreferenceUtils.getInstance(BaseApplication.instance);
        // The selected group is the one whose id equals the stored group id. INVISIBLE keeps the
        // other names aligned.
        int selectedGroupId = sp.getGroupId();
        if (selectedGroupId == groups.get(position).id) {
            groupViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        groupViewHolder.nameText.setText(groups.get(position).title);
        groupViewHolder.editButton.setOnClickListener(v -> onGroupEdit(position, groupViewHolder, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * Turns the row position into the group's id before calling out, so the listener works with
     * ids, not list positions.
     */
    public void onGroupClick(int position, View view) {
        if (groupSelectListener != null) {
            int id = groups.get(position).id;
            groupSelectListener.selectGroup(id);
        }
    }

    /**
     * The edit button is passed along with the group id.
     */
    public void onGroupEdit(int position, GroupViewHolder holder, View view) {
        if (groupSelectListener != null) {
            int id = groups.get(position).id;
            groupSelectListener.showGroupMenu(id, holder.editButton);
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public ImageView selectedIcon;
        public TextView nameText;
        public ImageView editButton;

        public GroupViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            selectedIcon = view.findViewById(R.id.group_selected_icon);
            nameText = view.findViewById(R.id.name);
            editButton  = view.findViewById(R.id.group_edit);
        }
    }
}
