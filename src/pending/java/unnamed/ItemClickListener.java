package unnamed;

import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ItemClickListener implements View.OnClickListener {
    public final byte type;
    public final FreezeRecyclerAdapter adapter;
    public final FreezeCardViewHolder viewHolder;

    public ItemClickListener(FreezeRecyclerAdapter freezeRecyclerAdapter, FreezeCardViewHolder freezeCardViewHolder, byte b) {
        this.type = b;
        this.adapter = freezeRecyclerAdapter;
        this.viewHolder = freezeCardViewHolder;
    }

    @Override 
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                CopyOnWriteArrayList items = (CopyOnWriteArrayList) this.adapter.items;
                if (((FreezeTabFragment) this.adapter.fragment) != null) {
                    int position = ((RecyclerItemHolder)this.viewHolder).getItemAdapterPosition();
                    if (position != -1 && position < items.size()) {
                        FreezeTabFragment freezeTabFragment = (FreezeTabFragment) this.adapter.fragment;
                        String packageName = ((FreezeItem) items.get(position)).packageName;
                        String label = ((FreezeItem) items.get(position)).label;
                        freezeTabFragment.sheet = AppOptionsBottomSheet.newInstance(freezeTabFragment, packageName, label, false);
                        freezeTabFragment.sheet.show(freezeTabFragment.requireFragmentManager(), freezeTabFragment.sheet.tag);
                        break;
                    }
                }
                break;
            default:
                CopyOnWriteArrayList itemList = (CopyOnWriteArrayList) this.adapter.items;
                try {
                    int itemPosition = ((RecyclerItemHolder)this.viewHolder).getItemAdapterPosition();
                    if (itemPosition != -1 && itemPosition < itemList.size()) {
                        String itemPackageName = ((FreezeItem) itemList.get(itemPosition)).packageName;
                        long timestamp = ((FreezeItem) itemList.get(itemPosition)).timestamp;
                        ((QueryManager) this.adapter.selectionManager).toggleSelection(itemPosition, itemList.size(),
                                timestamp,
                                itemPackageName);
                        this.adapter.updateItem(itemPosition, ((QueryManager) this.adapter.selectionManager).isSelected(itemPosition, ((FreezeItem) itemList.get(itemPosition)).packageName) ? 1 : 0);
                        break;
                    }
                } catch (Exception e) {
                    break;
                }
                break;
        }
    }
}
