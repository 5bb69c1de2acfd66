/*
 * Guides the user through leaving an app-store review and uploading a screenshot of it for
 * checking. initData creates a LocalBookLoader with this activity as its MarketingBookLoader, then
 * asks it for the review status. The presenter answers through showCommentStatus, which swaps
 * panel visibility by bean.status and stores that value in status, which later picks the analytics
 * ptype. Picking a photo runs through the presenter, with activity results and permission results
 * forwarded to it, and ends in selectPhotoSuccess. The upload button then hands the stored path
 * back to the presenter.
 */
package com.tormedex.kotlin

import app.presenter.LocalBookLoader
import app.presenter.MarketingBookLoader

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import click.ClickUtils
import app.common.ApkInstaller
import app.common.DeviceUtils
import app.common.ImageLoader2
import app.core.AppContextHolder
import app.popup.ToastUtils
import app.common.AppSdkFacade

import com.lanvivio.aikan.R
import com.tormedex.AbsSkinActivity
import com.tormedex.bean.CommonMartInfoBean
import com.tormedex.dialog.DialogLoading
import com.tormedex.pay.mapping.UtilDzpay
import com.tormedex.view.SelectableRoundedImageView
import com.iss.app.IssActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import java.util.HashMap

/**
 * 应用市场评论页
 */
class CommentMarketActivity : AbsSkinActivity(), MarketingBookLoader {

    /**
     * Null until a photo is picked; deleting sets it to "" rather than null, so upload checks both
     * cases and shows the same toast for each.
     */
    private var selectImagePath: String? = null
    /**
     * Holds the last bean.status and stays 0 until the first showCommentStatus, so clicks before
     * then report the "again" events.
     */
    private var status:Int = 0
    /**
     * Assigned only in initData; listeners and callbacks that touch it depend on initData having
     * run first.
     */
    private lateinit var mPresenter:LocalBookLoader

    companion object {
        /**
         * open the activity
         */
        @JvmStatic
        fun launch(activity: Activity) {
            // Explicit intent to this activity; IssActivity.showActivity is called only after
            // startActivity.
            val intent = Intent()
            intent.setClass(activity, CommentMarketActivity::class.java)
            activity.startActivity(intent)
            IssActivity.showActivity(activity)
        }
    }

    override fun initData() {
        // Passing this lets the presenter call back into the overrides below, such as
        // showCommentStatus and selectPhotoSuccess.
        mPresenter = LocalBookLoader(this)
        //状态栏统一设置
        immersionBar?.statusBarColor(R.color.color_FB6A1A)
                ?.statusBarDarkFont(false)?.init()

        //请求审核状态
        mPresenter.requestStatus()
    }

    override fun setListener() {
        //返回
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view ->
            finish()
            // The click is tracked after finish(), so the exit is still reported.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        //前往应用商店
        findViewById<Button>(R.id.btnGoMarket).setOnClickListener { view ->
            // 获取应用市场包名
            val storesName = UtilDzpay.getDefault().getMarketApps(context)
            if (storesName.isNotEmpty()) {
                ApkInstaller.installFromMarket(context, DeviceUtils.getProcessName(context), storesName)
            } else {
                val intent = Intent("android.intent.action.VIEW")
                // The process name is used as the id in the details URI.
                intent.data = Uri.parse("market://details?id=" + DeviceUtils.getProcessName(context))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    ToastUtils.showTextShort("没有发现已安装的应用商店")
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        //选择评论图
        findViewById<SelectableRoundedImageView>(R.id.ivSelectPic).setOnClickListener { v ->
            mPresenter.selectPhoto()
            // Status 1 reports the first-upload event; every other value, including the initial 0,
            // reports the retry event.
            if(status == 1){
                // 埋点上报
                reportAction("store_comment","click")
            }else{
                reportAction("store_comment_again","click")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        //删除评论图
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener { v ->

            if (selectImagePath != null) {
                // Runs only if a path was ever set, resetting the preview and swapping back the
                // add and delete icons. Because the path becomes "" and not null, pressing again
                // re-runs this block harmlessly.
                findViewById<SelectableRoundedImageView>(R.id.ivSelectPic).setImageResource(R.drawable.comment_default_pic)
                findViewById<ImageView>(R.id.ivAdd).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
                selectImagePath = ""
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        //提交审核
        findViewById<Button>(R.id.btnUpload).setOnClickListener { v ->
            if (ClickUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }

            // The local copy lets the compiler smart-cast the mutable field to non-null.
            val path = selectImagePath
            if (path != null) {
                if (path.isNotEmpty()) {
                    // The upload goes ahead whatever the current status is.
                    mPresenter.uploadImage(path)
                } else {
                    ToastUtils.showTextShort("请选择图片")
                }
            } else {
                ToastUtils.showTextShort("请选择图片")
            }

            // This event is sent even when no image was chosen and only the toast appeared.
            if(status == 1){
                // 埋点上报
                reportAction("store_comment","click")
            }else{
                reportAction("store_comment_again","click")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }


    /**
     * 埋点上报
     */
    private fun reportAction(ptype: String?, action:String = "show"){
        // Values are nullable because ptype may be null.
        val map = HashMap<String, String?>()
        map["ptype"] = ptype
        map["action"] = action
        // 事件追踪
        AppSdkFacade.getInstance().logEvent("page_action", map, null)
    }


    /**
     * 返回界面的评分审核状态处理
     */
    override fun showCommentStatus(bean: CommonMartInfoBean) {
        // The scroll view is shown for every status; for a value outside 0–4 no branch runs, so
        // the other views keep their layout defaults.
        findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
        status = bean.status
        if(bean.status == 1){

            //待上传评论图
            setViewsVisibility(
                View.GONE,
                findViewById(R.id.ivBottomBg),
                findViewById<LinearLayout>(R.id.llRefuseFirst),
                findViewById(R.id.viewDashLine),
                findViewById(R.id.llResult),
                findViewById(R.id.ivDelete)
            )
            // State 1 shows the three steps with the add icon, while the delete icon stays hidden
            // until a photo loads.
            setViewsVisibility(
                View.VISIBLE,
                findViewById(R.id.ivTop),
                findViewById(R.id.tvTip1),
                findViewById<ConstraintLayout>(R.id.clStep1),
                findViewById<ConstraintLayout>(R.id.clStep2),
                findViewById(R.id.ivAdd),
                findViewById<LinearLayout>(R.id.llStep3)
            )
            findViewById<TextView>(R.id.tvAppName).text =  AppContextHolder.getAppName(this)
            // The combined text is tip1, a space, then tip3, and tip3 is passed as the part to
            // highlight. For example, tip1 "A" and tip3 "B" give "A B" with "B" passed separately.
            findViewById<TextView>(R.id.tvTip1).text = mPresenter.highlightText(bean.tip1 + " " + bean.tip3, bean.tip3)
            findViewById<TextView>(R.id.tvTip2).text = bean.tip2

            // 埋点上报
            reportAction("store_comment")
        }else if (bean.status == 2 || bean.status == 3 || bean.status == 4) {
            // Status 3 gets the re-upload layout; statuses 2 and 4 fall through to the result
            // layout.
            val refuseFirst = bean.status == 3
            if (refuseFirst) {
                //第一次上传后失败，重新上传评论图
                setViewsVisibility(
                    View.GONE,
                    findViewById<LinearLayout>(R.id.llResult),
                    findViewById(R.id.ivTop),
                    findViewById(R.id.tvTip1),
                    findViewById(R.id.ivDelete),
                    findViewById(R.id.ivStep2Arrow),
                    findViewById<LinearLayout>(R.id.llStep3)
                )
                setViewsVisibility(
                    View.VISIBLE,
                    findViewById<LinearLayout>(R.id.llRefuseFirst),
                    findViewById(R.id.viewDashLine),
                    findViewById<ConstraintLayout>(R.id.clStep1),
                    findViewById<ConstraintLayout>(R.id.clStep2),
                    findViewById(R.id.ivAdd)
                )
                // Forces software rendering for the dashed divider view only.
                findViewById<View>(R.id.viewDashLine).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                findViewById<TextView>(R.id.tvAppName).text =  AppContextHolder.getAppName(this)
                // Refuse code "4" shows remark and any other code shows refuseDec; equals on a
                // null refuse yields false, so refuseDec is used.
                findViewById<TextView>(R.id.tvRefuseDec).text = if (bean.data.refuse.equals("4")) bean.data.remark else bean.data.refuseDec
                // Here tip1 fills tvTip2, unlike state 1, which uses tip2.
                findViewById<TextView>(R.id.tvTip2).text = bean.tip1
                findViewById<ImageView>(R.id.ivGoMarketTitle).setBackgroundResource(R.drawable.comment_step1_1)

                // 埋点上报
                reportAction("store_comment_again")

            } else {
                //审核结果
                findViewById<LinearLayout>(R.id.llRefuseFirst).visibility = View.GONE

                setViewsVisibility(
                    View.GONE,
                    findViewById<LinearLayout>(R.id.llRefuseFirst),
                    findViewById(R.id.viewDashLine),
                    findViewById(R.id.tvTip1),
                    findViewById<LinearLayout>(R.id.llAudit),
                    findViewById<LinearLayout>(R.id.llAuditText),
                    findViewById<ConstraintLayout>(R.id.clStep1),
                    findViewById<ConstraintLayout>(R.id.clStep2),
                    findViewById<LinearLayout>(R.id.llStep3)
                )
                // Both results share these panels; only the icon, the text and the event below
                // differ.
                setViewsVisibility(
                    View.VISIBLE,
                    findViewById<LinearLayout>(R.id.llResult),
                    findViewById<LinearLayout>(R.id.llEnd),
                    findViewById<LinearLayout>(R.id.llEndText)
                )

                // Only status 2 sets the success icon and text; status 4 keeps whatever the layout
                // already holds and reports the fail event.
                if (bean.status == 2) {
                    findViewById<ImageView>(R.id.ivCommentResult).setBackgroundResource(R.drawable.comment_upload4)
                    findViewById<TextView>(R.id.tvCommentResult).text = "审核成功"

                    // 埋点上报
                    reportAction("store_comment_success")

                }else{

                    // 埋点上报
                    reportAction("store_comment_fail")
                }
                // tip is shown below the result for both 2 and 4.
                findViewById<TextView>(R.id.tvEndUpload).text = bean.tip
            }
        } else if (bean.status == 0) {
            //评论待审核
            findViewById<LinearLayout>(R.id.llRefuseFirst).visibility = View.GONE
            setViewsVisibility(
                View.GONE,
                findViewById<LinearLayout>(R.id.llRefuseFirst),
                findViewById(R.id.viewDashLine),
                findViewById(R.id.tvTip1),
                findViewById<LinearLayout>(R.id.llEnd),
                findViewById<LinearLayout>(R.id.llEndText),
                findViewById<ConstraintLayout>(R.id.clStep1),
                findViewById<ConstraintLayout>(R.id.clStep2),
                findViewById<LinearLayout>(R.id.llStep3)
            )
            // State 0 shows the audit panels and hides the end panels, the reverse of the result
            // layout.
            setViewsVisibility(
                View.VISIBLE,
                findViewById(R.id.ivBottomBg),
                findViewById(R.id.ivTop),
                findViewById<LinearLayout>(R.id.llResult),
                findViewById<LinearLayout>(R.id.llAudit),
                findViewById<LinearLayout>(R.id.llAuditText)
            )
            // The same tvEndUpload field that holds the result tip holds the pending-review tip
            // here.
            findViewById<TextView>(R.id.tvEndUpload).text = bean.tip

            // 埋点上报
            reportAction("store_comment_examine")
        }
    }

    override fun selectPhotoSuccess(imagePath: String) {
        // The path is stored before decoding finishes, so upload is allowed even if the preview
        // later fails to load.
        selectImagePath = imagePath
        // The image is decoded in the background at 500×500 and the view updates happen in the
        // callback.
        ImageLoader2.getInstance().downloadBitmapInBackground(context as Activity, imagePath, 500, 500, object : ImageLoader2.DownloadCallback {
            override fun downloadSuccess(bmp: Bitmap) {

                findViewById<SelectableRoundedImageView>(R.id.ivSelectPic).setImageBitmap(bmp)
                findViewById<ImageView>(R.id.ivAdd).visibility = View.GONE
                findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
            }

            // On failure the preview, icons and stored path are left as they are.
            override fun downloadFailed() {

            }
        }, true)
    }

    /**
     * Sets the same visibility on each view; an empty list does nothing.
     */
    private fun setViewsVisibility(visibility: Int, vararg views: View) {
        for (view in views) {
            view.visibility = visibility
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter gets the result after super, so it can handle the picker or camera result
        // that selectPhoto started.
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This tag name differs from the class name.
     */
    override fun getTagName(): String = "AppMarketCommonActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set here, because the listeners and showCommentStatus look up all
        // views by id in it.
        setContentView(R.layout.activity_comment_market)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The presenter's permission helper handles the grant result before the base class does.
        mPresenter.getPermissionUtils().handleResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun showLoading() {
        // The dialog is created lazily once, then reused for later loads.
        if (null == dialogLoading) {
            dialogLoading = DialogLoading(context)
        }
        dialogLoading?.apply {
            setLoadingText(getString(R.string.str_feedback_msg))
            show()
        }
    }

    override fun hideLoading() {
        // Safe call: does nothing if showLoading never ran.
        dialogLoading?.dismiss()
    }
}
