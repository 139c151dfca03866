/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter under its obfuscated name; hands
 * on to BRVAH.
 */
package e.e.a.a.a;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collection;

public abstract class a<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

  public a(int layoutResId) {
    super(layoutResId);
  }

  /** convert */
  public abstract void a(VH holder, T item);

  @Override
  protected void convert(VH holder, T item) {
    a(holder, item);
  }

  /** getItemPosition */
  public int a(T item) {
    return getItemPosition(item);
  }

  /** getContext */
  public Context d() {
    return getContext();
  }

  /** setList */
  public void a(Collection<? extends T> list) {
    setList(list);
  }

  /** setOnItemClickListener */
  public void a(OnItemClickListener listener) {
    setOnItemClickListener(listener);
  }
}
