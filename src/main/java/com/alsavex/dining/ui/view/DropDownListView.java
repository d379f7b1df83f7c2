/*
 * A ListView with a pull-to-refresh header, a load-more footer and swipe-to-reveal row menus.
 * onTouchEvent drives the header through the states DONE, PULL, RELEASE and REFRESHING, using a
 * third of the drag distance against the header height. When the finger lifts in RELEASE, it calls
 * the refresh listener. onScroll records the visible range, and onScrollStateChanged starts a load
 * when the list stops with the last item visible. Callers end each cycle with finishRefresh or
 * finishLoadMore. When delete is on, touch events also go to the SwipeItemView row under the
 * finger. setAdapter wraps every adapter in DropDownListAdapter.
 */
package com.alsavex.dining.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavex.dining.R;
import com.alsavex.dining.model.LocationBean;
import com.alsavex.dining.ui.helper.MenuCallback;
import com.alsavex.dining.ui.helper.MenuModel;
import com.alsavex.dining.ui.helper.SpinAnimations;

public class DropDownListView extends ListView implements AbsListView.OnScrollListener {
	private static final String DATE_PATTERN = "yyyy\u5e74MM\u6708dd\u65e5 HH:mm";
	/**
	 * Header states kept in headState; a downward drag from the top moves DONE to PULL, PULL
	 * becomes RELEASE once a third of the drag reaches headHeight, and lifting in RELEASE gives
	 * REFRESHING.
	 */
	private final static int STATE_PULL = 1;
	private final static int STATE_RELEASE = 0;
	private final static int STATE_DONE = 3;
	private final static int STATE_REFRESHING = 2;
	/**
	 * Footer states kept in footState; updateFootState maps each one to its tip text and spinner,
	 * and FOOT_NONE leaves the footer untouched.
	 */
	private final static int FOOT_CLICK_TO_LOAD = 2;
	private final static int FOOT_LOADING = 1;
	private final static int FOOT_NONE = 0;
	private final static int FOOT_AUTO_LOAD = 3;
	/**
	 * ITEM : SWIPE MODE
	 */
	private static final int ITEM_SWIPE_MODE = 1;

	/**
	 * ITEM : SCROLL MODE
	 */
	private static final int ITEM_SCROLL_MODE = 2;

	/**
	 * ITEM : CLICK MODE
	 */
	private static final int ITEM_CLICK_MODE = 3;
	/**
	 * Both interpolators are only stored and returned through the getters; nothing in this class
	 * reads them itself.
	 */
	private Interpolator closeInterpolator;
	private Interpolator openInterpolator;
	// views
	int headState;// next views stauts,eg: update,release to update
	/**
	 * FOOT_LOADING sends every non-down touch straight to ListView and stops onScrollStateChanged
	 * from starting a second load.
	 */
	int footState;// next footview state

	private LinearLayout headView;
	private TextView headTipsTextView;
	private TextView headLastUpdatedTextView;
	private ImageView headArrowImageView;
	private ImageView headProgressBar;

	/**
	 * Replaceable through setEndLoadTipsTextView; updateFootState and notifyLoadMore write the
	 * footer tips into whatever view this holds.
	 */
	public TextView endLoadTipsTextView;
	private ImageView footProgressBar;
	private ImageView scrollTopImageView;

	private RotateAnimation flipAnimation;
	/**
	 * Row whose swipe menu is being dragged or is open; null when there is none, and cleared when
	 * an up event leaves the row closed.
	 */
	SwipeItemView swipeItem;
	private RotateAnimation reverseFlipAnimation;

	// listener
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadListener;

	// for control
	private LayoutInflater inflater;

	/**
	 * Measured header height in pixels; a top padding of minus this value hides the header, and
	 * reaching RELEASE takes a drag of three times this.
	 */
	private int headHeight;
	private int headWidth;

	private View footView;
	private int lastVisibleItem;
	/**
	 * Set when a touch starts or moves while the first item is at the top, so later moves are
	 * measured from touchStartY; cleared when the finger lifts.
	 */
	private boolean pulling;
	/**
	 * Marks that flipAnimation has turned the arrow, so a return to STATE_PULL plays
	 * reverseFlipAnimation once.
	 */
	private boolean flipped;
	private String label;
	/**
	 * Set in onScroll to true only when the list holds more items than are visible.
	 */
	private boolean scrollingDown;
	/**
	 * Set to the scroll offsets plus one each time scrolling goes idle.
	 */
	private LocationBean location;
	private int touchStartY;

	/* swipe list */
	public void setCloseInterpolator(Interpolator ci) {
		this.closeInterpolator = ci;
	}

	/**
	 * @param openInterpolator the openInterpolator to set
	 */
	public void setOpenInterpolator(Interpolator openInterpolator) {
		this.openInterpolator = openInterpolator;
	}

	/**
	 * @return openInterpolator
	 */
	public Interpolator getOpenInterpolator() {
		return this.openInterpolator;
	}

	/**
	 * @return closeInterpolator
	 */
	public Interpolator getCloseInterpolator() {
		return this.closeInterpolator;
	}

	public static interface OnLoadMoreListener {
		public void onLoadMore();
	}
	public interface OnRefreshListener {
		public void onRefresh();
	}
	private SparseArray swipeStates = new SparseArray(0);
	private int scrollPosition = 0;
	private boolean delete = false;

	/**
	 * Both thresholds start in dp and init turns them into pixels; at density 2, 5 dp becomes 10
	 * px and 3 dp becomes 6 px.
	 */
	private int verticalThreshold = 5;
	private int horizontalThreshold = 3;
	/*
	 * Menu
	 */
	MenuCallback menuCreator;
	OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	/**
	 * Adapter position under the last down event, or the row opened by openSwipe; set to
	 * INVALID_POSITION after a swipe ends with the row closed.
	 */
	private int touchPosition;
	/**
	 * Stays 0 until a move passes a threshold, then holds ITEM_SCROLL_MODE or ITEM_SWIPE_MODE for
	 * the rest of the gesture; reset on each down while delete is on.
	 */
	private int touchMode;
	private float downY;
	private float downX;

	private Boolean wrapContent = true;
	public interface OnMenuItemClickListener {
		public void onItemClick(int position, MenuModel model, int index);
	}
	public interface OnSwipeListener {
		public void onSwipeStart(int position);

		public void onSwipeEnd(int position);
	}

	public DropDownListView(Context context) {
		super(context);
		init(context);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * canLoadMore starts false and is switched on by setCanLoadMore or setOnLoadListener, which
	 * also add the footer; canRefresh starts true.
	 */
	boolean canLoadMore = false;
	boolean canRefresh = true;
	private boolean autoLoadMore = true;
	private boolean moveToFirstItemAfterRefresh = false;
	private boolean doRefreshOnUIChanged = false;

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// The footer is inflated only while no footer view is attached, so repeated calls do not
		// stack footers.
		if (this.canLoadMore && getFooterViewsCount() == 0) {
			initFootView();
		}
	}

	public boolean isCanRefresh() {
		return canRefresh;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public boolean isAutoLoadMore() {
		return autoLoadMore;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public boolean isMoveToFirstItemAfterRefresh() {
		return moveToFirstItemAfterRefresh;
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
		this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	public boolean isDoRefreshOnUIChanged() {
		return doRefreshOnUIChanged;
	}

	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		this.doRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private void init(Context context) {
		// The thresholds are converted in place, so init must run only once; each constructor
		// calls it a single time.
		horizontalThreshold = dpToPx(horizontalThreshold);
		verticalThreshold = dpToPx(verticalThreshold);
		touchMode = 0;
		this.setCacheColorHint(context.getResources().getColor(
				R.color.transparent));
		this.setOnLongClickListener(null);
		inflater = LayoutInflater.from(context);
		location = new LocationBean();
		initHeadView();
		setOnScrollListener(this);
		// A duration of 0 selects the 250 ms default.
		initAnimations(0);

	}
	private void initHeadView() {
		headView = (LinearLayout) inflater.inflate(
				R.layout.pull_to_refresh_head, null);
		headArrowImageView = headView
				.findViewById(R.id.head_arrowImageView);
		headProgressBar = headView
				.findViewById(R.id.head_progressBar);
		headTipsTextView = headView
				.findViewById(R.id.head_tipsTextView);
		headLastUpdatedTextView = headView
				.findViewById(R.id.head_lastUpdatedTextView);
		// The header is measured before it is attached so that its height is known for the
		// negative padding that hides it.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();
		// A negative top padding equal to the height pushes the header above the top of the list;
		// dragging shrinks it.
		headView.setPadding(0, -(1 * headHeight), 0, 0);
		headView.invalidate();
		Log.v("size", "width:" + headWidth + " height:" + headHeight);
		// Added as a non-selectable header, so it takes adapter position 0 ahead of the data rows.
		addHeaderView(headView, null, false);

		headState = STATE_DONE;// set initial state
		updateHeadState();
	}

	private void initFootView() {
		footView = inflater
				.inflate(R.layout.pull_to_refresh_load_more, null);
		footView.setVisibility(View.VISIBLE);
		footProgressBar = footView
				.findViewById(R.id.pull_to_refresh_progress);
		endLoadTipsTextView = footView.findViewById(R.id.load_more);
		// Footer clicks go to DropDownClickListener, which is given this list.
		footView.setOnClickListener(new DropDownClickListener(this));

		addFooterView(footView);
		// The starting footer state follows the value of autoLoadMore when the footer is built.
		if (autoLoadMore) {
			footState = FOOT_AUTO_LOAD;
		} else {
			footState = FOOT_CLICK_TO_LOAD;
		}
	}
	private void initAnimations(int duration) {
		if (duration <= 0) {
			duration = 250;
		}
		LinearInterpolator lin = new LinearInterpolator();
		// The arrow turns from 0 to -180 degrees about its centre and keeps the end pose because
		// of fillAfter; reverseFlipAnimation turns it back.
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(lin);
		flipAnimation.setDuration(duration);
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(lin);
		reverseFlipAnimation.setDuration(duration);
		reverseFlipAnimation.setFillAfter(true);
	}

	/**
	 * Measures with an unbounded width spec, and with an exact height when the layout params give
	 * a positive height, unbounded otherwise; a view without params is treated as match-parent by
	 * wrap-content.
	 */
	private void measureView(View head) {
		ViewGroup.LayoutParams p = head.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height = p.height;
		int heightSpec;
		if (height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		head.measure(width, heightSpec);
	}

	private int firstVisibleItem;
	private int lastItemOffset;

	/**
	 * 监听  OnScrollListener
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) {


		this.firstVisibleItem = firstVisibleItem;
		// Subtracting 2 from both values makes them equal exactly when the final item is on
		// screen; with first 10, 5 visible and 15 total, both are 13, which onScrollStateChanged
		// checks.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
		lastItemOffset = totalItemCount - 2;

		// 这里是判断是否往下滑动

		if (totalItemCount > visibleItemCount) {
			scrollingDown = true;
		} else {
			scrollingDown = false;
		}

		if (scrollTopImageView!=null){
			// The scroll-to-top image shows once the first visible position reaches 5 and hides
			// below that.
			if (firstVisibleItem >= 5) {
				scrollTopImageView.setVisibility(View.VISIBLE);
			}else {
				scrollTopImageView.setVisibility(View.GONE);
			}
		}
	}

	public void setImageView(ImageView scrollTopImageView){

		this.scrollTopImageView = scrollTopImageView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == SCROLL_STATE_IDLE) {
			location.setLocationx(view.getScrollX() + 1);
			location.setLocationy(view.getScrollY() + 1);

		}

		if (canLoadMore) {
			// A load starts only when the list stops with the final item visible and no load is
			// already running.
			if (lastVisibleItem == lastItemOffset
					&& scrollState == SCROLL_STATE_IDLE && footState != FOOT_LOADING) {
				if (autoLoadMore) {
					// While refresh is enabled, an automatic load is skipped whenever the header
					// is refreshing.
					if (canRefresh) {
						if (headState != STATE_REFRESHING) {// 还没有处于刷新状态
							footState = FOOT_LOADING;
							notifyLoadMore();
							updateFootState();
						}
					} else {
						footState = FOOT_LOADING;
						notifyLoadMore();
						updateFootState();
					}

				} else {// 手动触发事件
					// Without auto load, reaching the end only shows the click-to-load tip.
					footState = FOOT_CLICK_TO_LOAD;
					updateFootState();
				}

			}
		} else {
			// With loading disabled, the footer is hidden and detached; setCanLoadMore(true)
			// inflates a new one only if no footer remains.
			if (footView != null && footView.getVisibility() == View.VISIBLE) {
				System.out.println("this.removeFooterView(endRootView);...");
				footView.setVisibility(View.GONE);
				removeFooterView(footView);
			}
		}

	}

	private void updateFootState() {

		if (canLoadMore) {
			switch (footState) {

			case FOOT_CLICK_TO_LOAD:
				endLoadTipsTextView.setText(R.string.p2refresh_end_click_load_more);
				endLoadTipsTextView.setVisibility(View.VISIBLE);
				footProgressBar.clearAnimation();
				footProgressBar.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
				break;

			case FOOT_LOADING:

				// When notifyLoadMore has already set this text and started the spin, the
				// comparison skips redoing it.
				if (!endLoadTipsTextView.getText().toString().equals(getContext().getString(R.string.p2refresh_doing_end_refresh))) {
					endLoadTipsTextView.setText(R.string.p2refresh_doing_end_refresh);
					endLoadTipsTextView.setVisibility(View.VISIBLE);
					footProgressBar.setVisibility(View.VISIBLE);
					SpinAnimations.startSpin(footProgressBar);
				}

				break;

			case FOOT_AUTO_LOAD:
				endLoadTipsTextView.setText(R.string.p2refresh_end_load_more);
				endLoadTipsTextView.setVisibility(View.VISIBLE);
				footProgressBar.clearAnimation();
				footProgressBar.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);

				break;

			case FOOT_NONE:
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// During a footer load, every event except down goes straight to ListView unless a swipe
		// row is active, so no pull or swipe tracking takes place.
		if (canLoadMore && footState == FOOT_LOADING
				&& event.getAction() != MotionEvent.ACTION_DOWN && swipeItem == null) {
			return super.onTouchEvent(event);
		}

		int y;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			if (canRefresh) {
				// A down while the top item is first visible starts or restarts pull tracking from
				// this y.
				if (firstVisibleItem == 0 && !pulling) {// 没有在被拖动
					pulling = true;
					touchStartY = (int) event.getY();
				} else if (firstVisibleItem == 0 && pulling) {// 正在被拖动
					touchStartY = (int) event.getY();
				}
			}

			if (delete) {
				// pos keeps the previous touch position, so a down on the same already-open row
				// carries on that row's swipe.
				int pos = this.touchPosition;
				downX = event.getX();
				downY = event.getY();
				touchMode = 0;
				this.touchPosition = pointToPosition((int) event.getX(),
						(int) event.getY());
				if (touchPosition == pos && swipeItem != null
						&& swipeItem.isOpen()) {
					touchMode = ITEM_SWIPE_MODE;
					swipeItem.onSwipe(event);
					return true;
				}
				View swipeView = getChildAt(touchPosition
						- getFirstVisiblePosition());
				// A down elsewhere while a menu is open only closes that menu; this gesture does
				// not start a new swipe.
				if (swipeItem != null && swipeItem.isOpen()) {
					swipeItem.closeMenu();
					swipeItem = null;
					return super.onTouchEvent(event);
				}
				if (swipeView instanceof SwipeItemView) {
					swipeItem = (SwipeItemView) swipeView;
				}
				if (swipeItem != null) {
					swipeItem.onSwipe(event);
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:


			if (delete) {
				float dy = Math.abs((event.getY() - downY));
				float dx = Math.abs((event.getX() - downX));

				// In ITEM_SWIPE_MODE the row gets the move, and ListView gets CANCEL
				// instead so it drops the pressed highlight and does not scroll.
				if (touchMode == ITEM_SWIPE_MODE) {

					if (swipeItem != null) {
						swipeItem.onSwipe(event);
					}
					getSelector().setState(new int[]{0});
					event.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(event);
					return true;
				} else if (touchMode == 0) {
					// Vertical movement is checked first, so a diagonal move past both thresholds
					// becomes a scroll.
					if (Math.abs(dy) > verticalThreshold) {

						touchMode = ITEM_SCROLL_MODE;
					} else if (dx > this.horizontalThreshold) {

						touchMode = ITEM_SWIPE_MODE;
						if (swipeListener != null) {
							swipeListener.onSwipeStart(touchPosition);
						}
					}
				}

			}

			if (canRefresh) {
				y = (int) event.getY();
				if (!pulling && firstVisibleItem == 0) {// 没有在被拖动
					pulling = true;
					touchStartY = y;
				}
				if (headState != STATE_REFRESHING && pulling) {
					if (headState == STATE_RELEASE) {

						setSelection(0);

						// The header follows a third of the finger's travel; with headHeight 60
						// px, a 180 px drag reaches release and anything between 1 and 179 px is a
						// pull.
						if (((y - touchStartY) / 3 < headHeight)
								&& (y - touchStartY) > 0) {// 由松开刷新状态转变到下拉刷新状态
							headState = STATE_PULL;
							updateHeadState();

						} else if (y - touchStartY <= 0) {// 由松开刷新状态转变到DONE状态
							headState = STATE_DONE;
							updateHeadState();

						}

					}
					if (headState == STATE_PULL) {
						setSelection(0);

						if ((y - touchStartY) / 3 >= headHeight) {
							// 由done或者下拉刷新状态转变到松开刷新
							headState = STATE_RELEASE;
							flipped = true;
							updateHeadState();

						} else if (y - touchStartY <= 0) {// 由DOne或者下拉刷新状态转变到done状态
							headState = STATE_DONE;
							updateHeadState();

						}
					}
					// DONE becomes PULL on any drag below the start point; the blocks run in
					// order, so one move can pass through more than one state.
					if (headState == STATE_DONE) {
						if (y - touchStartY > 0) {
							headState = STATE_PULL;
							updateHeadState();

						}

					}
					if (headState == STATE_PULL) {
						// The padding grows with the drag so the header slides into view; a 90 px
						// drag with headHeight 60 gives a top padding of -30.
						headView.setPadding(0, -1 * headHeight
								+ (y - touchStartY) / 3, 0, 0);

					}
					if (headState == STATE_RELEASE) {
						// In RELEASE the padding goes above 0, adding space above the fully shown
						// header.
						headView.setPadding(0, (y - touchStartY) / 3
								- headHeight, 0, 0);
					}

				}
			}

			break;
		case MotionEvent.ACTION_UP:
			// A swipe gesture ends here: the row handles the up and is forgotten if it closed, and
			// ListView gets CANCEL so no item click fires.
			if (delete && touchMode == ITEM_SWIPE_MODE) {
				if (swipeItem != null) {
					swipeItem.onSwipe(event);
                    if (!swipeItem.isOpen()) {
                        this.touchPosition = INVALID_POSITION;
						swipeItem = null;
					}
				}
				if (swipeListener != null) {
					swipeListener.onSwipeEnd(touchPosition);
				}

				event.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(event);
				return true;
			}

			if (canRefresh) {

				if (headState != STATE_REFRESHING) {
					// Lifting before the release threshold hides the header; lifting in RELEASE
					// starts a refresh, which lasts until finishRefresh.
					if (headState == STATE_PULL) {
						headState = STATE_DONE;
						updateHeadState();
					}
					if (headState == STATE_RELEASE) {
						headState = STATE_REFRESHING;
						updateHeadState();
						notifyRefresh();

					}

				}

				pulling = false;
				flipped = false;
			}
			break;
		}

		return super.onTouchEvent(event);
	}
	private void updateHeadState() {
		switch (headState) {
		case STATE_DONE:
			// hide head layout
			headView.setPadding(0, -1 * headHeight, 0, 0);
			headProgressBar.clearAnimation();
			headProgressBar.setVisibility(View.GONE);
			headArrowImageView.clearAnimation();
			// 默认把箭头往下指
			headArrowImageView.setImageResource(R.drawable.arrow);
			headTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;

		case STATE_PULL:
			headProgressBar.clearAnimation();
			headProgressBar.setVisibility(View.GONE);
			headTipsTextView.setVisibility(View.VISIBLE);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.setVisibility(View.VISIBLE);
			// Only a move from RELEASE back to PULL sets flipped, so the arrow animates back only
			// then.
			if (flipped) {
				flipped = false;
				headArrowImageView.clearAnimation();
				headArrowImageView.startAnimation(reverseFlipAnimation);
				headTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			}
			headTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;
		case STATE_REFRESHING:
			setRefreshingHead();
			break;
		case STATE_RELEASE:
			headArrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.clearAnimation();
			headProgressBar.setVisibility(View.GONE);
			headTipsTextView.setVisibility(View.VISIBLE);
			headLastUpdatedTextView.setVisibility(View.VISIBLE);
			headArrowImageView.clearAnimation();
			headArrowImageView.startAnimation(flipAnimation);
			headTipsTextView.setText(R.string.p2refresh_release_refresh);

			break;
		}
	}
	private void setRefreshingHead() {
		// Zero padding shows the whole header while refreshing.
		headView.setPadding(0, 0, 0, 0);
		headProgressBar.setVisibility(View.VISIBLE);
		SpinAnimations.startSpin(headProgressBar);
		headArrowImageView.clearAnimation();
		headArrowImageView.setVisibility(View.GONE);
		headTipsTextView.setText(R.string.p2refresh_doing_head_refresh);
		headLastUpdatedTextView.setVisibility(View.VISIBLE);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {

		// A null listener is ignored and does not turn refreshing off.
		if (refreshListener != null) {
			this.refreshListener = refreshListener;
			canRefresh = true;
		}
	}

	public void setOnLoadListener(OnLoadMoreListener loadListener) {
		if (loadListener != null) {
			this.loadListener = loadListener;
			canLoadMore = true;
			if (canLoadMore && getFooterViewsCount() == 0) {
				initFootView();
			}
		}
	}
	/*
	 * 调用刷新接口
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Callers end a refresh here; until then headState stays REFRESHING and pull handling is
	 * skipped.
	 */
	public void finishRefresh() {
		headState = STATE_DONE;
		updateHeadState();
		if (moveToFirstItemAfterRefresh) {
			firstVisibleItem = 0;
			this.setSelection(firstVisibleItem);
		}
	}

	/**
	 * Shows the refreshing header and calls the listener without any touch, clearing drag
	 * tracking.
	 */
	public void startRefresh() {
		headState = STATE_REFRESHING;
		updateHeadState();
		notifyRefresh();
		pulling = false;
		flipped = false;
	}

	/*
	 * 调用加载接口
	 */
	final void notifyLoadMore() {
		if (loadListener != null) {
			// With no load listener set, nothing happens here, including the text and spinner.
			endLoadTipsTextView.setText(R.string.p2refresh_doing_end_refresh);
			endLoadTipsTextView.setVisibility(View.VISIBLE);
			footProgressBar.setVisibility(View.VISIBLE);
			SpinAnimations.startSpin(footProgressBar);
			loadListener.onLoadMore();
		}
	}

	/**
	 * Restores the footer state chosen by autoLoadMore, which lets onScrollStateChanged start the
	 * next load.
	 */
	public void finishLoadMore() {
		if (autoLoadMore) {
			footState = FOOT_AUTO_LOAD;
		} else {
			footState = FOOT_CLICK_TO_LOAD;
		}
		updateFootState();
	}

	public void showFooter() {
		// Removing before adding keeps the footer attached only once.
		hideFooter();
		addFooterView(footView);
	}

	public void hideFooter() {
		removeFooterView(footView);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every adapter is wrapped in DropDownListAdapter together with this list and the context.
		super.setAdapter(new DropDownListAdapter(this, getContext(), adapter));
	}

	public TextView getEndLoadTipsTextView() {
		return endLoadTipsTextView;
	}
	public void setEndLoadTipsTextView(TextView endLoadTipsTextView) {
		this.endLoadTipsTextView = endLoadTipsTextView;
	}

	public void setWrapContent(Boolean wrapContent) {
		this.wrapContent = wrapContent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!wrapContent) {
			// With wrapContent false, the height spec is a huge AT_MOST so the list measures all
			// its rows; the shift by 2 keeps the size within the bits a measure spec allows.
			int expandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	public void openSwipe(int position) {

		// Only rows on screen can be opened and other positions are ignored; any open menu closes
		// first, so one row is open at a time.
		if (position >= getFirstVisiblePosition()
				&& position <= getLastVisiblePosition()) {
			View swipeView = getChildAt(position
					- getFirstVisiblePosition());
			if (swipeView instanceof SwipeItemView) {
				this.touchPosition = position;
				if (swipeItem != null && swipeItem.isOpen()) {
					swipeItem.closeMenu();
				}
				swipeItem = (SwipeItemView) swipeView;
				swipeItem.openMenu();
			}
		}
	}
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getContext().getResources().getDisplayMetrics());
	}

	public void setMenuCreator(MenuCallback menuCreator) {
		this.menuCreator = menuCreator;
	}
	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener) {
		this.menuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.swipeListener = onSwipeListener;
	}

	/**
	 * Turns swipe handling in onTouchEvent on or off.
	 */
	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}
