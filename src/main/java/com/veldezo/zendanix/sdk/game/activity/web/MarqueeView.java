/*
 * Shows one line of text that, when wider than the view, scrolls left in an endless loop.
 * setContent fills contentView, optionally underlining and colouring one range; on the first
 * changed layout that TextView is moved into a ScrollView and a text watcher attached. The watcher
 * works in two passes: new text is padded with spaces, doubled and set back, which fires the
 * watcher again; that second pass, finding the text equal to fullText, builds the animations,
 * widens the TextView and starts scrolling. The scroll animation hands over to the loop animation,
 * whose end schedules the scroll again, until reset.
 */
package com.veldezo.zendanix.sdk.game.activity.web;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.AppConfig;

public class MarqueeView extends LinearLayout {

	private static final String TAG = MarqueeView.class.getSimpleName();

	private ScrollView scrollView;
	private TextView marqueeText; // 滚动视图
	private Animation scrollAnimation = null; // 先移动到动画结束位置的动画
	private Animation loopAnimation = null; // 从初始位置移动到动画结束位置的动画
	/**
	 * This is the same TextView that later becomes marqueeText, so calling setContent after layout
	 * triggers the watcher.
	 */
	private TextView contentView; // 作为子布局
	private static final int START_DELAY = 2000; // 初始延迟
	private static final int DEFAULT_SPEED = 10; // 滚动速度
	private static final int DEFAULT_DELAY = 0; // 延时启动滚动

	public TextView getContentView(){
		return contentView;
	}
	
	/**
	 * Duration in milliseconds is the pixel distance times speed, so at 10 a 500 px run lasts 5000
	 * ms.
	 */
	private int speed = DEFAULT_SPEED;
	/**
	 * Wait before each scroll pass, also used as the loop animation's start offset; 0 starts at
	 * once.
	 */
	private int delay = DEFAULT_DELAY;
   
	private Interpolator mInterpolator = new LinearInterpolator(); // 该对象决定速率在移动期间如何变化
	private String spacer = " "; // 两次循环之间的间隔字符
	private String repeatedText = ""; // 由空格间隔的一次滚动文本
	private float repeatWidth = 0; // repeat文本段落的长度
	private String fullText = ""; // 由循环文本构成的完整文本
	private float textWidth = 0; // 完整文本的长度
	private boolean needScroll; // 该文本是是否需要滚动
	private boolean needSign;   //文本是否需要通过分段文本显示指定颜色和下划线
	private int startIndex;    //文本显示颜色的截取开始段
	private int endIndex;      //文本显示颜色的截取结束段
	private int signColor;     //颜色的标识

	private float startX = 0; // X方向上的开始点
	private float endX = 0; // X方向上的结束点
	private float loopStartX = 0; // delay 毫秒后的开始点
	private float loopEndX = 0; // delay 毫秒后 X方向的结束点
	private Paint paint; // 来测量文本
	private Runnable scrollRunnable;
	private Context context;
	
	public MarqueeView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	private void init(Context context) {

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setStrokeCap(Cap.ROUND);
		this.mInterpolator = new LinearInterpolator();
		initContentView(context);
	}
	
	private void initContentView(Context context) {
		LinearLayout.LayoutParams contentViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		contentView =  new TextView(context);
		contentView.setSingleLine(true);
		contentView.setGravity(Gravity.CENTER);
		contentView.setTextSize(10);
		contentView.setTextColor(AppConfig.getInstance().getThemeColor());
		addView(contentView,contentViewLayoutParams);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After initMarquee the only child is the ScrollView, so later layouts still pass this
		// check.
		if (getChildCount() == 0 || getChildCount() > 1) {
			throw new RuntimeException(
					"MarqueeView must have exactly one child element.");
		}
		// marqueeText stays null until the first wrap, so the wrapping happens once.
		if (changed && marqueeText == null) {
			
			// 子布局被添加到布局中时,添加滚动视图
			View v = getChildAt(0);
			if (v instanceof TextView) {
				
			} else {
				// Any child that is not a TextView is dropped and a fresh contentView put in its
				// place.
				removeView(v);
				initContentView(context);
			}
			
			initMarquee(getContext()); // 初始化滚动视图
			
			// 设置当前滚动值
			marqueeText.setText(marqueeText.getText());
		}
	}

	public void startScrollIfNeeded() {
		if (needScroll) {
			startScrollAnimation();
		}
	}

	private void startScrollAnimation() {
		
		// Each call replaces scrollRunnable, so reset removes only the most recently posted start.
		scrollRunnable = new Runnable() {
			
			@Override
			public void run() {
				if (marqueeText != null)
					marqueeText.startAnimation(scrollAnimation);
			}
		};		
		postDelayed(scrollRunnable, delay);
	}

	public void reset() {

		// scrollRunnable is set only once scrolling has started, by which point marqueeText and
		// both animations exist.
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
			marqueeText.clearAnimation();
			scrollAnimation.reset();
			loopAnimation.reset();
			invalidate();
		}
	}

	private void buildAnimations() {
		paint.setTextSize(marqueeText.getTextSize());
		paint.setTypeface(marqueeText.getTypeface());

		// marqueeText now holds the doubled text, so this is the full width, not one copy.
		float mTextWidth = paint.measureText(marqueeText.getText().toString());
		float width = getMeasuredWidth();

		// With a view width of 300, a copy width of 500 and a full width of 1000: startX = −(700 %
		// 500) = −200 and endX = −700, so the text moves 500 px, exactly one copy, and ends where
		// the second copy shows what the first showed at the start.
		startX = -(mTextWidth - width) % repeatWidth;
		endX = -mTextWidth + width; 
		loopStartX = -(mTextWidth - width) % repeatWidth;
		loopEndX = -mTextWidth + width;
		// The cast truncates the distance before multiplying; at speed 10 the 500 px run above
		// takes 5000 ms.
		int duration = (int) Math.abs(startX - endX) * speed;

		scrollAnimation = new TranslateAnimation(startX, endX, 0, 0);
		scrollAnimation.setDuration(duration);
		scrollAnimation.setInterpolator(mInterpolator);
		// Fill-after holds the text at its end position until the next animation starts.
		scrollAnimation.setFillAfter(true);
		
		loopAnimation = new TranslateAnimation(loopStartX, loopEndX, 0, 0);
		loopAnimation.setDuration(duration);
		loopAnimation.setStartOffset(delay);
		loopAnimation.setInterpolator(mInterpolator);
		loopAnimation.setFillAfter(true);

		scrollAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Scroll end starts the loop pass from the same start point, delayed by its start
				// offset.
				marqueeText.startAnimation(loopAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		loopAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Loop end posts a new scroll pass after delay, so the two animations alternate
				// until reset.
				startScrollAnimation();
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}
	
	private void initMarquee(Context context) {
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollViewLayoutParams.gravity = Gravity.CENTER_VERTICAL; // 调整scroll drawable的位置使他处于顶级控件的纵向中点

		scrollView = new ScrollView(context);
		marqueeText = (TextView) getChildAt(0);
		removeView(marqueeText);

		scrollView.addView(marqueeText, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		marqueeText.addTextChangedListener(new TextWatcher() {

			private int measureNums;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String res = s.toString();
				// The text stays still only when the box has more than 20 px to spare beyond its
				// measured width.
				if (marqueeText.getWidth() > contentView.getPaint()
						.measureText(res) + 20)
					needScroll = false;
				else {
					needScroll = true;
					if (!fullText.equals(s.toString())) {
						// 计算文本宽度
						paint.setTextSize(marqueeText.getTextSize());
						paint.setTypeface(marqueeText.getTypeface());
						// Count of spaces that together span about one view width; a 300 px view
						// and a 3 px space give 100 spaces, so one copy leaves the view before the
						// next arrives.
						measureNums = (int) (getMeasuredWidth() / paint
								.measureText(spacer));
						for (int i = 0; i < measureNums; i++) {
							res = res + spacer;
						}
						repeatedText = res;

						repeatWidth = paint.measureText(repeatedText);
						fullText = res;
						textWidth = repeatWidth;

						// fullText is the padded copy twice; its width later sizes the TextView in
						// updateLayoutWidth.
						fullText += repeatedText;
						textWidth = paint.measureText(fullText);
						Spannable span = new SpannableString(fullText);
						if (needSign) {
							UnderlineSpan underlineSpan = new UnderlineSpan();
							// startIndex and endIndex must lie within the original text; the
							// second span of each pair repeats the marking on the second copy,
							// shifted by one copy's length.
							span.setSpan(underlineSpan, startIndex, endIndex,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							span.setSpan(new UnderlineSpan(), startIndex
									+ repeatedText.length(), endIndex
									+ repeatedText.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							ForegroundColorSpan colorSpan = new ForegroundColorSpan(
									signColor);
							span.setSpan(colorSpan, startIndex, endIndex,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							span.setSpan(new ForegroundColorSpan(signColor), startIndex
									+ repeatedText.length(), endIndex
									+ repeatedText.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						
						// Setting the span fires the watcher again; its string now equals
						// fullText, so the branch below runs.
						marqueeText.setText(span);
					} else {
						
						// reset cancels any earlier pass before fresh animations are built for the
						// new width.
						reset();
						buildAnimations();
						updateLayoutWidth();
						
						// Posted rather than started here, so scrolling begins after this text
						// change has finished.
						post(new Runnable() {
							
							@Override
							public void run() {
								startScrollIfNeeded();
							}
						});
					}
				}
			}
		});
		addView(scrollView, scrollViewLayoutParams);
	}
	
	private void updateLayoutWidth() {
		ViewGroup.LayoutParams lp = marqueeText.getLayoutParams();
		// The TextView is widened to the full doubled text plus 5 px so the whole line is laid out
		// instead of being limited to the ScrollView width.
		lp.width = (int) textWidth + 5;
		marqueeText.setLayoutParams(lp);
	}
	
	/**
	 * Stores the marking range and colour so the watcher can repeat them on the doubled text;
	 * indices outside contentText make setSpan throw IndexOutOfBoundsException.
	 */
	public void setContent(String contentText,boolean needSign,int startIndex,int endIndex,int signColor) {
		this.needSign = needSign;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.signColor = signColor;
		if (contentView != null) {
			
			Spannable span = new SpannableString(contentText);
			if (needSign) {
				UnderlineSpan underlineSpan1 = new UnderlineSpan();
				span.setSpan(underlineSpan1, startIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
						signColor);
				span.setSpan(foregroundColorSpan, startIndex, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			contentView.setText(span);
		}
	}
	
}
