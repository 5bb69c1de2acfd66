/*
 * Shows toasts built from inflated custom layouts. Each entry point returns early on empty text
 * and otherwise posts its work to a main-thread handler, so callers may be on any thread. The
 * static toast holds the last toast created. When cancelToast is true, which every wrapper here
 * passes, dismissToast cancels and detaches that toast before a new one is built. The shared
 * gravity, offsets and customView feed most variants. When customView is set, it replaces the
 * inflated layout in every variant except showIconToast.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;

import app.core.AppContextHolder;
import util.ResourceUtil;

public final class ToastUtils {
	/**
	 * Most recently created toast; the runnables read it back through getToast, and dismissToast
	 * resets it to null.
	 */
	public static Toast toast = null;
	/**
	 * Defaults are CENTER with zero offsets. A yOffset of 0 makes showPlain, showText and
	 * showBottom use 64dp, while showIcon, showReward and showTitle always pass 0 for y.
	 */
	public static int gravity = Gravity.CENTER, xOffset = 0, yOffset = 0;
	/**
	 * Bound to the main looper, so toast creation, styling and show run on the UI thread whatever
	 * thread calls in.
	 */
	public static final Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * When non-null, this view is set on every toast in place of the inflated layouts, except in
	 * showIconToast.
	 */
	@SuppressLint("StaticFieldLeak")
	public static View customView = null;
	
	public static void showShort(CharSequence charSequence) {
		showPlain(charSequence, Toast.LENGTH_SHORT, true);
	}
	
	public static void showLong(CharSequence charSequence) {
		showPlain(charSequence, Toast.LENGTH_LONG, true);
	}
	
	public static void showTextShort(CharSequence charSequence) {
		ToastUtils.showText(charSequence, Toast.LENGTH_SHORT, true);
	}
	
	public static void showIconShort(CharSequence charSequence) {
		ToastUtils.showIcon(charSequence, Toast.LENGTH_SHORT, true);
	}
	
	public static void showWithIcon(CharSequence msg, int icon) {
		ToastUtils.showIconToast(msg, Toast.LENGTH_SHORT, true, icon);
	}
	
	public static void showBottomShort(CharSequence charSequence) {
		ToastUtils.showBottom(charSequence, Toast.LENGTH_SHORT, true);
	}
	
	public static void showRewardShort(CharSequence charSequence) {
		ToastUtils.showReward(charSequence, Toast.LENGTH_SHORT, true);
	}
	
	public static void showTitleDescShort(CharSequence title, CharSequence text) {
		ToastUtils.showTitle(title, text, Toast.LENGTH_SHORT, true);
	}
	
	public static void showResShort(@StringRes int resId) {
		ToastUtils.showResText(resId, Toast.LENGTH_SHORT);
	}
	
	public static void showResLong(@StringRes int resId) {
		ToastUtils.showResText(resId, Toast.LENGTH_LONG);
	}
	
	/**
	 * Returns silently without an application context; otherwise the resolved text goes through
	 * showPlain, which also drops empty strings.
	 */
	public static void showResText(@StringRes int resId, int duration) {
		Context context = AppContextHolder.getContext();
		if (context == null) {
			return;
		}
		ToastUtils.showPlain(context.getResources().getText(resId).toString(), duration, true);
	}
	
	/**
	 * The message is logged before the empty check, so empty messages are logged too even though
	 * nothing is shown.
	 */
	public static void showPlain(final CharSequence charSequence, final int duration, final boolean cancelToast) {
		ALog.print("ToastAlone str=" + charSequence);
		if (TextUtils.isEmpty(charSequence)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelToast) {
					dismissToast();
				}
				Context context = AppContextHolder.getContext();
				if (context != null) {
					ToastUtils.setToast(Toast.makeText(context, charSequence, duration));
					if (ToastUtils.getCustomView() != null) {
						ToastUtils.getToast().setView(ToastUtils.getCustomView());
					} else {
						LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = layoutInflater.inflate(R.layout.toast, null);
						TextView tv = layout.findViewById(R.id.textview_toast);
						// Night mode only changes the text colour; the background stays as the
						// layout defines it.
						if (AppContextHolder.isNightMode()) {
							tv.setTextColor(0xffaaaaaa);
						}
						tv.setText(charSequence);
						ToastUtils.getToast().setView(layout);
					}
					// Adding .5 and then casting rounds the dp product to the nearest pixel: at
					// density 2.75, 64*2.75+.5 = 176.5 becomes 176 px.
					if (ToastUtils.getToast() != null) {
						// a y offset of 0 falls back to 64dp
						ToastUtils.getToast().setGravity(ToastUtils.getGravity(), ToastUtils.getXOffset(),
								ToastUtils.getYOffset() == 0 ? (int) (64 * context.getResources().getDisplayMetrics().density + .5) :
										ToastUtils.getYOffset());
						ToastUtils.getToast().show();
					}
				}
			}
		});
	}
	
	/**
	 * Uses the toast_icon layout with no night-mode colour and always a y offset of 0. Exceptions
	 * inside the runnable are printed and do not propagate.
	 */
	public static void showIcon(final CharSequence charSequence, final int duration, final boolean cancelToast) {
		ALog.print("ToastAlone str=" + charSequence);
		if (TextUtils.isEmpty(charSequence)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (cancelToast) {
						dismissToast();
					}
					Context context = AppContextHolder.getContext();
					if (context != null) {
						ToastUtils.setToast(Toast.makeText(context, charSequence, duration));
						if (ToastUtils.getCustomView() != null) {
							ToastUtils.getToast().setView(ToastUtils.getCustomView());
						} else {
							LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							// A null inflater leaves the default view that Toast.makeText built.
							if (layoutInflater != null) {
								View layout = layoutInflater.inflate(R.layout.toast_icon, null);
								TextView toastTextview = layout.findViewById(R.id.textview_toast);
								toastTextview.setText(charSequence);
								ToastUtils.getToast().setView(layout);
							}
						}
						if (ToastUtils.getToast() != null) {
							ToastUtils.getToast().setGravity(ToastUtils.getGravity(), ToastUtils.getXOffset(), 0);
							ToastUtils.getToast().show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Ignores customView and the shared gravity and offsets: the layout is always toast_vip_icon
	 * with the given icon, placed at the bottom 81dp up, with its background replaced.
	 */
	public static void showIconToast(final CharSequence charSequence, final int duration, final boolean cancelToast,
									  final int iconRes) {
		ALog.print("ToastAlone str=" + charSequence);
		if (TextUtils.isEmpty(charSequence)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelToast) {
					dismissToast();
				}
				Context context = AppContextHolder.getContext();
				if (context != null) {
					ToastUtils.setToast(Toast.makeText(context, charSequence, duration));
					LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = layoutInflater.inflate(R.layout.toast_vip_icon, null);
					ImageView imageView = layout.findViewById(com.dzpay.R.id.image);
					TextView tv = layout.findViewById(R.id.textview_toast);
					if (AppContextHolder.isNightMode()) {
						tv.setTextColor(0xffaaaaaa);
					} else {
						tv.setTextColor(0xffe0c998);
					}
					imageView.setImageResource(iconRes);
					tv.setText(charSequence);
					ToastUtils.getToast().setView(layout);
				}
				// The background is set on whatever view the toast now carries, after setView has
				// replaced the default one.
				if (ToastUtils.getToast() != null) {
					ToastUtils.getToast().getView()
							.setBackground(ResourceUtil.getDrawable(AppContextHolder.getContext(), R.drawable.bg_toast_shape));
					// Same rounding as the 64dp case: at density 3, 81*3+.5 = 243.5 becomes 243
					// px.
					ToastUtils.getToast()
							.setGravity(Gravity.BOTTOM, 0, (int) (81 * context.getResources().getDisplayMetrics().density + .5));
					ToastUtils.getToast().show();
				}
			}
		});
	}
	
	/**
	 * Does nothing when no toast is stored. Otherwise it cancels the toast and also removes its
	 * view from the window manager if the view still has a parent. Errors are logged, and the
	 * field is nulled either way, so the next show starts fresh.
	 */
	public static void dismissToast() {
		if (toast != null) {
			try {
				toast.cancel();
				WindowManager vm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
				View view = toast.getView();
				if (vm != null && view != null && view.getParent() != null) {
					vm.removeViewImmediate(view);
					ALog.log("ToastAlone cancel");
				}
			} catch (Throwable e) {
				ALog.logError(e);
			}
			toast = null;
		}
	}
	
	/**
	 * Same flow as showPlain, but it falls back to the toast_icon_common layout.
	 */
	public static void showText(final CharSequence charSequence, final int duration, final boolean cancelToast) {
		ALog.print("ToastAlone str=" + charSequence);
		if (TextUtils.isEmpty(charSequence)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelToast) {
					dismissToast();
				}
				Context context = AppContextHolder.getContext();
				if (context != null) {
					ToastUtils.setToast(Toast.makeText(context, charSequence, duration));
					if (ToastUtils.getCustomView() != null) {
						ToastUtils.getToast().setView(ToastUtils.getCustomView());
					} else {
						LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = layoutInflater.inflate(R.layout.toast_icon_common, null);
						TextView tv = layout.findViewById(R.id.textview_toast);
						if (AppContextHolder.isNightMode()) {
							tv.setTextColor(0xffaaaaaa);
						}
						tv.setText(charSequence);
						ToastUtils.getToast().setView(layout);
					}
					if (ToastUtils.getToast() != null) {
						ToastUtils.getToast().setGravity(ToastUtils.getGravity(), ToastUtils.getXOffset(),
								ToastUtils.getYOffset() == 0 ? (int) (64 * context.getResources().getDisplayMetrics().density + .5) :
										ToastUtils.getYOffset());
						ToastUtils.getToast().show();
					}
				}
			}
		});
	}
	
	/**
	 * Same as showPlain except that gravity is always BOTTOM; the shared xOffset and the yOffset
	 * rule still apply.
	 */
	public static void showBottom(final CharSequence charSequence, final int duration, final boolean cancelToast) {
		ALog.print("ToastAlone str=" + charSequence);
		if (TextUtils.isEmpty(charSequence)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelToast) {
					dismissToast();
				}
				Context context = AppContextHolder.getContext();
				if (context != null) {
					ToastUtils.setToast(Toast.makeText(context, charSequence, duration));
					if (ToastUtils.getCustomView() != null) {
						ToastUtils.getToast().setView(ToastUtils.getCustomView());
					} else {
						LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = layoutInflater.inflate(R.layout.toast, null);
						TextView tv = layout.findViewById(R.id.textview_toast);
						if (AppContextHolder.isNightMode()) {
							tv.setTextColor(0xffaaaaaa);
						}
						tv.setText(charSequence);
						ToastUtils.getToast().setView(layout);
					}
					if (ToastUtils.getToast() != null) {
						ToastUtils.getToast().setGravity(Gravity.BOTTOM, ToastUtils.getXOffset(),
								ToastUtils.getYOffset() == 0 ? (int) (64 * context.getResources().getDisplayMetrics().density + .5) :
										ToastUtils.getYOffset());
						ToastUtils.getToast().show();
					}
				}
			}
		});
	}
	
	/**
	 * Nothing is logged here. makeText gets an empty string because the text goes into the
	 * layout's gotReward view, so when customView is set the message is not placed anywhere.
	 */
	public static void showReward(final CharSequence charSequence, final int duration, final boolean cancelToast) {
		if (TextUtils.isEmpty(charSequence)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (cancelToast) {
						dismissToast();
					}
					Context context = AppContextHolder.getContext();
					if (context != null) {
						ToastUtils.setToast(Toast.makeText(context, "", duration));
						if (ToastUtils.getCustomView() != null) {
							ToastUtils.getToast().setView(ToastUtils.getCustomView());
						} else {
							LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							if (layoutInflater != null) {
								View layout = layoutInflater.inflate(R.layout.toast_reward, null);
								TextView tv = layout.findViewById(R.id.gotReward);
								tv.setText(charSequence);
								ToastUtils.getToast().setView(layout);
							}
						}
						if (ToastUtils.getToast() != null) {
							ToastUtils.getToast().setGravity(ToastUtils.getGravity(), ToastUtils.getXOffset(), 0);
							ToastUtils.getToast().show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Both title and description must be non-empty. The description is also passed to makeText,
	 * and both texts fill the toast_title_desc layout.
	 */
	public static void showTitle(final CharSequence title, final CharSequence desc, final int duration,
								  final boolean cancelToast) {
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (cancelToast) {
						dismissToast();
					}
					Context context = AppContextHolder.getContext();
					if (context != null) {
						ToastUtils.setToast(Toast.makeText(context, desc, duration));
						if (ToastUtils.getCustomView() != null) {
							ToastUtils.getToast().setView(ToastUtils.getCustomView());
						} else {
							LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							if (layoutInflater != null) {
								View layout = layoutInflater.inflate(R.layout.toast_title_desc, null);
								TextView textview_toast = layout.findViewById(R.id.textview_toast);
								TextView textview_title = layout.findViewById(R.id.textview_title);
								textview_toast.setText(desc);
								textview_title.setText(title);
								ToastUtils.getToast().setView(layout);
							}
						}
						if (ToastUtils.getToast() != null) {
							ToastUtils.getToast().setGravity(ToastUtils.getGravity(), ToastUtils.getXOffset(), 0);
							ToastUtils.getToast().show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static int getGravity() {
		return gravity;
	}
	
	public static int getXOffset() {
		return xOffset;
	}
	
	public static int getYOffset() {
		return yOffset;
	}
	
	public static Toast getToast() {
		return toast;
	}
	
	public static View getCustomView() {
		return customView;
	}
	
	/**
	 * Stores the toast in the shared field and returns it.
	 */
	public static Toast setToast(Toast toast) {
		ToastUtils.toast = toast;
		return ToastUtils.toast;
	}
}
