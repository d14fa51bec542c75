/*
 * Lists a person's moments with author, text, image grid, like count and comment count.
 * onCreateView builds the adapter over the shared moments list and at once asks the host activity,
 * a FragmentCallback, for the first page. onHomePageInfo replaces the list with the moments
 * carried in the owner info. onLoadMore asks for the moments after the last one's blog id, and
 * onMoreBlogsByAuthor appends them. Both result methods tell the list whether the page held fewer
 * than 20 items.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.activity.WeiboReplyActivity;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentOwnerEn;

import java.util.ArrayList;

/**
 * The moments tab of a person's home page (and "my moments"). The first page comes with the
 * owner's home-page info, later pages by the last moment's id, both through the host's
 * FragmentCallback. A moment's comment button opens the reply screen.
 */
public class HomePageWeiboFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Request code passed to the reply screen when a moment's comment button is tapped.
     */
    private static final int REQUEST_REPLY = 6;
    private final ArrayList<MomentEn> moments = new ArrayList<>();
    private XListView listView;
    private CommonAdapter<MomentEn> adapter;

    public static HomePageWeiboFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        HomePageWeiboFragment fragment = new HomePageWeiboFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_page_list, container, false);
        listView = (XListView) root.findViewById(R.id.listview);
        adapter = new CommonAdapter<MomentEn>(moments) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_moment;
            }

            @Override
            protected void convert(ViewHolder holder, final MomentEn item, int position) {
                // The author image is set only when a header URL is present.
                if (!TextUtils.isEmpty(item.getHeaderUrl())) {
                    holder.getDraweeView(R.id.iv_author).setImageURI(ImageUrlHelper.getImageUrl(item.getHeaderUrl()));
                }
                holder.getTextView(R.id.tv_author).setText(item.getAuthorName());
                holder.getTextView(R.id.tv_content).setText(item.getContent());
                NineGridlayout images = (NineGridlayout) holder.getView(R.id.layout_images);
                // The grid is hidden when a moment has no attachments, whether the list is null or
                // empty.
                if (item.getAttachments() == null || item.getAttachments().isEmpty()) {
                    images.setVisibility(View.GONE);
                } else {
                    images.setVisibility(View.VISIBLE);
                    // The grid gets its own copy of the attachment list.
                    images.setResourceList(new ArrayList<>(item.getAttachments()));
                }
                holder.getTextView(R.id.tv_like).setText(String.valueOf(item.getLikeCount()));
                holder.getTextView(R.id.tv_comment).setText(String.valueOf(item.getCommentCount()));
                holder.getView(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The author id goes to the reply screen as a string, in two argument
                        // places.
                        String authorId = String.valueOf(item.getAuthorId());
                        WeiboReplyActivity.startForMoment(getActivity(), item.getBlogId(), authorId, 0, authorId,
                                item.getAuthorName(), item, REQUEST_REPLY);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more starts off; the result methods change it through onLoadComplete.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        onRefresh();
        return root;
    }

    @Override
    public void onRefresh() {
        ((FragmentCallback) getActivity()).refreshFragment(this);
    }

    @Override
    public void onLoadMore() {
        // The cursor is the blog id of the last moment shown. With no moments, nothing is
        // requested.
        if (!moments.isEmpty()) {
            ((FragmentCallback) getActivity()).loadMoreFragment(this, moments.get(moments.size() - 1).getBlogId());
        }
    }

    /** The owner's home-page info, which carries the first page of moments. */
    public void onHomePageInfo(boolean success, String userId, MomentOwnerEn owner) {
        // Results that arrive before onCreateView has set listView are ignored.
        if (listView == null) {
            return;
        }
        if (success && owner != null) {
            // A first page always replaces the list, even when it carries no moments.
            moments.clear();
            if (owner.blogs != null) {
                moments.addAll(owner.blogs);
            }
            adapter.notifyDataSetChanged();
            // Missing moments count as a short page, the same as fewer than 20.
            listView.onLoadComplete(owner.blogs == null || owner.blogs.size() < 20);
        } else {
            listView.stopLoad();
        }
    }

    /**
     * A later page is appended after the moments already shown.
     */
    public void onMoreBlogsByAuthor(boolean success, String userId, long lastId, ArrayList<MomentEn> page) {
        if (listView == null) {
            return;
        }
        if (success && page != null) {
            moments.addAll(page);
            adapter.notifyDataSetChanged();
            listView.onLoadComplete(page.size() < 20);
        } else {
            listView.stopLoad();
        }
    }
}
