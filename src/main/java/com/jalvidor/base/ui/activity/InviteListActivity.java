/*
 * Lists the people invited to answer one question, loaded page by page through manager 3 and shown
 * in an XListView with an embedded empty, loading and retry state. loadInvitees records the cursor
 * it requests. The single observer later reads that cursor to decide whether a reply starts the
 * list or extends it.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.entity.LGInviteeEn;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;

import java.util.ArrayList;

/**
 * 问答邀请人名单
 */
public class InviteListActivity extends TitlebarActivity implements IXListViewListener {

	/**
	 * The question id travels under the EXTRA_ANSWER_ID key, which onCreate reads back.
	 */
	public static void start(Context context, long questionId) {
		Intent intent = new Intent();
		intent.setClass(context, InviteListActivity.class);
		intent.putExtra("EXTRA_ANSWER_ID", questionId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_list);

		Intent i = getIntent();
		// -1 marks a missing question id.
		questionId = i.getLongExtra("EXTRA_ANSWER_ID", -1);
		// The observer is registered even when the activity finishes at once, so onDestroy always
		// has it to remove.
		appRuntime.addObserver(socialCallback);

		if (questionId == -1) finish();
		else initViews();

	}

	XListView inviteList;
	EmptyEmbeddedContainer emptyContainer;
	private long questionId;
	InviteeAdapter adapter;

	private void initViews() {
		inviteList = (XListView) findViewById(R.id.zan_list);
		emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
		emptyContainer.setNoDataDefault(getString(R.string.no_data));
		emptyContainer.setEmptyInterface(new EmptyListener() {
			@Override
			public void onRetry() {
				loadInvitees(-1);
			}
		});
		setupList();
	}

	private void setupList() {
		adapter = new InviteeAdapter(this, this);
		inviteList.setXListViewListener(this);
		// Pull-to-refresh is off, so only the first load, retries and load-more request pages.
		inviteList.setPullRefreshEnable(false);
		inviteList.setAdapter(adapter);

		loadInvitees(-1L);
	}

	/**
	 * The cursor of the request in flight, which the callback reads when its reply arrives.
	 */
	long cursorId;

	/**
	 * A cursor of -1 requests the first page. The loading state is shown only while nothing is listed
	 * yet.
	 */
	final void loadInvitees(long cursor) {
		cursorId = cursor;
		if(invitees==null || invitees.getQuestionInviteeVos().size()==0) {
			emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
		}
		((DataNotifier)appRuntime.getManager(3)).requestInvitees(questionId, cursorId);
	}

	LGInviteeEn invitees;
	@Override
	public void onRefresh() {
		loadInvitees(-1L);
	}

	@Override
	public void onLoadMore() {
		ArrayList<LGInviteeEn.LGInviteeItemEn> items = invitees.getQuestionInviteeVos();
		loadInvitees(items.get(items.size()-1).getId());
	}

	@Override
	public void onStartPullDown() {

	}

	AnswerCallback socialCallback = new AnswerCallback() {

		@Override
		public void onInviteesLoaded(boolean success, LGInviteeEn result) {
			if(success) {
				if(result.getQuestionInviteeVos()==null) {
					result.setQuestionInviteeVos(new ArrayList<LGInviteeEn.LGInviteeItemEn>());
				}
				// Any cursor of 0 or below replaces the list, sets the plural invited-count title
				// and picks the no-data or normal state. A positive cursor appends the items to
				// the list already shown.
				if(cursorId >0) {
					invitees.getQuestionInviteeVos().addAll(result.getQuestionInviteeVos());
				}else{
					invitees = result;
					setTitle(getResources().getQuantityString(R.plurals.have_invited_number, invitees.getInvitedCnt(),invitees.getInvitedCnt()));
					if(invitees.getQuestionInviteeVos().size() == 0){
						emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
					}else{
						emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
					}
				}
				adapter.notifyDataSetChanged();
				// A page of fewer than 20 items is taken as the last one, so 12 items end loading
				// while exactly 20 allow another load-more.
				inviteList.onLoadComplete(result.getQuestionInviteeVos().size() < 20);
			} else {
				// A failed first page shows the retry state, whose onRetry reloads from -1. A
				// failed later page only ends the load-more spinner.
				if(cursorId == -1){
					emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
				}else {
					inviteList.onLoadComplete(false);
				}
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.removeObserver(socialCallback);
	}
}
