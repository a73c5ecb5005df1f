/*
 * Shows a list of IconLabel entries as text rows in a RecyclerView, binding only each entry's
 * label. If itemClickListener is set before binding, a tap anywhere on a row's container reports
 * that row's label view and the position it was bound at.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.statistics.IconLabel;

import com.obvotec.nexttime.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to inflate rows in onCreateViewHolder.
     */
    public Context context;

    public List<IconLabel> categories;

    public CategoryClickListener itemClickListener;
    public interface CategoryClickListener {
        void onItemClick(TextView view, int position);
    }

    public CategoryAdapter(Context context, List<IconLabel> categories) {
        this.context = context;
        this.categories = categories;
    }

    // 列表项数量
    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.nameText.setText(categories.get(position).label);
        // The listener is attached at bind time, so a listener assigned after rows are bound takes
        // effect only when those rows are bound again. The lambda keeps the position the row had
        // when it was bound.
        if (itemClickListener != null) {
            categoryViewHolder.container.setOnClickListener(v ->{itemClickListener.onItemClick(categoryViewHolder.nameText, position);});
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public TextView nameText;

        public CategoryViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            nameText = view.findViewById(R.id.label);
        }
    }
}
