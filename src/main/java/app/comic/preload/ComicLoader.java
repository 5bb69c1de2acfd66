/*
 * Loads comic chapters for reading, batch download and background preload, trying the local
 * database through BookDao before the server. A lazily created singleton holds one OkHttpClient
 * and a LocalBookLoader built on it, and init2 must set the static application context before the
 * first getInstance. Single-chapter paths go through loadCurrentChapter to requestChapters, which
 * asks the preloader for order JSON, stores the returned pictures through processPayChapters, and
 * lets the caller re-read them from the database. Preload paths call the own preload API through
 * preloadOwnChapters, either synchronously or on ThreadPool, and every outcome is reported as a
 * ComicLoadResult code.
 */
package app.comic.preload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.bean.order.ComicPreloadLoadBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.tormedex.loader.BaseLoader;
import com.tormedex.net.IshuguiRequest;
import com.dzorder.netbean.ComicPayOrderBeanInfo;
import com.dzorder.netbean.ComicPayOrderChapterBeanInfo;
import com.dzorder.netbean.ComicPayOrderChapterPicsBeanInfo;

import app.api.BookApiService;
import app.common.BookDao;
import app.common.PrefsManager;
import app.common.RegisterManager;
import app.bookshelf.sync.BookShelfEntry;
import app.bookshelf.sync.ComicBookFactory;
import app.bookshelf.sync.RechargeKeys;

import executor.ThreadPool;

import network.HttpConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class ComicLoader extends BaseLoader {
	public LocalBookLoader preloader;
	public OkHttpClient httpClient;
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built loader to
	 * other threads.
	 */
	public volatile static ComicLoader instance;
	/**
	 * Set by init2 and read by the constructor and by several methods for database and preference
	 * access. It must be non-null before getInstance is called.
	 */
	public static Context appContext;
	public static void init2(Context context) {
		appContext = context;
	}

	/**
	 * Reads appContext, so it only works after init2. All three timeouts are 30 seconds, and the
	 * HttpConfig proxy is applied only when it is enabled; the resulting client is handed to the
	 * preloader.
	 */
	public ComicLoader() {
		super(appContext);
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
		clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
		clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);

		if (HttpConfig.enabled) {
			clientBuilder.proxy(HttpConfig.get());
		}
		this.httpClient = clientBuilder.build();
		preloader = new LocalBookLoader(appContext, this.httpClient);
	}

	public static ComicLoader getInstance() {
		// Fails with a RuntimeException instead of building a loader around a null context.
		if (appContext == null) {
			throw new RuntimeException("需要先调用 init(Context context) 初始化");
		}
		if (instance == null) {
			synchronized (ComicLoader.class) {
				if (instance == null) {
					instance = new ComicLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * 加载下一章
	 *
	 * @param activity  上下文
	 * @param bookInfo  书籍信息
	 * @param chapterId 当前章节ID
	 */
	public ComicLoadResult loadNextChapter(Activity activity, BookInfo bookInfo, String chapterId, BookShelfEntry entry) {
		// Starts as 17, the generic preload failure, so an exception thrown before
		// loadCurrentChapter assigns a result makes the method return that code.
		ComicLoadResult result = new ComicLoadResult(17);
		try {
			// 获取当前章节信息
			ComicCatalogInfo currCatalog = BookDao.getComicCatalog(activity, bookInfo.bookid, chapterId);
			logInfo("漫画单章加载_根据章节id加载下一个章节信息");
			ComicCatalogInfo nextCatalog = BookDao.getNextComicCatalog(activity, currCatalog);

			// A null next catalog may only mean the local catalog is stale. So the catalog is
			// fetched from the current chapter on and saved, then the query runs again. An empty
			// fetch, a failed save or still no next chapter after the save returns 35.
			if (nextCatalog == null) {
				// 请求目录
				List<ComicChapterBean> list = loadCatalogs(bookInfo, currCatalog.catalogId, "9999");
				if (list != null && list.size() > 0) {
					boolean isSave = ComicBookFactory.saveChapters(appContext, list, bookInfo.bookid, null);
					if (isSave) {
						nextCatalog = BookDao.getNextComicCatalog(appContext, currCatalog);
						if (nextCatalog == null) {
							return new ComicLoadResult(35);
						}
					} else {
						return new ComicLoadResult(35);
					}
				} else {
					return new ComicLoadResult(35);
				}


			}

			// 加载当前章节信息
			result = loadCurrentChapter(activity, bookInfo, nextCatalog, entry);
			// Neighbour IDs are set only on success, and only when a chapter after the loaded one
			// exists; prevChapterId becomes the chapter the call started from. Example: for
			// chapters A, B, C and chapterId A, B is loaded and the result gets prev A and next C;
			// starting from B, C is loaded with neither ID set.
			if (result.isSuccess()) {
				// 获取下一章节信息
				ComicCatalogInfo comicCatalogInfo = BookDao.getNextComicCatalog(activity, nextCatalog);
				// 设置下一章节与上一章节ID
				if (comicCatalogInfo != null && !TextUtils.isEmpty(comicCatalogInfo.catalogId)) {
					result.nextChapterId = comicCatalogInfo.catalogId;
					result.prevChapterId = chapterId;
				}
			}

		} catch (Exception e) {
			ALog.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 加载当前章节
	 *
	 * @param activity       上下文
	 * @param bookInfo       书籍信息
	 * @param currentCatalog 当前章节
	 */
	public final ComicLoadResult loadCurrentChapter(Activity activity, BookInfo bookInfo, ComicCatalogInfo currentCatalog, BookShelfEntry entry) {
		// Logging only; the null checks keep a missing book or catalog from failing here.
		if (bookInfo != null && currentCatalog != null) {
			IshuguiRequest.writeLog("loadCurrentChapter start，bookId:" + bookInfo.bookid + ",bookName:" + bookInfo.bookname + ",chapterId:" + currentCatalog.catalogId + ",chapterName:" + currentCatalog.catalogName);
		}
		// 查询数据库中当前章节的图片是否存在
		ArrayList<ComicCatalogPic> comicCatalogPics = null;
		if (currentCatalog != null) {
			comicCatalogPics = BookDao.getComicCatalogPics(activity, currentCatalog);
			// If pictures are already stored locally, the chapter needs no network request and no
			// off-shelf check, so success returns at once with no neighbour IDs.
			if (comicCatalogPics != null && comicCatalogPics.size() > 0) {
				ComicLoadResult loadResult = new ComicLoadResult(1);
				loadResult.pics = comicCatalogPics;
				return loadResult;
			}
		}
		// 下架处理
		if (bookInfo != null && bookInfo.isShowOffShelf(appContext, true)) {
			return new ComicLoadResult(22);
		}
		// 请求服务器拉取章节
		String rechargeKey = RechargeKeys.singleRechargeKey(appContext);
		List<ComicCatalogInfo> tempList = new ArrayList<>();
		tempList.add(currentCatalog);
		ComicLoadResult loadResult = requestChapters(activity, bookInfo, tempList, rechargeKey, entry);
		// requestChapters writes pictures into the database, so they are read back from there. If
		// none are found, pics keeps whatever the preloader result held.
		if (loadResult.isSuccess()) {
			comicCatalogPics = BookDao.getComicCatalogPics(activity, currentCatalog);
			if (comicCatalogPics != null && comicCatalogPics.size() > 0) {
				loadResult.pics = comicCatalogPics;
			}
		}
		return loadResult;
	}

	/**
	 * 自有预加载
	 *
	 * @param context     上下文
	 * @param bookInfo    书籍信息
	 * @param chapterId   初始章节ID
	 * @param catalogInfo 自有预加载章节
	 */
	public ComicLoadResult preloadOwnChapters(Context context, BookInfo bookInfo, String chapterId, ComicCatalogInfo catalogInfo) {
		// 默认预加载处理
		ComicLoadResult result = new ComicLoadResult(17);
		try {
			// 获取预加载数量
			int preloadNum = PrefsManager.getInstance(context).getComicPreloadNum();
			logInfo("自有预加载，预加载数量为：" + preloadNum);
			// 查询数据库中待预加载章节列表
			ArrayList<ComicCatalogInfo> catalogInfos = BookDao.getComicCatalogsToPreload(context, catalogInfo, preloadNum);
			// With nothing to preload, the method returns the default 17 without calling the
			// server.
			if (catalogInfos == null || catalogInfos.isEmpty()) {
				logInfo("自有预加载，预加载数量为：" + preloadNum + ",数据库查询出的数量为0章");
				return result;
			}
			logInfo("自有预加载，预加载数量为：" + preloadNum + ",数据库查询出的数量为：" + catalogInfos.size() + ",章节集合为：" + catalogInfos.toString() + "，----->>>>>>> autoPay:" + bookInfo.payRemind);
			// 整理章节 ID
			ArrayList<String> catalogIds = new ArrayList<String>();
			for (ComicCatalogInfo item : catalogInfos) {
				catalogIds.add(item.catalogId);
			}
			// 请求自有预加载接口
			BookApiService bookApiService = BookApiService.getInstance(context);
			// payRemind is sent as its decimal string form.
			ComicPreloadLoadBeanInfo beanInfo = bookApiService.getComicPreload(bookInfo.bookid, catalogIds, "" + bookInfo.payRemind);
			if (beanInfo != null && beanInfo.isSuccess()) {
				logInfo("自有预加载，服务器返回数据:" + beanInfo.toString());
				// 检测更新预加载数量
				if (beanInfo.preloadNum.intValue() > 0) {
					PrefsManager.getInstance(context).setComicPreloadNum(beanInfo.preloadNum);
				}
				// 保存服务器返回数据解析章节
				if (beanInfo.chapterInfos != null && beanInfo.chapterInfos.size() > 0) {
					logInfo("自有预加载，274接口返回需要预加载数量为：" + beanInfo.chapterInfos.size() + ",下发章节信息为：" + beanInfo.chapterInfos.toString());
					processPayChapters(beanInfo.chapterInfos, bookInfo);
					// Success depends only on pictures now existing for catalogInfo itself. Other
					// chapters in the batch may be stored without affecting the result, and when
					// catalogInfo has no pictures the call falls through to 17.
					ArrayList<ComicCatalogPic> comicCatalogPics = BookDao.getComicCatalogPics(context, catalogInfo);
					if (comicCatalogPics != null && comicCatalogPics.size() > 0) {
						ComicLoadResult loadResult = new ComicLoadResult(1);
						loadResult.pics = comicCatalogPics;
						// prevChapterId is the chapter the caller started from, not a database
						// lookup of the chapter before catalogInfo.
						loadResult.prevChapterId = chapterId;
						ComicCatalogInfo comicCatalogInfo = BookDao.getNextComicCatalog(context, catalogInfo);
						if (comicCatalogInfo != null && !TextUtils.isEmpty(comicCatalogInfo.catalogId)) {
							loadResult.nextChapterId = comicCatalogInfo.catalogId;
						}
						return loadResult;
					}
				}
			}
		} catch (Exception e) {
			ALog.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 处理售卖章节数据
	 *
	 * @param catalogInfos 售卖章节数据
	 * @param bookInfo     书籍信息
	 */
	public final void processPayChapters(ArrayList<ComicPayOrderChapterBeanInfo> catalogInfos, BookInfo bookInfo) {
		// Pictures are gathered across all chapters and inserted in one call after the loop.
		ArrayList<ComicPayOrderChapterPicsBeanInfo> picsBeanInfos = new ArrayList<>();
		for (ComicPayOrderChapterBeanInfo temp : catalogInfos) {
			if (temp == null) {
				continue;
			}
			logInfo("开始处理或下载当前章节,当前章节状态：" + temp.status + ",1.正常 2.被删除 3.缺内容，未领取 4.缺内容，已领取");
			// Server status 2, 3 and 4 map to local chapterStatus 3, 1 and 2. Status 1 and any
			// other value leave the stored catalog untouched.
			if (temp.status.intValue() == 2) { // 章节被删除
				ComicCatalogInfo comicCatalogInfo = new ComicCatalogInfo(bookInfo.bookid, temp.cid);
				comicCatalogInfo.chapterStatus = 3;
				BookDao.updateComicCatalog(appContext, comicCatalogInfo);
			} else if (temp.status.intValue() == 3) {  //缺内容
				ComicCatalogInfo comicCatalogInfo = new ComicCatalogInfo(bookInfo.bookid, temp.cid);
				comicCatalogInfo.chapterStatus = 1;
				BookDao.updateComicCatalog(appContext, comicCatalogInfo);
			} else if (temp.status.intValue() == 4) {  //缺内容
				ComicCatalogInfo comicCatalogInfo = new ComicCatalogInfo(bookInfo.bookid, temp.cid);
				comicCatalogInfo.chapterStatus = 2;
				BookDao.updateComicCatalog(appContext, comicCatalogInfo);
			}
			// A chapter with no pictures, or whose pictures are already stored, is skipped so
			// existing rows are not inserted twice. This check runs after the status update, so a
			// status change is saved even when no pictures follow.
			if (temp.picsBeanInfos == null || temp.picsBeanInfos.size() <= 0) {
				continue;
			}
			ComicCatalogInfo comicCatalogInfo = new ComicCatalogInfo(bookInfo.bookid, temp.cid);
			List<ComicCatalogPic> comicCatalogPics = BookDao.getComicCatalogPics(appContext, comicCatalogInfo);
			if (comicCatalogPics != null && comicCatalogPics.size() > 0) {
				continue;
			}
			picsBeanInfos.addAll(temp.picsBeanInfos);
		}
		// Runs even when nothing was gathered, in which case it passes an empty list.
		List<ComicCatalogPic> pics = ComicBookFactory.toComicCatalogPics(picsBeanInfos, bookInfo.bookid);
		BookDao.insertComicCatalogPics(appContext, pics);
	}


	/**
	 * 加载漫画预加载业务处理
	 *
	 * @param context     Context
	 * @param bookInfo    书籍信息
	 * @param currchapter 当前章节 ID
	 */
	public ComicLoadResult preloadComic(Context context, BookInfo bookInfo, String currchapter) {
		logInfo("漫画预加加载");
		ComicLoadResult result = new ComicLoadResult(17);
		// Uses the application context, so the background preload scheduled below does not hold
		// the passed context.
		Context mContext = context.getApplicationContext();
		try {

			// With no user ID, registration is attempted inline. Its outcome is only logged, and
			// loading continues either way.
			if (TextUtils.isEmpty(PrefsManager.getInstance(mContext).getUserId())) {
				logInfo("自有预加载，userId为空，发起注册");
				HashMap<String, String> paramMap = new HashMap<>();
				RegisterManager.getInstance().register(paramMap, context, true);
				if (!TextUtils.isEmpty(PrefsManager.getInstance(mContext).getUserId())) {
					logInfo("自有预加载，userId为空，发起注册,注册成功");
				} else {
					logInfo("自有预加载，userId为空，发起注册,注册失败");
				}
			}
			// 获取当前章节信息
			ComicCatalogInfo curcatelog = BookDao.getComicCatalog(mContext, bookInfo.bookid, currchapter);
			// An unknown current chapter returns the default 17.
			if (curcatelog == null) {
				return result;
			}
			// 查询是否有下一个章节信息
			ComicCatalogInfo nextcatelog = BookDao.getNextComicCatalog(mContext, curcatelog);
			// Same catalog refresh as in loadNextChapter: fetch from the current chapter, save,
			// query again, and return 35 when that still finds no next chapter.
			if (nextcatelog == null) {
				// 请求目录
				List<ComicChapterBean> list = loadCatalogs(bookInfo, curcatelog.catalogId, "9999");
				if (list != null && list.size() > 0) {
					boolean isSave = ComicBookFactory.saveChapters(mContext, list, bookInfo.bookid, null);
					if (isSave) {
						nextcatelog = BookDao.getNextComicCatalog(mContext, curcatelog);
						if (nextcatelog == null) {
							return new ComicLoadResult(35);
						}
					} else {
						return new ComicLoadResult(35);
					}
				} else {
					return new ComicLoadResult(35);
				}
			}
			// 查询下一章节章节图片集合信息
			ArrayList<ComicCatalogPic> comicCatalogPics = BookDao.getComicCatalogPics(mContext, nextcatelog);
			// If the next chapter's pictures are already stored, the chapter is returned right
			// away and the own preload starting from it runs in the background. Otherwise
			// preloadOwnChapters runs synchronously and its result is returned.
			if (comicCatalogPics != null && comicCatalogPics.size() > 0) {

				ComicLoadResult loadResult = new ComicLoadResult(1);
				loadResult.pics = comicCatalogPics;
				loadResult.prevChapterId = currchapter;
				ComicCatalogInfo comicCatalogInfo = BookDao.getNextComicCatalog(mContext, nextcatelog);
				if (comicCatalogInfo != null && !TextUtils.isEmpty(comicCatalogInfo.catalogId)) {
					loadResult.nextChapterId = comicCatalogInfo.catalogId;
				}
				// 进行预加载
				schedulePreload(mContext, bookInfo, currchapter, nextcatelog);
				return loadResult;
			}
			result = preloadOwnChapters(mContext, bookInfo, currchapter, nextcatelog);
		} catch (Exception e) {
			// An exception returns the default 17, or the result already assigned.
			ALog.printExceptionStack(e);
		}
		return result;
	}

	/**
	 * 加载上一章
	 *
	 * @param activity  上下文
	 * @param bookInfo  书籍信息
	 * @param chapterId 章节 ID
	 */
	public ComicLoadResult loadPreviousChapter(Activity activity, BookInfo bookInfo, String chapterId, BookShelfEntry entry) {
		// Unlike loadNextChapter, this method tries no catalog refresh and catches no exception.
		ComicCatalogInfo currCatalog = BookDao.getComicCatalog(activity, bookInfo.bookid, chapterId);
		logInfo("漫画单章加载_根据章节id加载上一个章节信息");
		ComicCatalogInfo prevCatalog = BookDao.getPreviousComicCatalog(activity, currCatalog);

		// 35 is returned for the first chapter, because no earlier chapter exists.
		if (prevCatalog == null) {
			return new ComicLoadResult(35); /* 没有上一章节 */
		}
		// 加载章节信息
		ComicLoadResult loadResult = loadCurrentChapter(activity, bookInfo, prevCatalog, entry);
		if (loadResult.isSuccess()) {
			// 检测上一章节信息
			ComicCatalogInfo comicCatalogInfo = BookDao.getPreviousComicCatalog(activity, prevCatalog);
			// Both IDs are set only when an earlier chapter exists. Example: for chapters A, B, C,
			// chapterId C loads B with prev A and next C; chapterId B loads A with neither ID set.
			if (comicCatalogInfo == null || TextUtils.isEmpty(comicCatalogInfo.catalogId)) {
				// 没有上一章节 不需要设置
			} else {
				// 设置信息
				loadResult.prevChapterId = comicCatalogInfo.catalogId;
				loadResult.nextChapterId = chapterId;
			}
		}
		return loadResult;
	}

	/**
	 * 漫画批量下载/全本下载
	 *
	 * @param activity Activity
	 * @param bookId   书籍ID
	 * @param chapters 章节集合
	 */
	public ComicLoadResult downloadChapters(Activity activity, String bookId, List<ComicCatalogInfo> chapters, BookShelfEntry entry) {
		logInfo("漫画批量下载/全本下载");
		// Null or empty input returns 34 with its own message, which getMessage shows as is.
		if (chapters == null || chapters.size() <= 0) {
			return new ComicLoadResult(34, "请传入需要下载的章节");
		}
		String rechargeKey = RechargeKeys.rechargeKey(appContext);
		// The book is read from the database by ID, and requestChapters uses it for both the
		// request and the save.
		BookInfo bookInfo = BookDao.queryBook(activity, bookId);
		return requestChapters(activity, bookInfo, chapters, rechargeKey, entry);
	}

	/**
	 * 拉取漫画章节
	 *
	 * @param activity    上下文
	 * @param bookInfo    书籍信息
	 * @param chapters    当前章节集合
	 * @param rechargeKey 订单标志
	 */
	public final ComicLoadResult requestChapters(Activity activity, BookInfo bookInfo, List<ComicCatalogInfo> chapters, String rechargeKey, BookShelfEntry entry) {
		// IDs keep the order of chapters and are requested in one batch call.
		List<String> ids = new ArrayList<>();
		for (ComicCatalogInfo item : chapters) {
			ids.add(item.catalogId);
		}
		ComicLoadResult loadResult = preloader.loadChapters(activity, bookInfo, ids, rechargeKey, entry);
		// A failed preloader result is returned unchanged, including its code and message.
		if (!loadResult.isSuccess()) {
			return loadResult;
		}

		ComicPayOrderBeanInfo beanInfo = null;
		try {
			String json = loadResult.json;
			// Parse failures are only logged; beanInfo then stays null and the method returns 24
			// below.
			JSONObject jsonObject = new JSONObject(json);
			beanInfo = new ComicPayOrderBeanInfo().parseJSON(jsonObject);

			if (beanInfo != null) {
				logInfo("设置预加载数量:" + beanInfo.preloadNum);
				// The preload count from the response is stored as is, unlike in
				// preloadOwnChapters, which keeps only values above zero.
				PrefsManager.getInstance(activity).setComicPreloadNum(beanInfo.preloadNum);
				updatePayDex(beanInfo.payDexUrl, beanInfo.payDexTime);
			}
		} catch (Exception e) {
			ALog.printExceptionStack(e);
		}

		// A response with no chapter entries returns 24 even though the preloader reported
		// success.
		if (beanInfo == null || beanInfo.chapterInfos == null || beanInfo.chapterInfos.size() <= 0) {
			return new ComicLoadResult(24);
		}

		processPayChapters(beanInfo.chapterInfos, bookInfo);

		List<ComicCatalogInfo> catalogInfos = new ArrayList<>();
		// Maps requested IDs to their catalogs; when IDs are duplicated, the last catalog wins.
		Map<String, ComicCatalogInfo> map = new HashMap<>();

		for (ComicCatalogInfo catalogInfo : chapters) {
			map.put(catalogInfo.catalogId, catalogInfo);
		}
		// loadResult.chapters lists the requested catalogs that the response mentions, in response
		// order, and drops IDs that were not requested. Example: requesting c1, c2, c3 and
		// receiving c3, c1, c9 gives chapters c3, c1.
		for (ComicPayOrderChapterBeanInfo item : beanInfo.chapterInfos) {
			if (item == null) {
				continue;
			}
			ComicCatalogInfo catalogInfo = map.get(item.cid);
			if (catalogInfo == null) {
				continue;
			}
			catalogInfos.add(catalogInfo);
		}

		// The preloader's own result is returned, so its success code and json travel with the
		// matched chapters.
		loadResult.chapters = catalogInfos;

		return loadResult;
	}

	/**
	 * 漫画单章加载
	 *
	 * @param activity Activity
	 * @param bookInfo 书籍信息
	 * @param catelog  当前章节
	 */
	public ComicLoadResult loadChapter(Activity activity, BookInfo bookInfo, ComicCatalogInfo catelog, BookShelfEntry entry) {
		logInfo("漫画单章加载");
		// Unlike the next and previous loaders, this fills each neighbour ID independently
		// whenever that neighbour exists.
		ComicLoadResult loadResult = loadCurrentChapter(activity, bookInfo, catelog, entry);
		if (loadResult.isSuccess()) {
			ComicCatalogInfo nextCatelog = BookDao.getNextComicCatalog(activity, catelog);
			ComicCatalogInfo prevCatelog = BookDao.getPreviousComicCatalog(activity, catelog);

			if (nextCatelog != null && !TextUtils.isEmpty(nextCatelog.catalogId)) {
				loadResult.nextChapterId = nextCatelog.catalogId;
			}
			if (prevCatelog != null && !TextUtils.isEmpty(prevCatelog.catalogId)) {
				loadResult.prevChapterId = prevCatelog.catalogId;
			}
		}
		return loadResult;
	}

	/**
	 * 漫画启动预加载
	 *
	 * @param context     Context
	 * @param bookInfo    书籍信息
	 * @param chapterId   初始章节ID
	 * @param catalogInfo 待预加载章节
	 */
	public final void schedulePreload(final Context context, final BookInfo bookInfo, final String chapterId, final ComicCatalogInfo catalogInfo) {
		// Returns at once. The preload result is discarded, and any failure is only logged inside
		// preloadOwnChapters.
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				preloadOwnChapters(context, bookInfo, chapterId, catalogInfo);
			}
		});
	}

}
