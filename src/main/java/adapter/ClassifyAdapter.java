/*
 * Keeps its own copy of the given choices and one chosen position, where -1 means none. Each bind
 * marks the chip from that position and sets a tap handler that flips the choice, redraws every
 * chip, then hands this adapter to the presenter's onFilterChanged. The presenter can then read
 * the new choice through getSelected. setData also resets the choice, so an index never carries
 * over from an earlier list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.classify.ClassifyLevelTwo;

import java.util.ArrayList;
import java.util.List;

import app.presenter.ClassifyPresenter;

/**
 * One row of filter choices in a classify header (sub categories, statuses, tags or rank orders).
 * A tap chooses the item (a second tap on it clears the choice) and tells the presenter.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.Holder> {
    public final Context context;
    public final List<ClassifyLevelTwo> items = new ArrayList<>();
    public final ClassifyPresenter presenter;
    public final String categoryId;
    public final boolean rank;
    /**
     * -1 means nothing is chosen; getSelected turns it into null.
     */
    public int selectedIndex = -1;

    public ClassifyAdapter(Context context, List<ClassifyLevelTwo> list, ClassifyPresenter presenter, String categoryId) {
        this(context, list, presenter, categoryId, false);
    }

    public ClassifyAdapter(Context context, List<ClassifyLevelTwo> list, ClassifyPresenter presenter, String categoryId, boolean rank) {
        this.context = context;
        this.presenter = presenter;
        this.categoryId = categoryId;
        this.rank = rank;
        // setData copies the list and clears the choice, so a new adapter starts with nothing
        // chosen.
        setData(list);
    }

    public void setData(List<ClassifyLevelTwo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    /** The chosen item, or null. */
    public ClassifyLevelTwo getSelected() {
        // The range check keeps -1, and any index beyond the list, from reaching items.get.
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.item_classify_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        holder.name.setText(items.get(position).title);
        // Set on every bind because holders are recycled and may still show an earlier choice.
        holder.name.setSelected(position == selectedIndex);
        holder.name.setTextSize(rank ? 13 : 14);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 2 chosen, a tap on 2 gives -1 and a tap on 4 gives 4. The position
                // is the one captured when this row was bound.
                selectedIndex = selectedIndex == position ? -1 : position;
                // A full refresh is needed because the chip chosen before must lose its mark too,
                // and it rebinds every handler.
                notifyDataSetChanged();
                // Called after the state changes, so the presenter's getSelected already returns
                // the new choice.
                presenter.onFilterChanged(ClassifyAdapter.this);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }
}
