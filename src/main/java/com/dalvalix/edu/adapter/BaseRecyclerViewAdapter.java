/*
 * Holds the shared plumbing for the RecyclerView adapters here: a subclass only binds rows and
 * names its row layout, while this class keeps the item list, the count, the click listener, a
 * selected index and one Glide request setup. onCreateViewHolder inflates getLayoutId() and builds
 * the holder by reflection, from the class GenericTypeResolver returns for type argument 1, which
 * the cast then treats as T. setItems and setSelectedPosition each trigger a full rebind.
 */
package com.dalvalix.edu.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.dalvalix.edu.R;
import com.dalvalix.edu.util.GenericTypeResolver;
import com.dalvalix.edu.views.RoundedCornersTransformation;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * RecylerView适配器基类
 *
 */
public abstract class BaseRecyclerViewAdapter<M, T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private List<M> items;

    protected OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected RequestOptions requestOptions;

    /**
     * 选中的的索引
     */
    private int selectedPosition;

    public BaseRecyclerViewAdapter() {
        // -1 means no row is selected, so no bound position matches it until setSelectedPosition
        // is called.
        selectedPosition = -1;
        //创建请求的配置
        requestOptions = new RequestOptions().centerCrop().
                transform(new RoundedCornersTransformation(5)). //设置圆角Bitmap变换
                placeholder(R.drawable.logo);
    }

    public void setItems(List<M> items) {
        // The caller's list is kept by reference, not copied.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<M> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), null); //获取Item布局
        Class vhClass = GenericTypeResolver.getSuperclassTypeArgument(this, 1);//获取ViewHolder的类
        try {
            // getConstructor only finds a public constructor that takes exactly one View, and
            // every holder class in these adapters declares one.
            Constructor constructor = vhClass.getConstructor(View.class);
            return (T) constructor.newInstance(view);
        } catch (Throwable e) {
            // Checked reflection exceptions are rethrown unchanged, and so is an
            // InvocationTargetException wrapping a failure in the holder constructor. sneakyThrow
            // never returns; the throw only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 获取Item数据的布局
     */
    protected abstract int getLayoutId();

    /**
     * 原样抛出异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
