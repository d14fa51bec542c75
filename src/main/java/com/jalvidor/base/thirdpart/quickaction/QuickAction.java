/*
 * Builds a popup menu of action rows and shows it just below an anchor view. Callers add items and
 * may set the animation type, vertical offset, row width and background before calling
 * showOnAnchor. That method rebuilds the rows, measures the popup, chooses an x position from the
 * screen width, and shrinks the scroller if the space below the anchor is too short. It then picks
 * an animation style and shows the window. The fields anchor, window and windowManager, and the
 * method preShow, come from CustomPopupWindow.
 */
package com.jalvidor.base.thirdpart.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvidor.aq.R;

import java.util.ArrayList;

public class QuickAction extends CustomPopupWindow {
	private final View popupView;
	private final Context context;
	private final LayoutInflater inflater;
	private ViewGroup tracksContainer;
	private ScrollView scroller;

	/**
	 * Extra pixels added to the y position at show time; 0 leaves the popup right at the anchor's
	 * bottom edge.
	 */
	int verticalOffset = 0;
	/**
	 * Row width in pixels; 0 means rows use MATCH_PARENT.
	 */
	int itemWidth = 0;
	/**
	 * Selects the animation in applyAnimationStyle: 1 is left, 2 right, 3 center, 4 reflect. Any
	 * other value leaves the window's animation style as it was.
	 */
	private int animationType;
	/**
	 * Items are only collected here; their views are built at each showOnAnchor.
	 */
	private ArrayList<ActionItem> items = new ArrayList<ActionItem>();
	
	public QuickAction(Context context, View anchor) {
		super(anchor);
		
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The popup is inflated with no parent, so showOnAnchor sets WRAP_CONTENT layout params on
		// it before measuring.
		popupView = inflater.inflate(R.layout.popup, null);
		
		setContentView(popupView);
		
		tracksContainer = (ViewGroup) popupView.findViewById(R.id.tracks);

		scroller = (ScrollView) popupView.findViewById(R.id.scroller);
		// grow from right
		this.animationType = 2;
	}
	
	public void setAnimationType(int type) {
		this.animationType = type;
	}

	/**
	 * Add action item
	 * 
	 * @param action
	 *            {@link ActionItem}
	 */
	public void addActionItem(ActionItem action) {
		items.add(action);
	}

	/**
	 * Set the offset added to the popup's y position.
	 * 
	 * @param verticalOffset
	 */
	public void setVerticalOffset(int verticalOffset) {
		this.verticalOffset = verticalOffset;
	}

	/**
	 * Show quickaction popup below the anchor view.
	 * 
	 */
	public void showOnAnchor() {

		// Inherited setup, run before the rows are built and the popup is measured.
		preShow();

		int xPos, yPos;

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		// Anchor bounds in screen coordinates, so they can be compared with the display size.
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		// Rows must exist before measuring, or the measured size would not include them.
		addItemViews();
		popupView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = popupView.getMeasuredHeight();
		int rootWidth = popupView.getMeasuredWidth();

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		// automatically get X coord of popup (top left)
		if ((anchorRect.left + rootWidth) > screenWidth) {
			xPos = anchorRect.left - (rootWidth - anchor.getWidth());
		} else {
			if (anchor.getWidth() > rootWidth) {
				xPos = anchorRect.centerX() - (rootWidth / 2);
			} else {
				xPos = anchorRect.left;
			}
		}

		// onTop is true when there is more room above the anchor than below. It only chooses the
		// animation; y is still the anchor's bottom.
		boolean onTop = anchorRect.top > (screenHeight - anchorRect.bottom);
		yPos = anchorRect.bottom;
		// The popup is too tall for the space below, so the scroller's height is capped to that
		// space. Example: screen 1920, anchor bottom 1500, popup 600 gives a scroller height of
		// 420.
		if (rootHeight > screenHeight - anchorRect.bottom) {
			// always show on bottom
			ViewGroup.LayoutParams scrollerParams = scroller.getLayoutParams();
			scrollerParams.height = screenHeight - anchorRect.bottom;
		}

		applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
		if(verticalOffset != 0){
			yPos =yPos+  verticalOffset;
		}
		window.showAtLocation(this.anchor, Gravity.NO_GRAVITY,
				xPos, yPos);
	}

	public void setContentBackground(int drawable){
		scroller.setBackgroundResource(drawable);
	}
	
	private void applyAnimationStyle(int screenWidth, int requestedX,
			boolean onTop) {

		switch (animationType) {

		// grow from left
		case 1:
			window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
					: R.style.Animations_PopDownMenu_Left);
			break;

		// grow from right
		case 2:
			window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
					: R.style.Animations_PopDownMenu_Right);
			break;

		// grow from center
		case 3:
			window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center);
			break;

		// reflect
		case 4:
			window.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect
					: R.style.Animations_PopDownMenu_Reflect);
			break;
		}
	}

	/**
	 * One params object is shared by every row. The last row gets its separator hidden.
	 */
	private void addItemViews() {
		int len = items.size();
		View itemViews[] = new View[len];

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		if(itemWidth != 0){
			params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Rows of an earlier show are dropped, so each item appears once.
		tracksContainer.removeAllViews();
		for (int i = 0; i < len; i++) {
			ActionItem action = items.get(i);
			String title = action.getTitle();
			Drawable icon = action.getIcon();
			Drawable background = action.getBackground();
			View.OnClickListener listener = action.getListener();
			int titleColor = action.getTitleColor();
			itemViews[i] = createItemView(title, icon, background,  titleColor,
					listener, i == (len - 1));
			itemViews[i].setFocusable(true);
			itemViews[i].setClickable(true);
			tracksContainer.addView(itemViews[i], params);

		}
	}

	public void setItemWidth(int width){
		itemWidth = width;
	}
	
	/**
	 * A null title, icon, background or listener leaves the inflated row's default. A titleColor
	 * of -1 keeps the layout's text color.
	 */
	private View createItemView(String title, Drawable icon, Drawable background, Integer titleColor,
			View.OnClickListener listener, boolean isLastOne) {

		LinearLayout container = (LinearLayout) inflater.inflate(
				R.layout.action_item, null);

		ImageView separator = (ImageView) container.findViewById(R.id.action_line);
		TextView txtTitle = (TextView) container.findViewById(R.id.title);
		ImageView img = (ImageView) container.findViewById(R.id.icon);
		separator.setVisibility(isLastOne?View.GONE:View.VISIBLE);
		if (background != null) {
			container.setBackgroundDrawable(background);
		}

		// With no icon, the image view is GONE so it takes no space in the row.
		if (icon != null) {
			img.setVisibility(View.VISIBLE);
			img.setBackgroundDrawable(icon);
		} else {
			img.setVisibility(View.GONE);
		}
		// 如果有值，且不是默认颜色
		if (titleColor!=-1) {
			txtTitle.setTextColor(titleColor);
		}

		if (title != null) {
			txtTitle.setText(title);
		}

		if (listener != null) {
			container.setOnClickListener(listener);
		}

		return container;
	}
}
