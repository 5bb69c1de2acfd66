package binding;

/** A row view of SRecyclerViewAdapter: bound with its row's data and the screen's presenter. */
public interface BindableView {
    void bindData(Object data, int position);

    void setPresenter(Object presenter);
}
