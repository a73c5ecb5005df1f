/*
 * Compares an old and a new PomodoroItem list for DiffUtil. Two items are the same item when
 * PomodoroItem.equals says so, and their contents match only when title, state, priority and
 * deadline all match. A null list counts as size zero.
 */
package app.adapter;

import app.statistics.PomodoroItem;

import java.util.List;
import androidx.recyclerview.widget.DiffUtil;

/**
 * 监听列表项的变化情况
 */
public class ItemDiffCallback extends DiffUtil.Callback {
	public List<PomodoroItem> oldList;
	public List<PomodoroItem> newList;

	public ItemDiffCallback(List<PomodoroItem> oldList, List<PomodoroItem> newList) {
		this.oldList = oldList;
		this.newList = newList;
	}

	// 标题、状态、优先级和截止日期都相同时返回 true
	@Override
	public boolean areContentsTheSame(int oldPos, int newPos) {
		// title and deadline must be non-null in the old list, since equals is called on them.
		if (!oldList.get(oldPos).title.equals(newList.get(newPos).title)) {
			return false;
		}
		if (oldList.get(oldPos).state != newList.get(newPos).state) {
			return false;
		}
		if (oldList.get(oldPos).priority != newList.get(newPos).priority) {
			return false;
		}
		return oldList.get(oldPos).deadline.equals(newList.get(newPos).deadline);
	}

	// 两项相等时返回 true
	@Override
	public boolean areItemsTheSame(int oldPos, int newPos) {
		// DiffUtil calls areContentsTheSame only for pairs this returns true for, so the field
		// checks above run only on matched items.
		return oldList.get(oldPos).equals(newList.get(newPos));
	}

	// 新列表大小
	@Override
	public int getNewListSize() {
		return newList != null ? newList.size() : 0;
	}

	// 旧列表大小
	@Override
	public int getOldListSize() {
		return oldList != null ? oldList.size() : 0;
	}
}
