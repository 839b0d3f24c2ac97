/*
 * Animates the header of a completion page: an image and a ring behind it grow in from zero scale,
 * then the header shrinks from its laid-out height to a fixed dimension and swaps to a compact
 * static layout with a second title, description and small image. Callers set the texts, images,
 * item count and report fields, then call startDelayed. The animator set is built on the first
 * start, and its start callback captures the current sizes and positions before anything moves.
 * itemCount and singleAnimator decide which animators play and whether the shrink and swap have
 * any effect. The set's callbacks hide and reshow an optional ad container, report page events
 * when a page code is set, and notify the two listener interfaces; detaching cancels and drops the
 * set.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.antivirus.view.PulseInterpolator;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;

public class HeadAnimView extends RelativeLayout {

	public ImageView imageView;
	public TextView titleView;
	public TextView descView;
	public View descLayout;
	private View circularView;
	/**
	 * Filled by prepareViews when the set starts, from the layout as it stands then; the shrink
	 * animates this view's height from startHeight to targetHeight.
	 */
	private float startHeight = 0f;
	private float targetHeight = 0f;
	private float imageHeight = 0f;
	private PointF imagePosition = new PointF();
	public Float descOffset = 0.0f;
	private PointF descPosition = new PointF();
	/**
	 * Each setDescription overload fills only its own field, so a check for an empty description
	 * has to look at both descSpannable and descText.
	 */
	private SpannableStringBuilder descSpannable = null;
	private CharSequence titleText = "";
	private CharSequence descText = "";
	private int imageResourceId;
	private int smallImageResourceId;
	/**
	 * Above 1, the ring fade is added and the shrink moves to 1800 ms; at 0 or below, outside
	 * single mode, the height animator still plays but neither swaps layouts nor changes the
	 * height.
	 */
	private int itemCount;
	public ImageView smallImageView;
	private TextView titleView2;
	private TextView descView2;
	private RelativeLayout staticLayout;
	private AnimatorSet animatorSet;
	private AntivirusResultAnimatorListener listener;
	private Context context;
	private FrameLayout adContainer;
	private OnAnimatorSetEndListener endListener;
	private String pageCode;
	private String enter;
	private boolean singleAnimator;
	/**
	 * Set on cancel and never reset, so once cancelled this view does not report the end event
	 * again.
	 */
	private boolean cancelled = false;
	private int pageType;

	public HeadAnimView(Context context) {
		this(context, null);
	}

	public HeadAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeadAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;

		// Inflation happens here, so every child reference is set before any setter can run.
		initViews();
	}

	public void setAdContainer(FrameLayout adContainer) {
		this.adContainer = adContainer;
	}

	public void setEnter(String enter) {
		this.enter = enter;
	}

	public void setPageCode(String pageCode) {
		this.pageCode = pageCode;
	}

	public void setPageType(int type) {
		this.pageType = type;
	}

	/**
	 * 设置是否单动画
	 *
	 * @param singleAnimator
	 */
	public void setSingleAnimator(boolean singleAnimator) {
		this.singleAnimator = singleAnimator;
	}

	private void initViews() {
		int titleSize = getResources().getDimensionPixelSize(R.dimen.result_sp_18);
		context = getContext();
		View view = LayoutInflater
				.from(context)
				.inflate(R.layout.result_lay_clean_complete_head, this);

		titleView = (TextView) view.findViewById(R.id.tv_title);
		// The size is read as a pixel dimension and applied in px, so it is not scaled a second
		// time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

		int descSize = getResources().getDimensionPixelSize(R.dimen.result_sp_12);
		descView = (TextView) view.findViewById(R.id.tv_des);
		descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);

		imageView = (ImageView) view.findViewById(R.id.imageView);

		descLayout = view.findViewById(R.id.lay_des);

		circularView = view.findViewById(R.id.circularView);

		smallImageView = (ImageView) view.findViewById(R.id.img_small);

		titleView2 = (TextView) view.findViewById(R.id.tv_title2);

		descView2 = (TextView) view.findViewById(R.id.tv_des2);
		descView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);

		staticLayout = (RelativeLayout) view.findViewById(R.id.rl_static);
		// The compact layout stays hidden until the height animator starts and swaps it in.
		staticLayout.setVisibility(View.GONE);
	}

	/**
	 * Timing from the start of the set: the image scales over 0–1500 ms and the ring starts at 300
	 * ms. The height shrink starts at 1500 ms, or at 1800 ms when itemCount is above 1, which also
	 * adds the 300 ms background fade from 1500 ms. Single mode plays only the 500 ms shrink.
	 */
	private void startAnimation() {
		// The height animator is built in both modes; the other three are built only for the full
		// sequence.
		ValueAnimator heightAnimator = createHeightAnimator();

		animatorSet = new AnimatorSet();

		if (singleAnimator) {
			if ((descSpannable == null || descSpannable.length() == 0) && (descText == null || descText.length() == 0)) {
				descView.setVisibility(GONE);
			}

			animatorSet.play(heightAnimator);
		} else {
			ValueAnimator backgroundFadeAnimator = createBackgroundFadeAnimator();
			ValueAnimator scaleImageAnimator = createImageScaleAnimator();
			ValueAnimator scaleAnimator = createCircularScaleAnimator();

			// With one animator, playTogether just starts it at time zero; after(delay) times each
			// later animator from the start of the set.
			animatorSet.playTogether(scaleImageAnimator);

			animatorSet.play(scaleAnimator).after(300);

			if (itemCount > 1) {
				animatorSet.play(backgroundFadeAnimator).after(1500);
				animatorSet.play(heightAnimator).after(1800);
			} else {
				animatorSet.play(heightAnimator).after(1500);
			}
		}
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				// Sizes and positions are read when the set actually starts, not when it is built,
				// and the image and ring are set to scale 0 here before the first frame.
				prepareViews();

				if (pageCode != null) {
					String pageExt;
					// Entry codes "2031" and "2030" tag the event with "S"; any other entry,
					// including null, gets an empty tag. Start reports type "1" and end reports
					// type "8".
					if ("2031".equals(enter) || "2030".equals(enter)) {
						pageExt = "S";
					} else {
						pageExt = "";
					}
					PageEvent event = new PageEvent(enter, pageCode, "", "1", pageExt);
					DataReportManager.getInstance().report(event);
				}

				if (adContainer != null) {
					// The ad container stays hidden for the whole run and is shown again in
					// onAnimationEnd.
					adContainer.setVisibility(GONE);
				}
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Cancelling a running set calls onAnimationCancel and then this method, so the
				// listener gets onCancel followed by onFinish; the cancelled flag keeps the end
				// event from being reported in that case.
				if (listener != null) {
					listener.onFinish();
				}

				if (pageCode != null && !cancelled) {
					String pageExt;
					if ("2031".equals(enter) || "2030".equals(enter)) {
						pageExt = "S";
					} else {
						pageExt = "";
					}
					PageEvent event = new PageEvent(enter, pageCode, "", "8", pageExt);
					DataReportManager.getInstance().report(event);
				}

				if (endListener != null) {
					endListener.onEnd();
				}

				if (adContainer != null) {
					adContainer.setVisibility(VISIBLE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				cancelled = true;

				if (listener != null) {
					listener.onCancel();
				}
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});

	}

	private void prepareViews() {
		// startHeight is this view's current height; targetHeight comes from a dimension resource,
		// independent of the content.
		startHeight = getHeight();
		targetHeight = getResources().getDimension(R.dimen.result_complete_head_height);
		imageHeight = imageView.getHeight();
		imagePosition.x = imageView.getX();
		imagePosition.y = imageView.getY();
		descPosition.x = descLayout.getX();
		descPosition.y = descLayout.getY();
		// Text made only of whitespace counts as empty: descView is hidden and the offset is
		// centred on the title instead. For example, a targetHeight of 120 px and a 40 px title
		// give a descOffset of 40.
		if (descView.getText().toString().trim().length() == 0) {
			descView.setVisibility(View.GONE);
			descOffset = (targetHeight - titleView.getHeight()) / 2;
		} else {
			descOffset = (targetHeight - descLayout.getHeight()) / 2;
		}

		// The new params drop the layout's placement rules, so the view lays out at the layout's
		// corner; the saved x and y become its translation to keep it where it was drawn.
		RelativeLayout.LayoutParams descLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		descLayout.setLayoutParams(descLp);
		descLayout.setTranslationX(descPosition.x);
		descLayout.setTranslationY(descPosition.y);

		// The image becomes a square, with each side equal to the height it had before the start.
		RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams((int) imageHeight, (int) imageHeight);
		imageView.setLayoutParams(imageLp);
		imageView.setTranslationX(imagePosition.x);
		imageView.setTranslationY(imagePosition.y);
		// Scale 0 hides the image until the scale animator grows it from nothing.
		imageView.setScaleY(0.0f);
		imageView.setScaleX(0.0f);
		imageView.setVisibility(VISIBLE);

		// The ring shares the image's square params and position, so it grows around the same
		// centre.
		circularView.setLayoutParams(imageLp);
		circularView.setTranslationX(imagePosition.x);
		circularView.setTranslationY(imagePosition.y);
		circularView.setScaleY(0.0f);
		circularView.setScaleX(0.0f);
		circularView.setVisibility(VISIBLE);
	}

	private ValueAnimator createBackgroundFadeAnimator() {
		ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
		fadeAnimator.setDuration(300);
		fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The value runs from 1 to 0 and maps to alpha 255 to 0; for example, 0.5 gives
				// 127 after truncation.
				int alpha = (int) ((Float) animation.getAnimatedValue() * 255 * 1f);
				Drawable drawable = circularView.getBackground();
				// A view without a background is skipped; otherwise the drawable with the new
				// alpha is set on the view again.
				if (drawable != null) {
					drawable.setAlpha(alpha);
					circularView.setBackgroundDrawable(drawable);
				}

			}
		});
		return fadeAnimator;
	}

	public void setOnAnimatorSetEndListener(OnAnimatorSetEndListener l) {
		endListener = l;
	}

	public interface OnAnimatorSetEndListener {
		void onEnd();
	}

	private ValueAnimator createImageScaleAnimator() {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
		valueAnimator.setInterpolator(new PulseInterpolator(2, 0.5f));
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float scale = (float) animation.getAnimatedValue();
				imageView.setScaleX(scale);
				imageView.setScaleY(scale);
			}
		});
		valueAnimator.setDuration(1500);
		return valueAnimator;
	}

	private ValueAnimator createCircularScaleAnimator() {
		final ValueAnimator circularAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
		circularAnimator.setInterpolator(new PulseInterpolator(2, 0.5f));
		circularAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float scale = (float) animation.getAnimatedValue();
				circularView.setScaleX(scale);
				circularView.setScaleY(scale);
			}
		});
		// Same range and interpolator as the image, but 1000 ms instead of 1500, and started 300
		// ms later by the set.
		circularAnimator.setDuration(1000);
		return circularAnimator;
	}

	private ValueAnimator createHeightAnimator() {
		// The value counts down from 1 to 0, and lerp in the update listener turns it into a
		// height between startHeight and targetHeight.
		ValueAnimator heightAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
		heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		heightAnimator.setDuration(500);
		heightAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				// For an int, itemCount >= 1 is the same test as itemCount > 0 in the update
				// listener, so the swap and the height change always go together.
				if (itemCount >= 1 || singleAnimator) {
					titleView.setVisibility(GONE);
					imageView.setVisibility(GONE);
					// The texts are copied into the compact views, and descView's visibility
					// carries over before descView itself is hidden, so a hidden description stays
					// hidden.
					titleView2.setText(titleView.getText());
					descView2.setText(descView.getText());
					descView2.setVisibility(descView.getVisibility());
					descView.setVisibility(GONE);
					circularView.setVisibility(GONE);
					staticLayout.setVisibility(VISIBLE);
					// The small image is applied only for a positive id; otherwise the compact
					// layout keeps whatever image it already has.
					if (smallImageView != null && smallImageResourceId > 0) {
						smallImageView.setImageResource(smallImageResourceId);
					}
				}
			}

			@Override
			public void onAnimationEnd(Animator animator) {

			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The height is written into this view's own layout params on every frame, and
				// setLayoutParams applies it; getLayoutParams is null unless the view has a
				// parent.
				if (itemCount > 0 || singleAnimator) {
					float progress = (float) animation.getAnimatedValue();
					int target = (int) (lerp(startHeight, targetHeight, progress));
					ViewGroup.LayoutParams layoutParams = getLayoutParams();
					layoutParams.height = target;
					setLayoutParams(layoutParams);
				}
			}

			// At value 1 this gives start, and at 0 it gives end. For example, with start 600, end
			// 200 and value 0.25: 600 − 0.75 × 400 = 300.
			private float lerp(float start, float end, float value) {
				return start - (1.0f - value) * (start - end);
			}
		});
		return heightAnimator;
	}

	public void startDelayed(long delay) {
		// The runnable runs on the UI thread after the delay.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// A view detached before the delay ran starts nothing.
				if (!isAttachedToWindow()) {
					return;
				}
				// The set is built only once: a later call restarts the same set. Because
				// detaching nulls the set, the next call after reattaching builds a new one from
				// the current settings.
				if (animatorSet == null) {
					startAnimation();
				}

				if (animatorSet != null) {
					animatorSet.start();
				}
			}
		}, delay);
	}

	public void setAntivirusResultAnimatorListener(AntivirusResultAnimatorListener l) {
		listener = l;
	}

	public interface AntivirusResultAnimatorListener {
		void onFinish();

		void onCancel();
	}

	public void setTitle(CharSequence title) {
		titleText = title;
		// Both title views get the text, so the compact layout matches even before the swap copies
		// it.
		if (titleView != null) {
			titleView.setText(titleText);
		}

		if (titleView2 != null) {
			titleView2.setText(titleText);
		}
	}

	public void setDescription(CharSequence description) {
		descText = description;
		if (descView != null) {
			descView.setText(descText);
		}

		if (descView2 != null) {
			// The compact description is hidden for null or empty text and shown otherwise.
			if (descText == null || descText.length() == 0) {
				descView2.setVisibility(GONE);
			} else {
				descView2.setVisibility(VISIBLE);
			}

			descView2.setText(descText);
		}
	}

	public void setDescription(SpannableStringBuilder description) {
		descSpannable = description;

		if (descView != null) {
			descView.setText(descSpannable);
		}

		if (descView2 != null) {
			if (descSpannable == null || descSpannable.length() == 0) {
				descView2.setVisibility(GONE);
			} else {
				descView2.setVisibility(VISIBLE);
			}

			descView2.setText(descSpannable);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
	}

	/**
	 * The image is applied at once, whereas the small image waits for the height animator to
	 * start.
	 */
	public void setImageResourceId(int imageResourceId) {
		this.imageResourceId = imageResourceId;
		if (imageView != null) {
			imageView.setImageResource(this.imageResourceId);
		}
	}

	public void setSmallImageResourceId(int imageResourceId) {
		this.smallImageResourceId = imageResourceId;
	}

	public void setItemCount(int count) {
		itemCount = count;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animatorSet != null) {
			// A running set sends its cancel and end callbacks here, while listener is still set;
			// after that, nulling the field makes the next startDelayed build a new set.
			animatorSet.cancel();
			animatorSet = null;
		}

		if (listener != null) {
			listener = null;
		}
	}
}
