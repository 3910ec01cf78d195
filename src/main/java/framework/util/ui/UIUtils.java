package framework.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import framework.util.Constanse;

/**
 * 화면 크기 계산.
 */
public class UIUtils implements Constanse{

	/**
	 * 폰트스타일 BOLD 설정
	 * @param textView
	 * @void
	 */
	public static void setTextStyleBold(TextView textView){
		// OR-ing in the flag keeps the paint flags already set.
		textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	}

	/**
	 * FrameLayout 크기 설정 (가로 자동)
	 * 
	 * @param Activity act
	 * @param FrameLayout frameLayout
	 * @param int w
	 * @param int h
	 * @void
	 */
	public static void setFrameLayoutView(Activity act, FrameLayout frameLayout, int w, int h) {
		ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
		// FILL_PARENT and WRAP_CONTENT pass through unscaled. Any other w is a size on the
		// 480-wide reference screen.
		if (ViewGroup.LayoutParams.FILL_PARENT != w && ViewGroup.LayoutParams.WRAP_CONTENT != w) {
			params.width = resizeWidth(act, w);
		} else {
			params.width = w;
		}
		if (ViewGroup.LayoutParams.FILL_PARENT != h && ViewGroup.LayoutParams.WRAP_CONTENT != h) {
			// The height is scaled by the width ratio, not the height ratio.
			params.height = resizeHeightForWidth(act, h, w);
		} else {
			params.height = h;
		}
		frameLayout.setLayoutParams(params);
	}

	/**
	 * FrameLayout 의 자식뷰 크기 설정 (가로 자동, 컨트롤 gravity 설정)
	 * 
	 * @param Activity act
	 * @param View view
	 * @param int w
	 * @param int h
	 * @param int g
	 * @void
	 */
	public static void setFrameLayoutChildView(Activity act, View view, int w, int h, int g) {
		int width;
		if (ViewGroup.LayoutParams.FILL_PARENT != w && ViewGroup.LayoutParams.WRAP_CONTENT != w) {
			width = resizeWidth(act, w);
		} else {
			width = w;
		}
		int height;
		if (ViewGroup.LayoutParams.FILL_PARENT != h && ViewGroup.LayoutParams.WRAP_CONTENT != h) {
			height = resizeHeightForWidth(act, h, w);
		} else {
			height = h;
		}
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(width, height, g);
		view.setLayoutParams(params);
	}

	/**
	 * LinearLayout 의 자식뷰 크기 설정 (가로 자동, 컨트롤 fill or wrap.. weight 설정)
	 * 
	 * @param Activity act
	 * @param boolean bRectangle
	 * @param View view
	 * @param int w
	 * @param int h
	 * @param int weight
	 * @void
	 */
	public static void setLinearLayoutChildView(Activity act, boolean bRectangle, View view, int w, int h, int weight) {
		int width;
		if (ViewGroup.LayoutParams.FILL_PARENT != w && ViewGroup.LayoutParams.WRAP_CONTENT != w) {
			width = resizeWidth(act, w);
		} else {
			width = w;
		}
		int height;
		if (ViewGroup.LayoutParams.FILL_PARENT != h && ViewGroup.LayoutParams.WRAP_CONTENT != h) {
			height = resizeHeightForWidth(act, h, w);
		} else {
			height = h;
		}
		LinearLayout.LayoutParams params;
		if (bRectangle) {
			// With bRectangle, width is used for both sides, making a square, and h is ignored.
			params = new LinearLayout.LayoutParams(width, width, weight);
		} else {
			params = new LinearLayout.LayoutParams(width, height, weight);
		}
		view.setLayoutParams(params);
	}

	/**
	 * Height 변경(resdd 에 맞도록 Width 기준으로)
	 * 
	 * @param Activity act
	 * @param int height
	 * @param int width
	 * @return int
	 */
	public static int resizeHeightForWidth(Activity act, int height, int width) {
		// Using the width ratio keeps the reference aspect ratio. On a 720-wide display the ratio
		// is 1.5, so height 100 becomes 150.
		float resizeWidth = getDisplayInfo(act).getWidth() * 1f / Constanse.DEFAULT_WIDTH;
		float resizeHight = height * resizeWidth;
		return Math.round(resizeHight);
	}

	/**
	 * 패딩값 설정 함수
	 * 
	 * @param act
	 * @param padding ( left, top, right, bottom )
	 * @void
	 */
	public static void setPadding(Activity act, View view, int left, int top, int right, int bottom) {
		// Horizontal padding scales with display width and vertical padding with display height.
		int changeLeft = resizeWidth(act, left); 
		int changeTop = resizeHeight(act, top); 
		int changeRight = resizeWidth(act, right); 
		int changeBottom = resizeHeight(act, bottom);
		
		view.setPadding(changeLeft, changeTop, changeRight, changeBottom);
	}

	/**
	 * Height 변경
	 * 
	 * @param Activity act
	 * @param int height
	 * @return int
	 */
	public static int resizeHeight(Activity act, int height) {

		// On a 1280-high display the ratio is 1.6, so height 50 becomes 80.
		float resizeHight = height * (getDisplayInfo(act).getHeight() * 1f / Constanse.DEFAULT_HEIGHT);
		return Math.round(resizeHight);
	}
	
	/**
	 * Height 변경
	 * 
	 * @param Context context
	 * @param int height
	 * @return int
	 */
	public static int resizeHeight(Context context, int height) {

		float resizeHight = height * (getDisplayInfo(context).getHeight() * 1f / Constanse.DEFAULT_HEIGHT);
		return Math.round(resizeHight);
	}

	/**
	 * Width 변경
	 * 
	 * @param Activity act
	 * @param int width
	 * @return int
	 */
	public static int resizeWidth(Activity act, int width) {

		float resizeWidth = width * (getDisplayInfo(act).getWidth() * 1f / Constanse.DEFAULT_WIDTH);
		return Math.round(resizeWidth);
	}
	
	/**
	 * Width 변경
	 * 
	 * @param Context context
	 * @param int width
	 * @return int
	 */
	public static int resizeWidth(Context context, int width) {

		float resizeWidth = width * (getDisplayInfo(context).getWidth() * 1f / Constanse.DEFAULT_WIDTH);
		return Math.round(resizeWidth);
	}

	/**
	 * 해상도 측정
	 * 
	 * @param context
	 * @return Display
	 */
	public static Display getDisplayInfo(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display;
	}
	
	/**
	 * 해상도 측정
	 * 
	 * @param act
	 * @return Display
	 */
	public static Display getDisplayInfo(Activity act) {
		Display display = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display;
	}
	
	/**
	 * 상태바 높이 얻어오기
	 * 
	 * @param Activity act
	 * @return int
	 */
	public static int getStatusBarHeight(Activity act) {
		Rect rectgle = new Rect();
		Window window = act.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

		// The top of the visible frame is the space the status bar takes above it.
		return rectgle.top;
	}

	/**
	 * ActionBar 높이 얻어오기
	 * 
	 * @param Activity act
	 * @return int
	 */
	public static int getTitleBarHeight(Activity act) {
		Rect rectgle = new Rect();
		Window window = act.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int statusBarHeight = rectgle.top;
		int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();

		// Subtracting the status bar height from the content view's top leaves the title bar
		// height.
		return contentViewTop - statusBarHeight;
	}

	/**
	 * 사용가능한 전체 높이 얻어오기
	 * 
	 * @param Activity act
	 * @return int
	 */
	public static int getUseDisplayHeight(Activity act) {
		Rect rectgle = new Rect();
		Window window = act.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

		Display display = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Only the status bar is subtracted, so any title bar is still counted in the result.
		int useheight = display.getHeight() - rectgle.top;

		return useheight;
	}

	/**
	 * 해상도 측정(너비)
	 * 
	 * @param act
	 * @return int
	 */
	public static int getDisplayWidth(Activity act) {
		Display display = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * EditText PxFont
	 * 
	 * @param act
	 * @param EditText editText
	 * @param int fontSize
	 * @void
	 */
	public static void setEditTextFont(Activity act, EditText editText, int fontSize) {

		// The width-scaled size is in pixels, so density and the user's font scale don't apply again.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(act, fontSize));
	}

	/**
	 * Button PxFont
	 * 
	 * @param act
	 * @param Button button
	 * @param int fontSize
	 * @void
	 */
	public static void setButtonFont(Activity act, Button button, int fontSize) {

		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(act, fontSize));
	}

	/**
	 * TextView PxFont
	 * 
	 * @param act
	 * @param TextView textView
	 * @param int fontSize
	 * @void
	 */
	public static void setTextViewFont(Activity act, TextView textView, int fontSize) {

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(act, fontSize));
	}

	/**
	 * 화면 너비 기준으로 폰트 크기 변환
	 */
	public static float getFontSize(Activity activity, int fontSize) {
		float resizeWidth = getDisplayInfo(activity).getWidth() * 1f / Constanse.DEFAULT_WIDTH;
		float newFontSize = fontSize * resizeWidth;
		// On a 720-wide display, fontSize 16 becomes 24.0.
		return newFontSize;
	}

	/**
	 * 화면 너비 기준으로 줄 수 변환
	 */
	public static int getLines(Activity activity, int lines) {
		float resizeWidth = getDisplayInfo(activity).getWidth() * 1f / Constanse.DEFAULT_WIDTH;
		// The cast truncates instead of rounding. On a 600-wide display, 3 lines gives 3.75, which
		// becomes 3.
		int newLines = (int)(lines * resizeWidth);
		return newLines;
	}
}
