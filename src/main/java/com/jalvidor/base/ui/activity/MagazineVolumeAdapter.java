/*
 * Lays out a magazine's volumes three to a row in a ListView. It reads the volume list from the
 * owning MagazineDetailActivity's magazineInfo on every call, so the row count follows whatever
 * that field holds. getView builds one MagazineVolumeRowHolder per row, made of three
 * MagazineVolumeHolder cells, and keeps it in the view's tag for reuse. bindVolume fills each
 * cell. The first volume also gets a "new" badge, which is tied to a value in CacheManager:
 * opening that volume stores its id, and a matching id hides the badge.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.ui.entity.MagazineSubItemEn;
import com.facebook.drawee.view.SimpleDraweeView;

class MagazineVolumeAdapter extends BaseAdapter {

    /**
     * Source of magazineInfo and the Context for launching the reader and building the cache key.
     */
    final MagazineDetailActivity detailActivity;
    LayoutInflater inflater;

    MagazineVolumeAdapter(MagazineDetailActivity activity, Context context) {
        this.detailActivity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A missing magazineInfo or volume list gives 0 rows, so getView is then never asked for a
        // row.
        int count = 0;
        if (detailActivity.magazineInfo != null && detailActivity.magazineInfo.getVolumes() != null) {
            // volume每行放3期;
            if (detailActivity.magazineInfo.getVolumes().size() % 3 != 0) {
                // Counts a partly filled last row: 7 volumes give 1 plus 7 / 3 = 2, so 3 rows.
                count += 1;
            }
            count += detailActivity.magazineInfo.getVolumes().size() / 3;
        }
        return count;
    }

    public MagazineSubItemEn getVolumeItem(int index) {
        return detailActivity.magazineInfo.getVolumes().get(index);
    }

    @Override
    public Object getItem(int position) {
        // A row is represented by its first volume, at index position * 3.
        return getVolumeItem(position * 3);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MagazineVolumeRowHolder holder = null;
        // A new view gets its three cell holders once; a recycled view returns them from its tag.
        if (convertView == null) {
            holder = new MagazineVolumeRowHolder(this);
            convertView = inflater.inflate(R.layout.magazine_detail_item, parent, false);
            View container0 = convertView.findViewById(R.id.mgdetail_item_contain0);
            View container1 = convertView.findViewById(R.id.mgdetail_item_contain1);
            View container2 = convertView.findViewById(R.id.mgdetail_item_contain2);
            holder.firstHolder = createHolder(container0);
            holder.secondHolder = createHolder(container1);
            holder.thirdHolder = createHolder(container2);
            convertView.setTag(holder);
        } else {
            holder = (MagazineVolumeRowHolder) convertView.getTag();
        }
        // volume排列规则
        // 0 1 2
        // 3 4 5
        // 6 7 8
        // 9...
        int volumeCount = detailActivity.magazineInfo.getVolumes().size();
        // Row 2 covers indexes 6, 7 and 8. With 7 volumes, only index 6 exists, and the other two
        // cells get null.
        int firstIndex = position * 3;
        int secondIndex = firstIndex + 1;
        int thirdIndex = firstIndex + 2;
        MagazineSubItemEn firstSubItem = getVolumeItem(firstIndex);
        MagazineSubItemEn secondSubItem = secondIndex < volumeCount ? getVolumeItem(secondIndex) : null;
        MagazineSubItemEn thirdSubItem = thirdIndex < volumeCount ? getVolumeItem(thirdIndex) : null;
        bindVolume(firstSubItem, holder.firstHolder, firstIndex);
        bindVolume(secondSubItem, holder.secondHolder, secondIndex);
        bindVolume(thirdSubItem, holder.thirdHolder, thirdIndex);
        return convertView;
    }

    MagazineVolumeHolder createHolder(View container) {
        MagazineVolumeHolder volumeHolder = new MagazineVolumeHolder(this);
        volumeHolder.coverImage = (SimpleDraweeView) container.findViewById(R.id.mgdetail_item_image);
        volumeHolder.titleText = (TextView) container.findViewById(R.id.mgdetail_item_txt);
        volumeHolder.newBadge = (ImageView) container.findViewById(R.id.mgdetail_item_new);
        volumeHolder.itemView = container;
        return volumeHolder;
    }

    /**
     * Binds one cell; position is the volume's index in the full list, not the row number.
     */
    public void bindVolume(final MagazineSubItemEn volume, MagazineVolumeHolder volumeHolder, final int position) {
        if (volume == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space, so a short last row stays
            // aligned with the rows above it.
            volumeHolder.itemView.setVisibility(View.INVISIBLE);
        } else {
            volumeHolder.itemView.setVisibility(View.VISIBLE);
            String cover = volume.getCover();
            // A null cover becomes "" so Uri.parse always gets a string.
            if (cover == null) {
                cover = "";
            }
            volumeHolder.coverImage.setImageURI(Uri.parse(cover));
            volumeHolder.titleText.setText(volume.getVolume());
            // 只有第一期显示"新"标记，看过后不再显示
            if (position == 0) {
                CacheManager cacheManager = CacheManager.getInstance();
                // The badge shows when no id is cached or the cached id differs from this
                // volume's, so a newer first volume brings the badge back.
                String key = MagazineDetailActivity.getViewedVolumeKey(detailActivity, detailActivity.magazineInfo.getId());
                String lastVolume = cacheManager.getString(key);
                if (!TextUtils.isEmpty(lastVolume)) {
                    if (lastVolume.equals(volume.getVolume_id() + "")) {
                        volumeHolder.newBadge.setVisibility(View.GONE);
                    } else {
                        volumeHolder.newBadge.setVisibility(View.VISIBLE);
                    }
                } else {
                    volumeHolder.newBadge.setVisibility(View.VISIBLE);
                }
            } else {
                volumeHolder.newBadge.setVisibility(View.GONE);
            }
            volumeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first volume records itself as viewed; commit writes it before the
                    // reader opens.
                    if (position == 0) {
                        CacheManager.getInstance().putString(MagazineDetailActivity.getViewedVolumeKey(detailActivity, detailActivity.magazineInfo.getId()), volume.getVolume_id() + "").commit();
                    }
                    MagazineReadActivity.launch(detailActivity, volume.getVolume(), detailActivity.magazineInfo.getId(), volume.getVolume_id(), volume.getType(), volume.getUrl());
                }
            });
        }
    }
}
