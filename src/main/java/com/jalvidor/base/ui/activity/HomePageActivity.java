/*
 * Shows one user's home page: a header with avatar, name, level, signature and activity counts,
 * above a tab pager with a Q&A tab and optional topic and moments tabs. The user id arrives in the
 * launch intent, and the page fires requests through numbered managers on appRuntime. Results come
 * back through three observers registered in onCreate, which forward each result to the matching
 * fragment or to showUserInfo. Fragments ask for reloads and further pages through the
 * FragmentCallback methods, which are matched to their manager by fragment identity. The observers
 * must be removed again in onDestroy.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.api.DepartmentListener;
import com.jalvidor.base.api.MomentManager;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.HomePageInfo;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.common.entity.UserProfile;
import com.jalvidor.base.thirdpart.pager.TabPageIndicator;
import com.jalvidor.base.ui.adapter.TabFragmentAdapter;
import com.jalvidor.base.ui.fragment.FragmentCallback;
import com.jalvidor.base.ui.fragment.HomePageQaFragment;
import com.jalvidor.base.ui.fragment.HomePageTopicFragment;
import com.jalvidor.base.ui.fragment.HomePageWeiboFragment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentOwnerEn;
import com.jalvidor.lib.util.StatusbarColorUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomePageActivity extends TitlebarActivity implements OnPageChangeListener, FragmentCallback {

	/**
	 * The header URL is stored only when it is non-empty, so the intent may lack header_url and
	 * initViews then passes null to the avatar.
	 */
	public static void start(Context context,String userId,String userName,String headerUrl){
		Intent intent = new Intent(context, HomePageActivity.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("user_name", userName);
		if(headerUrl!=null && headerUrl.length()>0) {
			intent.putExtra("header_url", headerUrl);
		}
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.StyledIndicators);
		setContentViewNoTitlebar(R.layout.activity_home_page);
		// The observers are registered before initViews issues the statistics request, so its
		// reply cannot arrive before a listener exists.
		appRuntime.addObserver(momentListener);
		appRuntime.addObserver(qaListener);
		appRuntime.addObserver(topicListener);
		initViews();
	}

	@Override
	protected void fixTransparentStatusBar(View contentView) {
		View titleView = contentView.findViewById(R.id.title_rl);
		if (StatusbarColorUtils.isFixWhiteTextColor()) {
			titleView.setBackgroundResource(R.drawable.bg_title_layout_status_bar);
		} else {
			titleView.setBackgroundResource(R.color.titlebar_bg);
		}
		titleView.setPadding(0, (int) getResources().getDimension(R.dimen.status_bar_height), 0, 0);
		titleView.getBackground().setAlpha(0);
	}

	@Override
	protected void onDestroy() {
		// The observers are removed before the superclass teardown, so no manager reply reaches
		// views or fragments of a destroyed activity.
		appRuntime.removeObserver(momentListener);
		appRuntime.removeObserver(qaListener);
		appRuntime.removeObserver(topicListener);
		super.onDestroy();
	}

	/**
	 * Fills the header from the intent at once, then asks for the full profile, which later
	 * replaces those values in showUserInfo. The user_id extra must be a numeric string, because
	 * Long.valueOf parses it here.
	 */
	private void initViews() {
		currentUser = LoginUser.getInstance(this);
		userId = getIntent().getStringExtra("user_id");
		userIdValue = Long.valueOf(userId);

		titleBar = findViewById(R.id.title_rl);
		titleBar.findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText = (TextView) titleBar.findViewById(R.id.title);
		titleLeftIcon=(ImageView)titleBar.findViewById(R.id.title_left_iv);
		setTitleAlpha(0);

		avatarView = (SimpleDraweeView) findViewById(R.id.civ_user);
		avatarView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonInfoActivity.start(HomePageActivity.this, userId);
			}
		});
		nameView = (TextView) findViewById(R.id.tv_name);
		levelNameView = (TextView) findViewById(R.id.tv_level_name);
		signView = (TextView) findViewById(R.id.tv_sign_text);

		qaCountView = (TextView) findViewById(R.id.tv_qa);
		topicCountView = (TextView) findViewById(R.id.tv_topic);
		weiboCountView = (TextView) findViewById(R.id.tv_weibo);

		// 传入的初始化数据
		String username = getIntent().getStringExtra("user_name");
		String headerUrl = getIntent().getStringExtra("header_url");

		// Only the viewer's own page can show a level name before the profile arrives, taken from
		// the login data.
		boolean isOwner = userId.equals(currentUser.user_id);
		nameView.setText(username);
		avatarView.setImageURI(headerUrl);
		if (isOwner) {
			levelNameView.setText(currentUser.level_name);
		}

		boolean openQaCircle = currentUser.is_open_topic_group();
		boolean openUserCircle = currentUser.is_open_colleague_circle();
		// The second divider is hidden when either optional count is hidden. The first divider
		// goes only when both are hidden, which leaves the Q&A count alone.
		if (!openQaCircle) {
			topicCountView.setVisibility(View.GONE);
			findViewById(R.id.iv_divider2).setVisibility(View.GONE);
		}
		if (!openUserCircle) {
			weiboCountView.setVisibility(View.GONE);
			findViewById(R.id.iv_divider2).setVisibility(View.GONE);
		}
		if (!openQaCircle && !openUserCircle) {
			findViewById(R.id.iv_divider).setVisibility(View.GONE);
		}

		((DataNotifier) appRuntime.getManager(3)).requestHomePageStatistics(userIdValue);

		initTabs();
	}

	/**
	 * Request code 2184 is the one the signature editor is started with in showUserInfo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a changed signature shows once the profile is loaded again
		if (requestCode == 2184 && resultCode == RESULT_OK) {
			((DataNotifier) appRuntime.getManager(3)).requestHomePageStatistics(userIdValue);
		} else if (requestCode == 6 && resultCode == RESULT_OK) {
			// the moments tab's reply (its REQUEST_REPLY) shows in the count once the moments are loaded again
			refreshFragment(weiboFragment);
		}
	}

	/**
	 * Reached only from topicListener.onUserInfoLoaded on success, and a null profile changes
	 * nothing. Every viewer first gets the other-user placeholder. When the profile's numeric id,
	 * turned to a string, equals the login user id, the owner placeholder is shown instead and a
	 * tap opens the signature editor.
	 */
	private void showUserInfo(final UserProfile userProfile) {
		if(userProfile!=null) {
			avatarView.setImageURI(userProfile.getHeader_url());
			nameView.setText(userProfile.getPerson_name());
			levelNameView.setText(userProfile.getLevel_name());
			signView.setText(TextUtils.isEmpty(userProfile.getPersonal_signature())?getString(R.string.sign_msg_other):userProfile.getPersonal_signature());
			if (currentUser.user_id!=null && currentUser.user_id.equals(userProfile.getUser_id()+"")){
				signView.setText(TextUtils.isEmpty(userProfile.getPersonal_signature())?getString(R.string.sign_msg_owner):userProfile.getPersonal_signature());
				signView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SignatureActivity.start(HomePageActivity.this,TextUtils.isEmpty(userProfile.getPersonal_signature())?"":userProfile.getPersonal_signature(),2184);
					}
				});
			}

			// The Q&A count adds answers and comments: 3 answers and 2 comments give "5" followed
			// by the Q&A tab label.
			int qaCount = userProfile.getAnswer_count() + userProfile.getComment_count();
			qaCountView.setText(qaCount + getString(R.string.tab_qa));
			topicCountView.setText(userProfile.getTopic_count() + getString(R.string.tab_topic));
			weiboCountView.setText(userProfile.getBlog_count() + getString(R.string.tab_weibo));
		}
	}

	/**
	 * Titles and fragments are built in parallel, so tab index matches fragment index: Q&A is
	 * always index 0, and the topic and moments tabs follow only when the login user has those
	 * features open. A disabled tab leaves its fragment field null, which the listeners test
	 * before forwarding.
	 */
	private void initTabs() {
		List<Fragment> fragments = new ArrayList<>();
		qaFragment = HomePageQaFragment.newInstance(userId);
		fragments.add(qaFragment);
		List<String> titles = new ArrayList<>();
		titles.add(getString(R.string.tab_qa));
		if (currentUser.is_open_topic_group()) {
			titles.add(getString(R.string.tab_topic));
			topicFragment = HomePageTopicFragment.newInstance(userId);
			fragments.add(topicFragment);
		}
		if (currentUser.is_open_colleague_circle()) {
			titles.add(getString(R.string.tab_weibo));
			weiboFragment = HomePageWeiboFragment.newInstance(userId);
			fragments.add(weiboFragment);
		}

		tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), titles.toArray(new String[titles.size()]), null, fragments);
		tabPager = (ViewPager) findViewById(R.id.tab_pager);
		tabPager.setAdapter(tabAdapter);
		// The offscreen limit equals the tab count, so every tab fragment stays alive and can take
		// listener results while it is not shown.
		tabPager.setOffscreenPageLimit(titles.size());

		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		tabIndicator.setViewPager(tabPager);
		tabIndicator.setOnPageChangeListener(this);
		tabIndicator.setCurrentItem(0);
	}

	/**
	 * Scales alpha from 0..1 to the 0..255 drawable range, so 0.5 gives 127. The back icon changes
	 * only at exactly 0 or 1, and values in between keep whichever icon was set last.
	 */
	private void setTitleAlpha(float alpha){
		titleBar.getBackground().setAlpha((int)(255 *alpha));
		titleText.setAlpha(alpha);
		if (alpha==0) {
			titleLeftIcon.setImageResource(R.drawable.icon_personal_back_normal);
		}else if (alpha==1){
			titleLeftIcon.setImageResource(R.drawable.top_bar_left_btn_nor);
		}
	}



	protected TabPageIndicator tabIndicator;
	protected ViewPager tabPager;
	protected TabFragmentAdapter tabAdapter;
	/**
	 * The user whose page is shown, as a string for the fragments and managers, while userIdValue
	 * holds the same id parsed as a long.
	 */
	String userId;
	private long userIdValue;
	private LoginUser currentUser;

	private SimpleDraweeView avatarView;
	private TextView levelNameView;
	private TextView signView;
	private TextView nameView;
	private View titleBar;
	private ImageView titleLeftIcon;
	private TextView titleText;
	private TextView qaCountView;
	private TextView topicCountView;
	private TextView weiboCountView;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (tabIndicator != null) {
			// Clears any dot on the tab the user has just opened.
			tabIndicator.showDot(position, false);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Routes a fragment's reload request by identity to the manager that serves its tab. Topics
	 * reload from page 1.
	 */
	@Override
	public void refreshFragment(Fragment fragment) {
		if (fragment == weiboFragment) {
			((MomentManager) appRuntime.getManager(2)).loadHomePageInfo(userId);
		} else if (fragment == topicFragment) {
			((DataNotifier) appRuntime.getManager(3)).requestUserTopics(userIdValue, 1);
		} else if (fragment == qaFragment) {
			((ContactManager) appRuntime.getManager(1)).loadHomePage(userId);
		}
	}

	/**
	 * Only the moments and topic tabs page. For topics the cursor is cast to int and sent as a
	 * page number, and a Q&A fragment passed here triggers no request.
	 */
	@Override
	public void loadMoreFragment(Fragment fragment, long cursorId) {
		if (fragment == weiboFragment) {
			((MomentManager) appRuntime.getManager(2)).loadMoreBlogsByAuthor(userId, cursorId);
		} else if (fragment == topicFragment) {
			((DataNotifier) appRuntime.getManager(3)).requestUserTopics(userIdValue, (int) cursorId);
		}
	}

	/**
	 * Forwards moments replies only when the moments tab exists.
	 */
	private DepartmentListener momentListener = new DepartmentListener() {
		@Override
		public void onHomePageInfo(boolean success, String personId, MomentOwnerEn owner) {
			if (weiboFragment != null) {
				weiboFragment.onHomePageInfo(success, personId, owner);
			}
		}
		@Override
		public void onMoreBlogsByAuthor(boolean success, String personId, long cursorId, ArrayList<MomentEn> moments) {
			if (weiboFragment != null) {
				weiboFragment.onMoreBlogsByAuthor(success, personId, cursorId, moments);
			}
		}
	};

	private ContactDataListener qaListener = new ContactDataListener() {
		@Override
		public void onHomePageLoaded(boolean success,HomePageInfo homePageInfo) {
			if (qaFragment != null) {
				qaFragment.onQaLoaded(success, homePageInfo);
			}
		}
	};

	HomePageQaFragment qaFragment;
	HomePageTopicFragment topicFragment;
	HomePageWeiboFragment weiboFragment;
	private AnswerCallback topicListener = new AnswerCallback() {
		@Override
		public void onTopicsLoaded(boolean success, ApiResponse<List<TopicEn>> topicData) {
			if (topicFragment != null) {
				topicFragment.onTopicsLoaded(success, topicData);
			}
		}

		@Override
		public void onUserInfoLoaded(boolean success, ApiResponse<UserProfile> userProfile) {
			// A failed profile load leaves the values taken from the intent on screen.
			if (success) {
				showUserInfo(userProfile.data);
			}
		}

		@Override
		public void onLikeToggled(boolean success, ApiResponse<Boolean> isFollowed) {
			if (topicFragment != null) {
				topicFragment.onTopicFollowChanged(success, isFollowed);
			}
		}

		@Override
		public void onTopicActionDone(boolean success, ApiResponse<Void> response) {
			if (topicFragment != null) {
				topicFragment.onTopicActionDone(success, response);
			}
		}
	};
}
