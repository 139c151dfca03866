/*
 * Adapter that turns a list of categories into numbered list rows, each with a name, a question
 * count and an index badge whose background cycles through a fixed set of icons. The list comes
 * from setItems and is read on every row bind. Rows reuse their inflated views by keeping a holder
 * in each view's tag.
 */
package com.meldatra.jiakao.cmy.ui.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.model.Category;

import java.util.ArrayList;

public final class CategoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Category> items = null;
	/**
	 * Badge backgrounds are picked by row position modulo the array length, so the five icons
	 * repeat in order.
	 */
	private int[] chapterIcons = new int[] {
			R.drawable.examine_chapter_index_01,
			R.drawable.examine_chapter_index_02,
			R.drawable.examine_chapter_index_03,
			R.drawable.examine_chapter_index_04,
			R.drawable.examine_chapter_index_05 };

	public CategoryAdapter(Context ctx) {
		context = ctx;
	}

	@Override
	public final int getCount() {
		// A null list, before setItems is called, shows as an empty list.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return items.get(pos).categoryId;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// Inflate and look up the text views only for a fresh row; a recycled row already carries
		// its holder in its tag.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_category, null);
			holder = new ViewHolder();
			holder.indexView = (TextView) view.findViewById(R.id.entry_index);
			holder.nameView = (TextView) view.findViewById(R.id.entry_name);
			holder.countView = (TextView) view.findViewById(R.id.entry_count);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		Category entry = items.get(position);
		holder.entry = entry;
		
		holder.nameView.setText(entry.name.trim());
		// Row numbers are one-based: position 6 shows 7 and takes icon 6 % 5 = 1, the second
		// badge.
		holder.indexView.setText(String.valueOf(position + 1));
		holder.indexView.setBackgroundResource(chapterIcons[position % chapterIcons.length]);
		
		holder.countView.setText(context.getString(R.string.examine_practice_chapter_count, entry.count));

		return view;
	}

	public final void setItems(ArrayList<Category> items) {
		this.items = items;
	}

	final class ViewHolder {
		Category entry;

		TextView indexView;
		TextView nameView;
		TextView countView;
	}

	public final Category getEntry(int position) {
		// Returns null instead of throwing when no list is set or the position is past the end of
		// the list.
		return items != null && position < items.size() ? items.get(position)
				: null;
	}
	
}
