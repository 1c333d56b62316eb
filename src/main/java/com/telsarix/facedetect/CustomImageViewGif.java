/*
 * Plays an animated GIF decoded into an android.graphics.Movie, scaled to the width it is given
 * and centred. The movie comes from the gif attribute, setMovieResource or setMovie. onMeasure
 * derives the scale and height, onLayout the centring offsets, and onDraw picks the frame from
 * elapsed uptime and posts another draw while not paused and visible. Visibility and screen
 * callbacks update the visible flag, which stops that loop when false and restarts it when true.
 */
package com.telsarix.facedetect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.telsarix.eloan.careloan.R;

public class CustomImageViewGif extends View {
	/** 默认动画时间 */
	private static final int DEFAULT_MOVIE_DURATION = 1000;
	/** 动画开始时间 */
	private long startTime = 0;
	/** 动画播放时间 */
	private int movieTime = 0;

	private Movie movie;
	/** 动画资源id */
	private int resourceId;
	/** 缩放比例 */
	private float scale;
	private float offsetX;
	private float offsetY;
	/** 测量的宽 */
	private int measuredWidth;
	/** 测量的高 */
	private int measuredHeight;
	/** 是否可见 */
	private boolean visible = true;
	/** 是否暂停绘制 */
	private volatile boolean paused = false;

	public CustomImageViewGif(Context context) {
		this(context, null);
	}

	public CustomImageViewGif(Context context, AttributeSet attrs) {
		this(context, attrs, R.styleable.CustomImageViewGif_gif);
	}

	public CustomImageViewGif(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrs, int defStyle) {

		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			// Forces software rendering from API 11, where hardware acceleration exists, so that
			// Movie.draw works on the canvas.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomImageViewGif, defStyle, 0);
		resourceId = arr.getResourceId(R.styleable.CustomImageViewGif_gif, -1);// 获得gif资源id
		paused = arr.getBoolean(R.styleable.CustomImageViewGif_paused, false);
		arr.recycle();
		// -1 is the default when no gif attribute is set; then no movie is decoded and onMeasure
		// falls back to the suggested minimum size.
		if ( resourceId != -1 ) {
			movie = decodeMovie(resourceId);
		}
	}

	public void setMovieResource(int resourceId) {// 由资源文件生成Movie
		this.resourceId = resourceId;
		movie = decodeMovie(this.resourceId);
		requestLayout();
	}

	private Movie decodeMovie(int id) {
		InputStream is = getResources().openRawResource(id);
		// The stream is closed whether decoding returns or throws; a failure to close is ignored.
		try {
			return Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
		requestLayout();
	}

	public Movie getMovie() {
		return movie;
	}

	public void setMovieTime(int time) {
		this.movieTime = time;
		invalidate();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		if ( !paused ) {
			// Rebases startTime so playback resumes from movieTime instead of jumping, e.g. paused
			// at 300 ms and resumed at uptime 10000 gives startTime 9700.
			startTime = SystemClock.uptimeMillis() - movieTime;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if ( movie != null ) {// 如果有gif图片则重绘尺寸
			int movieWidth = movie.width();// gif图的实际宽度
			int movieHeight = movie.height();// gif图的实际高度

			int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);// 期望的宽度
			// scale is available width over GIF width, e.g. a 200px GIF in 600px gives 3, so a
			// 100px height becomes 300; heightMeasureSpec is ignored.
			this.scale = 1f / ( (float) movieWidth / (float) maximumWidth );// 按宽度计算缩放比例
			this.measuredWidth = maximumWidth;
			this.measuredHeight = (int) ( movieHeight * scale );// 按比例缩放高度，保证不变形

			setMeasuredDimension(measuredWidth, measuredHeight);// 设置尺寸
		} else {// 没有gif资源则设置默认宽高
			setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Centres the scaled movie when the final size differs from the measured one; offsets go
		// negative if the view is smaller.
		offsetX = ( this.getWidth() - measuredWidth ) / 2f;
		offsetY = ( this.getHeight() - measuredHeight ) / 2f;
		visible = getVisibility() == VISIBLE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if ( movie != null ) {
			// While running, each draw advances the time, draws and schedules the next frame; when
			// paused, the frame stays at movieTime.
			if ( !paused ) {
				updateMovieTime();
				drawFrame(canvas);
				scheduleRedraw();// 如果不暂停则继续绘制
			} else {
				drawFrame(canvas);
			}
		}
	}

	/** 如果可见则进行重绘 */
	@SuppressLint("NewApi")
	private void scheduleRedraw() {
		// Returning here ends the redraw loop; the visibility and screen callbacks call this again
		// to restart it.
		if ( !visible ) {
			return;
		}
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
			// From API 16 the next draw waits for the next display frame; older versions
			// invalidate at once.
			postInvalidateOnAnimation();
		} else {
			invalidate();
		}
	}

	/** 计算当前动画时间 */
	private void updateMovieTime() {
		long now = SystemClock.uptimeMillis();
		// A zero startTime marks the first running frame, which starts at time 0.
		if ( startTime == 0 ) {
			startTime = now;
		}
		int dur = movie.duration();// 动画时间
		// A zero duration would make the modulo below divide by zero, so such movies loop over
		// 1000 ms instead.
		if ( dur == 0 ) {
			dur = DEFAULT_MOVIE_DURATION;
		}
		// e.g. 2500 ms elapsed on a 1000 ms movie gives frame time 500.
		movieTime = (int) ( ( now - startTime ) % dur );
	}

	/** 绘制当前动画 */
	private void drawFrame(Canvas canvas) {
		movie.setTime(movieTime);
		// The offsets are in view pixels, so they are divided by scale to land at the same spot
		// once the canvas is scaled; restore undoes the scale.
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.scale(scale, scale);
		movie.draw(canvas, offsetX / scale, offsetY / scale);
		canvas.restore();
	}

	@SuppressLint("NewApi")
	@Override
	public void onScreenStateChanged(final int screenState) {
		super.onScreenStateChanged(screenState);
		// A screen that is off counts as hidden, which halts the redraw loop until it comes back
		// on.
		visible = screenState == SCREEN_STATE_ON;
		scheduleRedraw();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// visibility belongs to changedView, which may be an ancestor of this view rather than the
		// view itself.
		visible = visibility == VISIBLE;
		scheduleRedraw();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == VISIBLE;
		scheduleRedraw();
	}
	
}
