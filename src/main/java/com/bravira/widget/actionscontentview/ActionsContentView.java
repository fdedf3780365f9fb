/*
 * Lays out two full-height children: the actions at the left, with a width taken from spacing, and
 * the content starting at actionsSpacing. It then slides the content right by setting translationX
 * to offset. showActions and showContent animate offset with a ValueAnimator. A drag moves offset
 * directly, and on release it snaps to whichever half the offset is in. dispatchDraw paints
 * translucent black over the covered side according to the fadeType bits. The children are taken
 * as the first two once inflation finishes, and measure, layout and every offset change use them.
 */
package com.bravira.widget.actionscontentview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.bravira.R;

/**
 * Sliding drawer: an actions view on the left under a content view that slides right to uncover it.
 * Children: from the attrs actions_layout and content_layout, else the first two XML children (actions, content).
 */
public class ActionsContentView extends ViewGroup implements ValueAnimator.AnimatorUpdateListener {
	/**
	 * With SPACING_RIGHT_OFFSET, spacing is the gap left to the right of the actions (actions
	 * width = view width - spacing); with SPACING_ACTIONS_WIDTH, spacing is the actions width
	 * itself.
	 */
	public static final int SPACING_RIGHT_OFFSET = 0;
	public static final int SPACING_ACTIONS_WIDTH = 1;
	/**
	 * Fade types are bit flags: FADE_BOTH is FADE_ACTIONS | FADE_CONTENT.
	 */
	public static final int FADE_NONE = 0;
	public static final int FADE_ACTIONS = 1;
	public static final int FADE_CONTENT = 2;
	public static final int FADE_BOTH = 3;
	/**
	 * SWIPING_EDGE lets a drag start, while the content is shown, only in a strip swipingEdgeWidth
	 * wide at the content's left edge; SWIPING_ALL lets it start anywhere.
	 */
	public static final int SWIPING_EDGE = 0;
	public static final int SWIPING_ALL = 1;

	private View actions, content;
	private int spacingType, spacing, actionsSpacing, fadeType, fadeMaxValue, swipingType, swipingEdgeWidth, flingDuration;
	private boolean swipingEnabled;
	/**
	 * The target state; it flips as soon as showActions or showContent is called, before the
	 * animation ends.
	 */
	private boolean contentShown = true;
	/** How far the content is slid right, 0 (content shown) .. getMaxOffset() (actions shown). */
	private int offset = 0;
	private ValueAnimator animator;
	private final int touchSlop;
	private float downX, downY, lastX;
	private boolean dragging = false;
	private final Paint fadePaint = new Paint();

	public ActionsContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionsContentView);
		spacingType = a.getInt(R.styleable.ActionsContentView_spacing_type, SPACING_RIGHT_OFFSET);
		spacing = a.getDimensionPixelSize(R.styleable.ActionsContentView_spacing,
				getResources().getDimensionPixelSize(R.dimen.default_actionscontentview_spacing));
		actionsSpacing = a.getDimensionPixelSize(R.styleable.ActionsContentView_actions_spacing,
				getResources().getDimensionPixelSize(R.dimen.default_actionscontentview_actions_spacing));
		fadeType = a.getInt(R.styleable.ActionsContentView_fade_type, FADE_NONE);
		fadeMaxValue = a.getInt(R.styleable.ActionsContentView_fade_max_value,
				getResources().getInteger(R.integer.default_actionscontentview_fade_max_value));
		swipingType = a.getInt(R.styleable.ActionsContentView_swiping_type, SWIPING_EDGE);
		swipingEdgeWidth = a.getDimensionPixelSize(R.styleable.ActionsContentView_swiping_edge_width,
				getResources().getDimensionPixelSize(R.dimen.default_actionscontentview_swiping_edge_width));
		swipingEnabled = a.getBoolean(R.styleable.ActionsContentView_swiping_enabled, true);
		flingDuration = a.getInt(R.styleable.ActionsContentView_fling_duration,
				getResources().getInteger(R.integer.default_actionscontentview_fling_duration));
		int actionsLayout = a.getResourceId(R.styleable.ActionsContentView_actions_layout, 0);
		int contentLayout = a.getResourceId(R.styleable.ActionsContentView_content_layout, 0);
		a.recycle();
		// Inflated in the constructor, before any XML children are added, so these become children
		// 0 and 1.
		if (actionsLayout != 0)
			LayoutInflater.from(context).inflate(actionsLayout, this, true);
		if (contentLayout != 0)
			LayoutInflater.from(context).inflate(contentLayout, this, true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		actions = getChildAt(0);
		content = getChildAt(1);
	}

	public boolean isContentShown() {
		return contentShown;
	}

	public void showActions() {
		contentShown = false;
		animateTo(getMaxOffset());
	}

	public void showContent() {
		contentShown = true;
		animateTo(0);
	}

	public void setSwipingType(int swipingType) {
		this.swipingType = swipingType;
	}

	public void setFadeType(int fadeType) {
		this.fadeType = fadeType;
		invalidate();
	}

	public void setSpacingWidth(int spacing) {
		this.spacing = spacing;
		requestLayout();
	}

	public void setActionsSpacingWidth(int actionsSpacing) {
		this.actionsSpacing = actionsSpacing;
		requestLayout();
	}

	private int getActionsWidth() {
		// Example: view width 480 and spacing 80 with SPACING_RIGHT_OFFSET gives actions 400 px
		// wide.
		return spacingType == SPACING_ACTIONS_WIDTH ? spacing : getWidth() - spacing;
	}

	private int getMaxOffset() {
		// The content already starts at actionsSpacing, so the slide is shorter by that much: 400
		// - 20 = 380 puts the content's left edge at 400, the actions' right edge. The result is
		// clamped at 0.
		return Math.max(0, getActionsWidth() - actionsSpacing);
	}

	private void animateTo(int target) {
		// Cancelled first so that two animators never drive offset at once.
		if (animator != null)
			animator.cancel();
		// Starts from the current offset, so a reversal mid-slide continues from where the content
		// is.
		animator = ValueAnimator.ofInt(offset, target);
		animator.setDuration(flingDuration);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		setOffset((Integer) animation.getAnimatedValue());
	}

	private void setOffset(int value) {
		// Clamped to 0..getMaxOffset(); translationX moves the content without a relayout, and
		// invalidate redraws the fades.
		offset = Math.max(0, Math.min(value, getMaxOffset()));
		content.setTranslationX(offset);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Same formula as getActionsWidth, but using the spec width, because getWidth is not yet
		// set during the first measure.
		int actionsWidth = spacingType == SPACING_ACTIONS_WIDTH ? spacing : width - spacing;
		actions.measure(MeasureSpec.makeMeasureSpec(Math.max(0, actionsWidth), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The content spans from actionsSpacing to the right edge, lying over the actions except
		// for the actionsSpacing strip.
		content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - actionsSpacing), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		actions.layout(0, 0, actions.getMeasuredWidth(), b - t);
		content.layout(actionsSpacing, 0, r - l, b - t);
		// Re-applies the resting offset after a layout, so a size change keeps the content fully
		// open or fully closed unless an animation is driving it.
		if (animator == null || !animator.isRunning())
			setOffset(contentShown ? 0 : getMaxOffset());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int max = getMaxOffset();
		// Fraction open; for example, max 380 and offset 190 give 0.5. A max of 0 counts as
		// closed.
		float open = max > 0 ? offset / (float) max : 0f;
		int contentLeft = actionsSpacing + offset;
		// The covered side is darkened: the actions while closing, the content while opening.
		if ((fadeType & FADE_ACTIONS) != 0 && open < 1f) {
			// Alpha goes in the top byte with RGB 0, giving black; fadeMaxValue 170 at open 0.5
			// gives alpha 85.
			fadePaint.setColor(Math.round(fadeMaxValue * (1f - open)) << 24);
			canvas.drawRect(0, 0, contentLeft, getHeight(), fadePaint);
		}
		if ((fadeType & FADE_CONTENT) != 0 && open > 0f) {
			fadePaint.setColor(Math.round(fadeMaxValue * open) << 24);
			canvas.drawRect(contentLeft, 0, getWidth(), getHeight(), fadePaint);
		}
	}

	private boolean canSwipeFrom(float x) {
		if (!swipingEnabled)
			return false;
		float contentLeft = actionsSpacing + offset;
		// When the actions are shown, or with SWIPING_ALL, any start point counts; otherwise only
		// x in [contentLeft, contentLeft + swipingEdgeWidth).
		return swipingType != SWIPING_EDGE || !contentShown || (x >= contentLeft && x < contentLeft + swipingEdgeWidth);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down point is recorded here as well as in onTouchEvent, because onTouchEvent
			// sees the down only when no child takes it.
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// While the actions are shown, the content only takes taps and drags that close it.
			return !contentShown && downX >= actionsSpacing + offset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Takes over a move only once it passes the slop and is more horizontal than vertical,
			// so children keep their vertical scrolling.
			if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && canSwipeFrom(downX)) {
				dragging = true;
				// lastX is reset to the current x so that the slop distance is not applied as a
				// jump.
				lastX = ev.getX();
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Here the gesture already belongs to this view, so only the slop and the start point
			// are checked.
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && canSwipeFrom(downX)) {
				dragging = true;
				lastX = ev.getX();
			}
			if (dragging) {
				if (animator != null)
					animator.cancel();
				// Moves by the delta since the last event; offset 100 with x going from 250 to 262
				// gives 112.
				setOffset(offset + Math.round(ev.getX() - lastX));
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// Snaps to the nearer end: with max 380, an offset of 200 (over 190) opens the
				// actions.
				if (offset > getMaxOffset() / 2)
					showActions();
				else
					showContent();
			} else if (!contentShown && ev.getX() >= actionsSpacing + offset) {
				showContent();
			}
			dragging = false;
			return true;
		}
		// Consumes every other action too, so the gesture stays with this view.
		return true;
	}
}
